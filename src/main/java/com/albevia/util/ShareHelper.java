/*
 * Builds a share picture and opens a share dialog for it. createShareImage renders the given
 * content view to a bitmap and places it, with a timestamp, icon, title and area name, into an
 * inflated template. It sizes the template from the content plus the fixed child sizes found by
 * the two measure helpers. It then renders the template with renderViewToBitmap and saves it
 * through ImageSaver. showShareDialog takes the saved path and reports the dialog's outcome
 * through ShareCallback.
 */
package com.albevia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.albevia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareHelper {

    /**
     * 生成分享的图片，将View转化成图片，然后保存
     * @param shraeWeatherTextView 以文本为主的界面
     * @param iconBitmap 图标
     * @param shareTitle 分享方式
     * @param areaName 地点
     * @return 保存的图片路径
     */
    public static String createShareImage(View shraeWeatherTextView, Bitmap iconBitmap, String shareTitle, String areaName) {
        if (shraeWeatherTextView == null || shraeWeatherTextView == null) {
            return null;
        }
        // Uses the view's current measured size, so the view needs to have been measured already;
        // a zero size makes Bitmap.createBitmap throw.
        Bitmap weatherContent = renderViewToBitmap(shraeWeatherTextView,
                shraeWeatherTextView.getMeasuredWidth(),
                shraeWeatherTextView.getMeasuredHeight());
        int shareHeight = weatherContent.getHeight();
        int shareWidth = weatherContent.getWidth();
        LayoutInflater mInflater = LayoutInflater.from(shraeWeatherTextView.getContext());
        View shareLayoutView = mInflater.inflate(R.layout.bg_shareweatherv2, null);
        TextView sharedTimeTextView = shareLayoutView.findViewById(R.id.tv_sharedTimeV2);
        // Stamps the current time, formatted in the device's default time zone.
        sharedTimeTextView.setText(new SimpleDateFormat("yyyy/MM/dd   HH:mm").format(new Date(System.currentTimeMillis())));
        // Without an icon, the template's image view keeps whatever its layout defines.
        if (iconBitmap != null) {
            ImageView shareIconCirclImageView = shareLayoutView.findViewById(R.id.civ_sharedImageV2);
            shareIconCirclImageView.setImageBitmap(iconBitmap);
        }
        TextView sharedTitleText = shareLayoutView.findViewById(R.id.tv_sharedTypeV2);
        sharedTitleText.setText(shareTitle);
        TextView sharedAreaNameTextView = shareLayoutView.findViewById(R.id.tv_sharedAddressV2);
        sharedAreaNameTextView.setText(areaName);
        ImageView shareContent = shareLayoutView.findViewById(R.id.iv_sharedContentV2);
        shareContent.setImageBitmap(weatherContent);
        // Height is the content height plus each fixed child height of the template. Width is the
        // wider of the content and the widest fixed child, e.g. content 720 wide with children 600
        // and 800 wide gives 800.
        shareHeight += measureShareHeight(shareLayoutView);
        shareWidth = Math.max(shareWidth, measureShareWidth(shareLayoutView));
        Bitmap shareImage = renderViewToBitmap(shareLayoutView, shareWidth, shareHeight);
        ImageSaver saver = ImageSaver.getInstance();
        // The file name base is constant, so each share replaces the previous picture. An empty
        // return means the file could not be created.
        return saver.saveBitmap(shraeWeatherTextView.getContext(), shareImage, "sharedPicture");
    }

    /**
     * Sums only positive layout heights, skipping MATCH_PARENT and WRAP_CONTENT, e.g. children of
     * 120, WRAP_CONTENT and 80 give 200. A view that is not a group gives 0.
     */
    private static int measureShareHeight(View view) {
        int shareHeight = 0;
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, hPadding; i < vg.getChildCount(); i++) {
                View sub = vg.getChildAt(i);
                hPadding = sub.getLayoutParams().height;
                if (hPadding > 0) {
                    shareHeight += hPadding;
                }
            }
        }
        return shareHeight;
    }

    /**
     * Takes the largest positive layout width among direct children, so widths that are not fixed
     * never count, e.g. 300, MATCH_PARENT and 500 give 500.
     */
    private static int measureShareWidth(View view) {
        int shareWidth = 0;
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, hPadding; i < vg.getChildCount(); i++) {
                View sub = vg.getChildAt(i);
                hPadding = sub.getLayoutParams().width;
                if (hPadding > 0) {
                    shareWidth = Math.max(shareWidth, hPadding);
                }
            }
        }
        return shareWidth;
    }

    /**
     * Forces the view to exactly the target size with EXACTLY specs, lays it out at the origin and
     * draws it onto a new bitmap. ARGB_4444 stores each pixel in two bytes at reduced colour
     * depth.
     */
    private static Bitmap renderViewToBitmap(View view, int targetWidth, int targetHeight) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap contentBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(contentBitmap);
        view.draw(canvas);
        return contentBitmap;
    }

    /**
     * Receives the shared image path back with each dialog outcome.
     */
    public interface ShareCallback {
        void onSuccess(String path);
        void onFailure(String path, Throwable t);
        void onCancel(String path);
    }
    /**
     * Does nothing for a null or empty path. A null callback is allowed, and any exception while
     * building or showing the dialog is caught with nothing reported.
     */
    public static void showShareDialog(final String imagePath, Context context, final ShareHelper.ShareCallback callback) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(imagePath);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (callback != null) {
                            callback.onSuccess(imagePath);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable e1) {
                        if (callback != null) {
                            callback.onFailure(imagePath, e1);
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        if (callback != null) {
                            callback.onCancel(imagePath);
                        }
                    }
                });
                oks.show(context);
            } catch (Exception e) {
            }
        }
    }

}
