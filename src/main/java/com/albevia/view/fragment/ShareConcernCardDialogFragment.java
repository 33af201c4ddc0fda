/*
 * Shows a weather share card for a followed area. It is filled from a JSON argument parsed into
 * ConcernShare: an avatar, a location and two days of weather taken from the first two entries of
 * its list. Send captures the card with the button row hidden, saves it to a file and opens
 * ShareSDK's one-key share panel on it; cancel deletes any saved capture and dismisses. onCreate
 * reads the argument, applies the dim style and configures the blur engine, and the fragment's
 * resume, dismiss and destroy callbacks are forwarded to that engine. onCreateView catches any
 * exception thrown while the views are filled and reports it with a toast.
 */
package com.albevia.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albevia.R;
import com.albevia.model.config.ApiConstants;
import com.albevia.util.ImageSaver;
import com.albevia.util.ToastUtils;
import com.albevia.model.entity.ConcernShare;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.util.HashMap;

/**
 * 关注区域天气分享卡片
 */
public class ShareConcernCardDialogFragment extends DialogFragment {


    /**
     * Raw weather JSON from the arguments, parsed only in bindData.
     */
    private String wtJson;
    //设备头像
    @BindView(R.id.head_im)
    ImageView head_im;

    //地理位置
    @BindView(R.id.loc_tv)
    TextView loc_tv;


    //今天天气图标
    @BindView(R.id.td_wt_im)
    ImageView td_wt_im;

    //今天天气温度
    @BindView(R.id.td_tp_tv)
    TextView td_tp_tv;

    //今天最低、最高气温
    @BindView(R.id.td_low_tp)
    TextView td_low_tp;
    @BindView(R.id.td_hight_tp)
    TextView td_hight_tp;

    //今天pm25
    @BindView(R.id.td_pm_tv)
    TextView td_pm_tv;
    //今天风力
    @BindView(R.id.td_wind_tv)
    TextView td_wind_tv;
    //今天相对湿度
    @BindView(R.id.td_rain_tv)
    TextView td_rain_tv;


    //明天天气图标
    @BindView(R.id.tm_wt_im)
    ImageView tm_wt_im;

    //明天最低、最高气温
    @BindView(R.id.tm_low_tp)
    TextView tm_low_tp;
    @BindView(R.id.tm_hight_tp)
    TextView tm_hight_tp;


    //明天pm25
    @BindView(R.id.tm_pm_tv)
    TextView tm_pm_tv;
    //明天风力
    @BindView(R.id.tm_wind_tv)
    TextView tm_wind_tv;
    //明天相对湿度
    @BindView(R.id.tm_rain_tv)
    TextView tm_rain_tv;
    @BindView(R.id.all_lay)
    RelativeLayout all_lay;
    @BindView(R.id.btn_lay)
    RelativeLayout btn_lay;

    /**
     * Set on each send tap, and deleted on cancel, after a completed share and in onDestroy.
     */
    private String shareImagePath;

    /**
     * Set in onCreateView; onDestroy and the share callbacks delete files through it rather than
     * through getActivity().
     */
    Context context;

    /**
     * Created in onCreate, and the lifecycle overrides call it without a null check.
     */
    private BlurDialogEngine blurDialog;


    /**
     * The JSON is passed through as is; nothing is parsed until bindData runs.
     */
    public static ShareConcernCardDialogFragment newInstance(String wt_json) {
        ShareConcernCardDialogFragment fragment = new ShareConcernCardDialogFragment();
        Bundle args = new Bundle();
        args.putString("wt_json", wt_json);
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

        // Only the capture is deleted, since this card, unlike ShareCardDialogFragment, has no
        // source image file.
        if (!TextUtils.isEmpty(shareImagePath))
            ImageSaver.getInstance().deleteImage(context, shareImagePath);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message before super.onDestroyView keeps teardown from calling back
        // into onDismiss.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dim style is always applied; there is no argument here to choose one, as there is in
        // ShareCardDialogFragment.
        setStyle(0, R.style.ConcernShareCard);

        if (getArguments() != null) {
            wtJson = getArguments().getString("wt_json");
        }

        //配置背景模糊
        blurDialog = new BlurDialogEngine(getActivity());
        // Blur radius 16, twice that of the other share card, with the same downscale factor of 8.
        blurDialog.setBlurRadius(16);
        blurDialog.setDownScaleFactor(8f);
        blurDialog.debug(false);
        blurDialog.setBlurActionBar(true);
        blurDialog.setUseRenderScript(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the card does not close it, so the buttons are the way to leave it.
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.share_concerncard, container, false);
        context = getActivity();
        ButterKnife.bind(this, root);
        // The try covers the parse and the list lookups. On failure, a toast is shown and the view
        // is returned with whatever was set before the exception.
        try {
            bindData();
        } catch (Exception e) {
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
        }
        return root;
    }

