/*
 * Shows a dialog over a blurred background with a screenshot, a title and a time stamp, and shares
 * a composed image through ShareSDK's one-key share panel. newInstance packs the time, title,
 * screenshot path and a layout type into arguments; onCreate reads them and sets up the blur
 * engine, and onCreateView fills in the views. Pressing send captures the dialog's content area to
 * a second image file and hands that path to the share panel. Cancel, a completed share and
 * onDestroy all delete the image files.
 */
package com.albevia.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.albevia.R;
import com.albevia.util.ImageSaver;
import com.albevia.util.ToastLog;

import java.util.HashMap;

public class HgShareDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and used to save the image and start the share SDK, so send works only
     * after the view exists.
     */
    public Context context;
    @BindView(R.id.tv_sharedTime)
    public TextView tvSharedTime;
    @BindView(R.id.tv_sharedTitle)
    public TextView tvSharedTitle;
    @BindView(R.id.iv_shared)
    public ImageView ivShared;
    @BindView(R.id.rl_shareBtn)
    public RelativeLayout rlShareBtn;
    @BindView(R.id.btn_shareSend)
    public Button btnShareSend;
    @BindView(R.id.btn_shareCancel)
    public Button btnShareCancel;
    @BindView(R.id.ll_sharedBg)
    public LinearLayout llSharedBg;


    /**
     * Created in onCreate and driven from onResume, onDismiss and onDestroy, so those three depend
     * on onCreate having run.
     */
    private fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine blurHelper;
    /**
     * sharedPath is the screenshot supplied by the caller; savedImagePath is the image composed
     * here on send and stays null until then.
     */
    private String sharedTime, sharedTitle, sharedPath, savedImagePath;
    private int sharedType;

    /**
     * type chooses where bindContent places the buttons; values other than 13 to 16 leave the
     * layout as inflated.
     */
    public static HgShareDialogFragment newInstance(String time, String title, String path, int type) {

        Bundle args = new Bundle();
        args.putString("shared_time", time);
        args.putString("shared_title", title);
        args.putString("shared_path", path);
        args.putInt("shared_type", type);
        HgShareDialogFragment fragment = new HgShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        blurHelper.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        blurHelper.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blurHelper.onDestroy();
        //清除缓存图片
        ImageSaver.getInstance().deleteImage(getActivity(), sharedPath);
        // savedImagePath is empty unless send was pressed, so it is deleted only when it has been
        // set.
        if (!TextUtils.isEmpty(savedImagePath)) {
            ImageSaver.getInstance().deleteImage(getActivity(), savedImagePath);
        }
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Removes the dialog's stored dismiss message before the view is torn down, so the
            // teardown does not also deliver a dismiss for this dialog.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sharedTime = getArguments().getString("shared_time");
            sharedTitle = getArguments().getString("shared_title");
            sharedPath = getArguments().getString("shared_path");
            sharedType = getArguments().getInt("shared_type");
        }
        blurHelper = new fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine(getActivity());
        // Blur settings: radius 8 on a background scaled down by a factor of 8, with RenderScript
        // on and the action bar included.
        blurHelper.setBlurRadius(8);
        blurHelper.setDownScaleFactor(8f);
        blurHelper.debug(false);
        blurHelper.setBlurActionBar(true);
        blurHelper.setUseRenderScript(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hgshared, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because it writes to the bound views.
        bindContent();
        return view;
    }

    private void bindContent() {
        tvSharedTime.setText(sharedTime);
        tvSharedTitle.setText(sharedTitle);
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty.
        ivShared.setImageBitmap(BitmapFactory.decodeFile(sharedPath));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlShareBtn.getLayoutParams();
        // Type 13 also sets the dialog background and lays the buttons over the bottom edge of the
        // image; types 14, 15 and 16 place the buttons below the image.
        switch (sharedType) {
            case 13:
                llSharedBg.setBackgroundResource(R.drawable.mainfirst);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_shared);
                break;
            case 14:
                params.addRule(RelativeLayout.BELOW, R.id.iv_shared);
                break;
            case 15:
                params.addRule(RelativeLayout.BELOW, R.id.iv_shared);
                break;
            case 16:
                params.addRule(RelativeLayout.BELOW, R.id.iv_shared);
                break;
        }
        // addRule only changes the params object; setting it back on the view applies the new
        // rules.
        rlShareBtn.setLayoutParams(params);
        // Touching outside the dialog cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.btn_shareSend, R.id.btn_shareCancel})
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.btn_shareSend:
                // The button bar is hidden only for the capture, so the buttons do not appear in
                // the shared image, and is then shown again.
                rlShareBtn.setVisibility(View.GONE);
                Bitmap bitmap = ImageSaver.getInstance().captureView(llSharedBg);
                // Each send overwrites savedImagePath with the path of the new file.
                savedImagePath = ImageSaver.getInstance().saveBitmap(context, bitmap, "llSharedBg");
                shareImage(savedImagePath);
                rlShareBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shareCancel:
                // Cancel deletes both image files before dismissing; onDestroy then tries to
                // delete the same paths again.
                if (!TextUtils.isEmpty(savedImagePath)) {
                    ImageSaver.getInstance().deleteImage(getActivity(), savedImagePath);
                }
                ImageSaver.getInstance().deleteImage(getActivity(), sharedPath);
                dismiss();
                break;
        }
    }

    public void shareImage(final String imagePath) {
        try {
            // The SDK is initialised on every share. Any exception from setup or from showing the
            // panel is only logged.
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.setCallback(new PlatformActionListener() {

                @Override
                public void onComplete(Platform plat, int action,
                                       HashMap<String, Object> hashMap) {
                    //分享成功后，删除缓存图片
                    ImageSaver.getInstance().deleteImage(getActivity(), sharedPath);
                    ImageSaver.getInstance().deleteImage(getActivity(), savedImagePath);

                    ToastLog.logDebug("housego", "结束");
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    //分享失败后的回调
                    ToastLog.logDebug("housego", "失败了");

                    // Only a failure shows a toast to the user; a cancel is just logged.
                    ToastLog.showToast("分享失败~", true);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    //取消分享后的回调
                    ToastLog.logDebug("housego", "取消了");

                }

            });
            // Turns off single sign-on during authorisation, uses the classic panel theme and
            // shares only the local image file.
            oks.disableSSOWhenAuthorize();
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setImagePath(imagePath);       //通过本地图片路径分享
            oks.show(context);
        } catch (Exception e) {
            ToastLog.logDebug("Mob 初始化出错==>>", e.getMessage());
        }
    }
}
