/*
 * Settings and account screen: it shows a login or logout label, two push-notification switches,
 * the app version, and a dot for new messages. Push settings are loaded through ApiPresenter on
 * create. Results arrive in onSettingsLoaded, which sets the switches and caches the list, and
 * each switch toggle sends an update using that cached list. Logout asks for confirmation and then
 * performs an anonymous login by IMEI; onLoggedIn reloads the settings and turns the same dialog
 * into a success message. A broadcast receiver registered on create and unregistered on destroy
 * shows the new-message dot when a "notify_message" broadcast arrives.
 */
package com.albevia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.PushSetting;
import com.albevia.model.response.Login;
import com.albevia.model.response.SettingList;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.PreferenceStore;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements UserServiceCallback.LoginResultCallback, UserServiceCallback.SettingListCallback {
    private ApiPresenter presenter;
    /**
     * Static reference to the last created instance, assigned in setupListeners.
     */
    public static MoreActivity instance;
    /**
     * Fields without a modifier stay package-private so the binding class in this package can
     * assign them.
     */
    @BindView(R.id.login_tv)
    TextView login_tv;
    @BindView(R.id.fc_switch)
    SwitchButton fc_switch;
    @BindView(R.id.alm_switch)
    SwitchButton alm_switch;
    @BindView(R.id.iv_newMessage)
    public ImageView ivNewMessage;
    @BindView(R.id.rl_setMessage)
    public RelativeLayout rlSetMessage;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    private cn.pedant.SweetAlert.SweetAlertDialog dialog;

    private NotifyMessageReceiver notifyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);

        setupListeners();
        showVersion();

        registerNotifyReceiver();
    }

    private void setupListeners() {
        instance = this;

        Intent intent = getIntent();
        // The caller decides whether the new-message dot starts visible; without the extra it is
        // hidden.
        boolean receiveMessageFromMain = intent.getBooleanExtra("receivemessagefrommain", false);
        if(receiveMessageFromMain) {
            ivNewMessage.setVisibility(View.VISIBLE);
        } else {
            ivNewMessage.setVisibility(View.GONE);
        }

        // When logged in, only the label changes; the switches keep whatever visibility the layout
        // gives them.
        if (UserProfile.getInstance().isLogin()) {
            login_tv.setText("退出登录");
        } else {
            login_tv.setText("登录");
            fc_switch.setVisibility(View.VISIBLE);
            alm_switch.setVisibility(View.VISIBLE);
        }

        presenter = new ApiPresenter(this);
        // The response comes back through onSettingsLoaded, which fills pushSettings before the
        // user is likely to toggle anything.
        presenter.loadPushSettings(UserProfile.getInstance().getUserId());

        fc_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle first cancels the presenter's pending requests, then sends this
                // switch's type and new state together with the cached pushSettings list.
                presenter.cancelRequests();
                presenter.updatePushSettings(UserProfile.getInstance().getUserId(), "FORECAST", isChecked, pushSettings);
            }
        });
        alm_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                presenter.cancelRequests();
                presenter.updatePushSettings(UserProfile.getInstance().getUserId(), "ALARM", isChecked, pushSettings);
            }
        });
    }

    private void showVersion() {
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            tvVersion.setText("版本号:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void registerNotifyReceiver() {
        notifyReceiver = new NotifyMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notify_message");
        registerReceiver(notifyReceiver, intentFilter);
    }

    @OnClick
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.rl_login:
                // The branch keys on the label text, which setupListeners and onLoggedIn keep in
                // step with the login state.
                if (login_tv.getText().toString().equals("退出登录")) {
                    boolean isConnected = CommonUtils.isNetworkConnected();

                    // Logout needs the network, so offline users get a toast and no dialog.
                    if (!isConnected) {
                        ToastUtils.showToast("网络已断开，请稍后重试", true);
                        return;
                    }

                    dialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定退出吗?")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    // Logging out is done by switching to an anonymous login; the
                                    // result arrives in onLoggedIn, which reuses this dialog.
                                    presenter.anonymousLogin(UserProfile.getInstance().getImei());
                                }
                            })
                            .showCancelButton(true)
                            .setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    // Returning keeps the logout path from falling through to opening
                    // LoginActivity below.
                    return;
                }
                Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
                intent.putExtra("frommoreactivity", true);
                startActivity(intent);
                break;
            case R.id.rl_accountMessage:
                startActivity(new Intent(this, AccountManagerActivity.class));
                break;
            case R.id.rl_setMessage:
                ivNewMessage.setVisibility(View.GONE);
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.rl_foundTrip:
                startActivity(new Intent(this, PoiSearchActivity.class));
                break;
            case R.id.rl_manger_concer:
                startActivity(new Intent(this, ConcernManagerActivity.class));
                break;
            case R.id.rl_help:
                // The same web activity serves help and about; the "type" extra, 1 or 2, picks
                // which one.
                startActivity(new Intent(this, JumpWapActivty.class).putExtra("type", 1));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, JumpWapActivty.class).putExtra("type", 2));
                break;
            case R.id.feedback:
                boolean isConnected = CommonUtils.isNetworkConnected();

                if (!isConnected) {
                    ToastUtils.showToast("网络已断开，请稍后重试", true);
                    return;
                }

                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.back:
                // The flag is written before finish so it is in the "More" store when the previous
                // screen resumes.
                PreferenceStore.getInstance("More").putBoolean("fromMore",true);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreate; the presenter's requests are
        // cancelled as well.
        unregisterReceiver(notifyReceiver);
        presenter.cancelRequests();
    }

    /**
     * Starts empty and is replaced by the server list on a successful load; both switch listeners
     * send it along with their updates.
     */
    List<PushSetting> pushSettings = new ArrayList<>();

    @Override
    public void onSettingsLoaded(SettingList settingList) {
        // Only code 0 is acted on; any other code leaves the switches and the cached list
        // unchanged.
        if (settingList.getCode() == 0) {
            pushSettings = (List<PushSetting>) settingList.getData();
            for (PushSetting pushSetting : pushSettings) {
                // Every entry whose type is not "ALARM" drives the forecast switch, and only
                // "PUSH" turns a switch on. For example, [ALARM/PUSH, FORECAST/NONE] gives alarm
                // on and forecast off. If a type appears twice, the later entry wins.
                if (pushSetting.getPnType().equals("ALARM")) {
                    if (pushSetting.getPnOperation().equals("PUSH")) {
                        alm_switch.setChecked(true);
                    } else {
                        alm_switch.setChecked(false);
                    }
                } else {
                    if (pushSetting.getPnOperation().equals("PUSH")) {
                        fc_switch.setChecked(true);
                    } else {
                        fc_switch.setChecked(false);
                    }
                }
            }

            // For a user who is not logged in and has the refresh flag set, the loaded list is
            // sent straight back with a null type and the value true.
            if (UserProfile.getInstance().isNeedFreshPn() && !(UserProfile.getInstance().isLogin())) {
                presenter.updatePushSettings(UserProfile.getInstance().getUserId(),
                        null, true, settingList.getData());
            }
        }
    };

    @Override
    public void onSettingsSaved(SettingList settingList) {

    }

    @Override
    public void onLoggedIn(Login login) {
        UserProfile.getInstance().setRefreshPoiLevel(6);
        UserProfile.getInstance().setRefreshTravelLevel(9);
        // Settings are reloaded for the user id now held by UserProfile after the anonymous login,
        // and the label returns to the login text.
        presenter.loadPushSettings(UserProfile.getInstance().getUserId());
        login_tv.setText("登录");
        // The confirmation dialog created in deal is changed in place to a success state with no
        // cancel button and no confirm listener; it relies on deal having set dialog first.
        dialog.setTitleText("已退出").showCancelButton(false).setConfirmClickListener((cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener) null).changeAlertType(cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void onLoginError(Throwable err) {

    }

    /**
     * An inner, non-static class, so it can reach the activity's ivNewMessage directly.
     */
    class NotifyMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only "notify_message", so this check just repeats it for safety
            // of the switch to visible.
            if(action.equals("notify_message")){
                ivNewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

}