    void bindData() {

        // JSON.parseObject returns null for null input, and the views then keep their layout
        // defaults.
        ConcernShare concernShare = JSON.parseObject(wtJson, ConcernShare.class);

        if (concernShare != null) {

            Glide.with(this).load(ApiConstants.avatarImageUrl + concernShare.getHead() + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(head_im);
            loc_tv.setText(concernShare.getLoc());

            // The list must be non-null and hold at least two entries, today at index 0 and
            // tomorrow at index 1. With only one entry, get(1) throws after the avatar and
            // location are already set, and onCreateView catches it.
            ConcernShare.Wt todayWeather = concernShare.getWts().get(0);
            ConcernShare.Wt tmWeather = concernShare.getWts().get(1);


            // getWt_im is passed to setImageResource, so that JSON field must carry a drawable
            // resource id.
            td_wt_im.setImageResource(todayWeather.getWt_im());
            // Only today has a current temperature; the tomorrow block shows just its low and
            // high.
            td_tp_tv.setText(todayWeather.getTp());
            td_low_tp.setText(todayWeather.getLow_tp());
            td_hight_tp.setText(todayWeather.getHight_tp());
            td_pm_tv.setText(todayWeather.getPm());
            td_rain_tv.setText(todayWeather.getRh());
            td_wind_tv.setText(todayWeather.getWin());


            tm_wt_im.setImageResource(tmWeather.getWt_im());
            tm_low_tp.setText(tmWeather.getLow_tp());
            tm_hight_tp.setText(tmWeather.getHight_tp());
            tm_pm_tv.setText(tmWeather.getPm());
            tm_rain_tv.setText(tmWeather.getRh());
            tm_wind_tv.setText(tmWeather.getWin());
        }
    }

    @OnClick({R.id.cancl_btn, R.id.send_btn})
    public void deal(View view) {

        switch (view.getId()) {
            case R.id.cancl_btn: {
                // Cancel deletes the capture only when a send has already saved one.
                if (!TextUtils.isEmpty(shareImagePath))
                    ImageSaver.getInstance().deleteImage(context, shareImagePath);
                dismiss();
            }
            break;
            case R.id.send_btn: {
                // The button row is hidden just for the capture, so the shared image shows the
                // weather card without cancel and send.
                btn_lay.setVisibility(View.GONE);
                Bitmap bitmap = ImageSaver.getInstance().captureView(all_lay);
                shareImagePath = ImageSaver.getInstance().saveBitmap(context, bitmap, "all_lay");
                btn_lay.setVisibility(View.VISIBLE);

                shareImage(shareImagePath);
            }
        }
    }

    /**
     * Unlike ShareCardDialogFragment's version, this one shows a toast on a completed share and
     * deletes only the capture. It also shows a toast when the share is cancelled, and its error
     * callback does nothing.
     */
    public void shareImage(final String path) {
        try {
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();

            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setImagePath(path);
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform plat, int i, HashMap<String, Object> hashMap) {
                    ToastUtils.showToast("分享成功", true);

                    if (!TextUtils.isEmpty(path))
                        ImageSaver.getInstance().deleteImage(context, path);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtils.showToast("取消分享", true);
                }
            });
            //启动分享GUI
            oks.show(context);
        } catch (Exception e) {
        }
    }

}
