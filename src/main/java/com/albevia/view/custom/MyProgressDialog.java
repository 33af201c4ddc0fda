/*
 * Full-screen overlay that shows a spinning icon and a message over an Activity and swallows every
 * touch while it is shown. show adds it to the Activity's content view and starts the rotation;
 * dismiss stops the rotation and removes the view on the main thread. The showing flag guards both
 * calls, so repeated calls neither add the view twice nor try to remove it when it was never
 * added.
 */
package com.albevia.view.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevia.R;

/**
 * 自定义进度条
 */

public class MyProgressDialog extends LinearLayout {

    private ImageView progressIcon;
    private TextView messageView;
    private RelativeLayout progressLayout;
    private RotateAnimation rotateAnimation;
    private boolean showing;
    /**
     * Bound to the main looper, so dismiss may be called from a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyProgressDialog(Context context) {
        super(context);
        initViews();
        initAnimation();
    }

    private void initViews() {
        ViewGroup parent = this;
        // Inflating with this view as parent, but without attaching, gives the layout root its XML
        // layout params before it is added below.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_layout, parent, false);
        messageView = contentView.findViewById(R.id.tv_progress);
        progressIcon = contentView.findViewById(R.id.progress);
        progressLayout = contentView.findViewById(R.id.rl_progress);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentView);
    }

    private void initAnimation() {
        setShowing(false);
        // Turns from 0 to 359 degrees about the icon's centre every 1000 ms at constant speed,
        // repeating until dismiss clears it.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);// 设置重复次数
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);// 动画重复模式
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgressIcon(int resId) {
        progressIcon.setBackgroundResource(resId);
    }

    public void show() {
        if (!isShowing()) {
            // The context must be an Activity because the overlay is attached through
            // addContentView; any other context fails this cast.
            Activity ctx = (Activity) getContext();
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT);
            ctx.addContentView(this, layoutParams);
            progressIcon.startAnimation(rotateAnimation);
            setShowing(true);
        }
    }

    public void dismiss() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    // Waits 300 ms before removing the overlay, and this holds the main thread for
                    // that time.
                    SystemClock.sleep(300);
                    progressIcon.clearAnimation();
                    setShowing(false);
                    // The parent is the content frame that show added this view to; the showing
                    // check stands for the view still being attached there.
                    ViewGroup parent = (ViewGroup) getParent();
                    parent.removeView(MyProgressDialog.this);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 拦截所有触摸事件
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * 利用Handler在UI线程执行
     *
     * @param action
     */
    private void postOnMainThread(Runnable action) {
        // On the main thread the action runs at once, so the removal is finished when dismiss
        // returns; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {//运行在主线程
            action.run();
        } else {
            handler.post(action);
        }
    }
}
