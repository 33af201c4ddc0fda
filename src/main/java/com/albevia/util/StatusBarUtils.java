/*
 * Adjusts views for a status bar drawn over the content. It either adds the status bar's height to
 * a view's top padding or inserts a coloured view of that height as the first child of a
 * ViewGroup, and both paths read the height from the platform dimen resource.
 */
package com.albevia.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 透明化沉浸式状态栏的工具类
 */
public class StatusBarUtils {
    /**
     * 为视图顶部加上状态栏高度的内边距
     *
     * @param view 你布局的根视图
     */
    public static void applyStatusBarPadding(View view) {
        if (view != null) {
            addStatusBarPadding(view.getContext(), view);
        }
    }

    /**
     * 在布局的最前面插入一个状态栏高度的颜色视图
     *
     * @param view  父布局的根视图
     * @param color 颜色
     */
    public static void setStatusBarColor(View view, int color) {
        if (view != null) {
            addStatusBarView(view, color);
        }
    }


    /**
     * 在子布局内部插入视图
     *
     * @param view  父布局的根视图
     * @param color 颜色
     */
    private static void addStatusBarView(View view, int color) {
        // Views that are not ViewGroups are skipped without any error.
        if (null != view && view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            View statusView = new View(view.getContext());
            statusView.setBackgroundColor(color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // This overrides the WRAP_CONTENT height. LinearLayout params are used even when the
            // parent is some other ViewGroup type.
            lp.height = getStatusBarHeight(view.getContext());
            statusView.setLayoutParams(lp);
            //添加到父布局中，且在第一个
            parent.addView(statusView, 0);
        }
    }

    /**
     * 填充方式
     *
     * @param context 上下文
     * @param view    填充的视图
     */
    private static void addStatusBarPadding(Context context, View view) {
        //仅在Android 4.4(API 19)及以上生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to the current top padding, so calling this twice on one view adds the height
            // twice; e.g. padding 10 with a height of 72 gives 82, then 154.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop()
                            + getStatusBarHeight(context), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // When the resource is not found, 0 is returned, so the padding and the inserted view add
        // no height.
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

}
