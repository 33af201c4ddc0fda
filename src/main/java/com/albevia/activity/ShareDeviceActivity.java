/*
 * Lets the user share the current device with another account by phone number. checkAndShare
 * validates the typed number and passes it to the HouseGoPresenter; the result comes back through
 * onHouseGoUpdated or onHouseGoUpdateFailed. A result code of 0 opens a success dialog, code 7006
 * offers a WeChat download-link share, and any other code shows the server message. The WeChat
 * share is not started from the dialog's click handler directly: it goes through messageHandler,
 * which calls shareToWechat. The presenter is created in onCreate and disposed in onDestroy.
 */
package com.albevia.activity;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.response.HouseGoPost;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.fragment.CustomDialogFragment;

import java.util.HashMap;

/**
 * 功能：分享页面
 */
public class ShareDeviceActivity extends BaseActivity implements HouseGoCallback.HouseGoUpdateCallback {

    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;
    @BindView(R.id.et_shareNumber)
    public EditText etShareNumber;
    @BindView(R.id.btn_cancel)
    public Button btnCancel;
    @BindView(R.id.btn_share)
    public Button btnShare;
    /**
     * Created in onCreate and disposed in onDestroy; it delivers share results back through the
     * HouseGoUpdateCallback methods of this activity.
     */
    private HouseGoPresenter shareService;
    /**
     * Kept in a field so a second success result while this dialog is still showing reuses it
     * instead of stacking another copy.
     */
    private CustomDialogFragment shareDialog;
    /**
     * Kept for the same reason as shareDialog, but for the 7006 result that offers a WeChat link.
     */
    private CustomDialogFragment wechatLinkDialog;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; it is the value sent by the share button of the 7006
            // dialog.
            switch (msg.what) {
                case 1:
                    shareToWechat();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharedevice);
        ButterKnife.bind(ShareDeviceActivity.this);
        // The title bar gets a fixed dark colour, used as the status bar colour.
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("分享设备");
        // The presenter receives this activity as its callback, so results arrive in
        // onHouseGoUpdated and onHouseGoUpdateFailed.
        shareService = new HouseGoPresenter(this);
    }

    private void checkAndShare() {
        // Only plain spaces are removed, so "138 0000 0000" becomes "13800000000" before it is
        // checked. Other whitespace stays in the string.
        final String shareNum = etShareNumber.getText().toString().replaceAll(" ", "");
        // Checks run in a fixed order: empty, then format, then the user's own number. Only input
        // that passes all three is sent.
        if (TextUtils.isEmpty(shareNum)) {
            ToastLog.showToast("请输入手机号", true);
        } else if (!CommonUtils.isValidPhone(shareNum)) {
            final CustomDialogFragment shareFail = CustomDialogFragment.newInstance(8, getText(R.string.shareDeviceToast).toString(), null, null, null, R.drawable.error, null, null);
            shareFail.show(getSupportFragmentManager(), "pwerror");
            // The error dialog closes itself after 1500 ms. The isAdded check skips the dismiss if
            // the fragment is no longer attached, for example after the user left the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shareFail.isAdded()) shareFail.dismissAllowingStateLoss();
                }
            }, 1500);
        } else if (UserProfile.getInstance().getUser().getUserPhone().equals(shareNum)) {
            final CustomDialogFragment shareFail = CustomDialogFragment.newInstance(8, "不能分享给自己啊亲！", null, null, null, R.drawable.error, null, null);
            shareFail.show(getSupportFragmentManager(), "pwerror");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shareFail.isAdded()) shareFail.dismissAllowingStateLoss();
                }
            }, 1500);
        } else {
            shareToUser(shareNum);
        }
    }

    /**
     * Sends the current user id, the current device id and the target phone number. The outcome
     * comes back asynchronously through the callback methods below.
     */
    private synchronized void shareToUser(String phoneNum) {
        shareService.shareHouseGo(UserProfile.getInstance().getUserId(), UserProfile.getInstance().getHousegoId(), phoneNum);
    }

    @Override
    public void onHouseGoUpdated(HouseGoPost hg) {
        // Code 0 is the only branch that treats the share as done.
        if (hg.getCode() == 0) {
            ToastLog.showToast("分享成功", true);
            // Adds this screen to the profile's setting activity list, so the "go to home" button
            // below closes it together with the other recorded screens.
            UserProfile.getInstance().addSettingAct(this);
            // A new dialog is built only when there is none or the existing one is not showing, so
            // repeated results do not open duplicates.
            if (shareDialog == null || shareDialog.getDialog() == null || !shareDialog.getDialog().isShowing()) {
                shareDialog = CustomDialogFragment.newInstance(3, getText(R.string.shareDeviceSuccessToast).toString(), null, "去主页", "再次添加", 0, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        // Dismisses first, then finishes every recorded setting activity, this one
                        // included. The size check skips the call when nothing was recorded.
                        dismissShareDialog();
                        if (UserProfile.getInstance().getSettingActList().size() > 0) {
                            UserProfile.getInstance().finishActivities(UserProfile.getInstance().getSettingActList());
                        }
                    }
                }, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        // The second button only closes the dialog, leaving the user on this
                        // screen to enter another number.
                        dismissShareDialog();
                    }
                });
                shareDialog.show(getSupportFragmentManager(), "shareFragment");
            }
        } else if (hg.getCode() == 7006) {
            if (wechatLinkDialog == null || wechatLinkDialog.getDialog() == null || !wechatLinkDialog.getDialog().isShowing()) {
                wechatLinkDialog = CustomDialogFragment.newInstance(1, "被分享者还不是HouseGo用户，微信分享下载链接", null, "分享", "取消", 0, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        // The share is posted as a message with what = 1 rather than started
                        // inline. messageHandler then calls shareToWechat after this click
                        // returns, and the dialog is dismissed in the meantime.
                        Message m = new Message();
                        m.what = 1;
                        messageHandler.sendMessage(m);
                        wechatLinkDialog.getDialog().dismiss();
                    }
                }, new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        wechatLinkDialog.getDialog().dismiss();
                    }
                });
                wechatLinkDialog.show(getSupportFragmentManager(), "sharedFragment");
            }
        } else {
            // Any code other than 0 or 7006 shows the message carried by the response.
            ToastLog.showToast(hg.getMessage(), true);
        }

    }

    @Override
    public void onHouseGoUpdateFailed(Throwable throwable) {
        // Shown when the request itself fails rather than returning a result code.
        ToastLog.showToast("分享不成功，请稍后重试~", true);
    }

    @OnClick({R.id.rl_back, R.id.btn_cancel, R.id.btn_share})
    public void onClick(View view) {
        // The back arrow and the cancel button both just close the screen; only the share button
        // starts validation.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_share:
                checkAndShare();
                break;
            case R.id.rl_back:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter's work when the screen is destroyed; it is not used after this point.
        shareService.dispose();
    }

    private void shareToWechat() {
        // The SDK is initialised each time a WeChat share starts, before the platform is looked
        // up.
        ShareSDK.initSDK(this);
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // The parameters describe a webpage share. The text embeds the nickname read from the
        // login store, and a QR image is decoded from resources.
        final WechatHelper.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("HouseGo分享");
        sp.setText("#" + CommonUtils.loginStore.getString("nickname") + "#邀请您下载WeatherGo，获取实时空气检测数据 ");
        sp.setTitleUrl("www.app-download.example/other/index.html");
        sp.setImageData(BitmapFactory.decodeResource(this.getResources(), R.drawable.download_qr));
        //设置为分享链接
        sp.setShareType(Platform.SHARE_WEBPAGE);
        //而连接需要设置为URL属性
        sp.setUrl("www.app-download.example/other/index.html");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        // The listener only reports the outcome with a toast; nothing else on this screen changes
        // after a WeChat share.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastLog.showToast("分享成功", true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastLog.showToast("分享失败", true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastLog.showToast("分享取消", true);
            }
        });
        wechat.share(sp);
    }

    /**
     * Used by both buttons of the success dialog; it closes the underlying Dialog of shareDialog.
     */
    private void dismissShareDialog() {
        shareDialog.getDialog().dismiss();
    }


}
