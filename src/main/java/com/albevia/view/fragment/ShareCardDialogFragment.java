/*
 * Shows a share card built from a screenshot file, an avatar, a location and an optional date. On
 * send, it captures the card without its button row into a new image file and opens ShareSDK's
 * one-key share panel on that file. onCreate reads the arguments from newInstance, chooses the
 * dialog style from needDim and configures the background blur engine. onCreateView binds the
 * views and fills them through bindData. onResume, onDismiss and onDestroy each forward to the
 * blur engine, so the engine must exist before any of them runs. The source screenshot and the
 * captured image are deleted on cancel, after a completed share and again in onDestroy.
 */
package com.albevia.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albevia.R;
import com.albevia.model.config.ApiConstants;
import com.albevia.util.DensityUtil;
import com.albevia.util.ImageSaver;
import com.albevia.util.ToastUtils;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.util.HashMap;

public class ShareCardDialogFragment extends DialogFragment {

    private String location;
    private String head;
    /**
     * This is the path of the screenshot shown in screenshot_im, and the file behind it is deleted
     * when the card is cancelled, shared or destroyed.
     */
    private String imagePath;
    /**
     * Must be non-null, since bindData calls equals on it; poi6_date_tv is made visible only when
     * the value is non-empty.
     */
    private String poi6Date;
    @BindView(R.id.screenshot_im)
    ImageView screenshot_im;

    //设备头像
    @BindView(R.id.head_im)
    ImageView head_im;

    //地理位置
    @BindView(R.id.loc_tv)
    TextView loc_tv;

    /**
     * 截图分享的整体区域，截图时隐藏按钮区域
     */
    @BindView(R.id.all_lay)
    RelativeLayout all_lay;
    //按钮区域
    @BindView(R.id.btn_lay)
    RelativeLayout btn_lay;

    @BindView(R.id.poi6_date_tv)
    TextView poi6_date_tv;
    /**
     * Chooses between the ConcernShareCard and ShareCard styles in onCreate.
     */
    private boolean needDim;
    /**
     * Holds the path of the latest captured card image. It is null until the first send tap, which
     * is why every delete checks it for emptiness first.
     */
    private String shareImagePath;
    /**
     * Created in onCreate; the lifecycle overrides call it without a null check.
     */
    private BlurDialogEngine blurDialog;
    /**
     * Set to the host activity in onCreateView, and used to save the capture and to start
     * ShareSDK.
     */
    Context context;
    /**
     * When true, bindData gives screenshot_im left and right margins of 10dp.
     */
    private boolean isTrav;


    /**
     * Stores all six values under the keys that onCreate reads back.
     */
    public static ShareCardDialogFragment newInstance(String imagePath, String loc, String head, boolean needDim, String poi6Date, boolean isTrav) {
        ShareCardDialogFragment fragment = new ShareCardDialogFragment();
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        args.putString("loc", loc);
        args.putString("head", head);
        args.putBoolean("needDim", needDim);
        args.putString("poi6_date", poi6Date);
        args.putBoolean("isTrav",isTrav);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        blurDialog.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        blurDialog.onDismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        blurDialog.onDestroy();

        // Repeats the deletions done on cancel and on a completed share, so both files are also
        // removed when the dialog closes some other way.
        if (!TextUtils.isEmpty(shareImagePath))
            ImageSaver.getInstance().deleteImage(getActivity(), shareImagePath);
        ImageSaver.getInstance().deleteImage(getActivity(), imagePath);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message before super.onDestroyView keeps the dialog's teardown
            // from calling back into this fragment's onDismiss.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imagePath = getArguments().getString("image_path");
            location = getArguments().getString("loc");
            head = getArguments().getString("head");
            needDim = getArguments().getBoolean("needDim");
            poi6Date = getArguments().getString("poi6_date");
            isTrav=getArguments().getBoolean("isTrav");
        }

        // With needDim set, the card uses the same ConcernShareCard style as
        // ShareConcernCardDialogFragment.
        if (needDim)
            setStyle(0, R.style.ConcernShareCard);
        else
            setStyle(0, R.style.ShareCard);


        //配置背景模糊
        blurDialog = new BlurDialogEngine(getActivity());
        // Blur radius 8, with the background scaled down by a factor of 8 first; the concern card
        // uses radius 16 with the same scale.
        blurDialog.setBlurRadius(8);
        blurDialog.setDownScaleFactor(8f);
        blurDialog.debug(false);
        blurDialog.setBlurActionBar(true);
        blurDialog.setUseRenderScript(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs. A tap outside the card does not close
        // it.
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.share_card, container, false);

        context = getActivity();

        // Binding has to happen before bindData, which writes to every bound view.
        ButterKnife.bind(this, root);

        bindData();
        return root;
    }

    void bindData() {
        if (!poi6Date.equals("")) {
            poi6_date_tv.setText(poi6Date);
            poi6_date_tv.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(ApiConstants.avatarImageUrl + head + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(head_im);
        loc_tv.setText(location);

       if (isTrav){
           // The cast requires screenshot_im's parent to give it margin-capable params. The int
           // cast truncates the converted pixel value, and requestLayout applies the new margins.
           ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)screenshot_im.getLayoutParams();
           params.setMargins((int) DensityUtil.dpToPx(getResources(),10),0,(int) DensityUtil.dpToPx(getResources(),10),0);
           screenshot_im.requestLayout();
       }

        // The bitmap is decoded synchronously from the file path; BitmapFactory returns null when
        // the file cannot be decoded, which leaves the image view empty.
        screenshot_im.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    @OnClick({R.id.cancl_btn, R.id.send_btn})
    public void deal(View view) {
        switch (view.getId()) {
            // Cancel deletes the capture, if one exists, and the source screenshot before it
            // dismisses the dialog.
            case R.id.cancl_btn: {
                if (!TextUtils.isEmpty(shareImagePath))
                    ImageSaver.getInstance().deleteImage(getActivity(), shareImagePath);
                ImageSaver.getInstance().deleteImage(getActivity(), imagePath);
                dismiss();
            }
            break;
            case R.id.send_btn: {
                // The button row is hidden only while all_lay is captured, so the shared image
                // shows the card without the cancel and send buttons.
                btn_lay.setVisibility(View.GONE);
                Bitmap bitmap = ImageSaver.getInstance().captureView(all_lay);
                // Each send saves a new capture and replaces shareImagePath with that capture's
                // path.
                shareImagePath = ImageSaver.getInstance().saveBitmap(context, bitmap, "all_lay");
                btn_lay.setVisibility(View.VISIBLE);

                shareImage(shareImagePath);
            }
        }
    }

    /**
     * Starts ShareSDK and opens the classic share panel for the image at path. A completed share
     * deletes the capture and the source screenshot, an error shows a toast, and a cancel does
     * nothing. An exception thrown during setup is caught and logged.
     */
    public void shareImage(final String path) {
        try {
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();

            oks.setTheme(OnekeyShareTheme.CLASSIC);

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform plat, int i, HashMap<String, Object> hashMap) {
                    if (!TextUtils.isEmpty(path))
                        ImageSaver.getInstance().deleteImage(getActivity(), path);
                    ImageSaver.getInstance().deleteImage(getActivity(), imagePath);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtils.showToast("分享失败~", true);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            oks.setImagePath(path);
            //启动分享GUI
            oks.show(context);
        } catch (Exception e) {

            Log.i("Mob 初始化出错==>>", e.getMessage());

        }


    }

}
