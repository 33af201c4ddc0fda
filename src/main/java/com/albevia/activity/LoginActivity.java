/*
 * Phone-number login screen that uses an SMS verification code. Clicks reach deal through the view
 * binding. Sending a code validates the number and asks the presenter for a code; a successful
 * reply disables the button and starts a 60-second countdown that re-enables it. Login validates
 * the number and the code, calls presenter.login, and onLoginSuccess branches on the result code.
 * The skip link picks the next screen from fromMoreActivity and the selected channel, and
 * onDestroy cancels presenter requests and the timer.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.response.Login;
import com.albevia.model.response.SettingList;
import com.albevia.model.response.VCode;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.CommonUtils;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;

public class LoginActivity extends BaseActivity implements UserServiceCallback.LoginResultCallback, UserServiceCallback.LoginCallback, UserServiceCallback.SettingListCallback, UserServiceCallback.VCodeCallback {
    private ApiPresenter presenter;
    @BindView(R.id.et_phone)
    EditText phone;
    @BindView(R.id.et_vcode)
    EditText v_code;
    @BindView(R.id.send_vcode)
    Button send_vcode;
    /**
     * The latest values read from the two inputs, refreshed on each send or login attempt.
     */
    String phoneNumber, verifyCode;
    VCodeTimer countDownTimer;
    /**
     * Taken from the frommoreactivity extra, false when absent; it makes skip simply close the
     * screen.
     */
    boolean fromMoreActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setTransparent(this);
        ButterKnife.bind(this);
        presenter = new ApiPresenter(this);
        // Runs for 60000 ms and ticks every 1000 ms, updating the button label once a second.
        countDownTimer = new VCodeTimer(60000, 1000);
        fromMoreActivity = getIntent().getBooleanExtra("frommoreactivity", false);
    }

    @OnClick({R.id.bt_login, R.id.send_vcode, R.id.tv_jump})
    public void deal(View v) {
        switch (v.getId()) {
            case R.id.bt_login://登录
                login();
                break;
            case R.id.send_vcode://获取验证码
                // The network is checked before any code request is made.
                if (CommonUtils.isNetworkConnected() == false) {
                    ToastLog.showToast("网络已断开，请稍后重试！", true);
                } else sendVCode();
                break;
            case R.id.tv_jump:
                // Skip routing: coming from the More screen only closes this one; channel 0 opens
                // AddConcernActivity, channel 9 opens AddTravelActivity, and any other channel
                // just closes.
                if (fromMoreActivity)
                    finish();
                else if (UserProfile.getInstance().getSelectChannel() == 0) {
                    Intent intent = new Intent(LoginActivity.this, AddConcernActivity.class);
                    startActivity(intent);
                    finish();
                } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                    Intent intent = new Intent(LoginActivity.this, AddTravelActivity.class);
                    startActivity(intent);
                    finish();
                } else
                    finish();
                break;
        }
    }

    private void sendVCode() {
        phoneNumber = phone.getText().toString();
        // Only emptiness and a length of exactly 11 are checked, so a 10-character entry gets the
        // incorrect-number toast and no request is sent.
        if (phoneNumber.equals(""))
            ToastLog.showToast("电话号码不能为空", true);
        else if (phoneNumber.length() != 11)
            ToastLog.showToast("手机号不正确", true);
        else
            presenter.sendVerifyCode(UserProfile.getInstance().getImei(), phoneNumber);
    }


    private void login() {
        phoneNumber = phone.getText().toString();
        if (phoneNumber.equals(""))
            ToastLog.showToast("电话号码不能为空", true);
        else if (phoneNumber.length() != 11)
            ToastLog.showToast("手机号不正确", true);
        else {
            // The code is read only after the number passes; an empty code stops here.
            verifyCode = v_code.getText().toString();
            if (verifyCode.equals(""))
                ToastLog.showToast("验证码不能为空", true);
            else
                presenter.login(UserProfile.getInstance().getImei(), phoneNumber, verifyCode);
        }

    }


    @Override
    public void onVCodeSent(VCode data) {
        // Code 0 means the SMS was sent; any other code shows the server's message and leaves the
        // button clickable.
        if (data.getCode() == 0) {
            ToastLog.showToast("发送成功，请注意查收", true);
            send_vcode.setClickable(false);
            countDownTimer.start();
        } else ToastLog.showToast(data.getMessage(), true);
    }

    @Override
    public void onVCodeFailed(Throwable e) {
        ToastLog.showToast("发送失败，请稍后重试", true);
    }

    @Override
    public void onLoginSuccess(Login data) {
        // Code 9000 falls back to anonymous login by IMEI, whose onLoggedIn only sets result 1231.
        // Code 0 stores refresh levels 6 and 9 and three preference flags, sets result 1231 and
        // opens AccountManagerActivity with type 1. Other codes show the server message.
        if (data.getCode() == 9000) {
            presenter.anonymousLogin(UserProfile.getInstance().getImei());
        } else if (data.getCode() == 0) {
            UserProfile.getInstance().setRefreshPoiLevel(6);
            UserProfile.getInstance().setRefreshTravelLevel(9);
            PreferenceStore.getInstance("FristC").putBoolean("cafirst", true);
            PreferenceStore.getInstance("FristC").putBoolean("jumpLogin", true);
            PreferenceStore.getInstance("MoveF").putBoolean("needmove", true);
            setResult(1231);
            Intent intent = new Intent(LoginActivity.this, AccountManagerActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
            //登录用户成功
        } else ToastLog.showToast(data.getMessage(), true);

    }

    @Override
    public void onLoginFailed(Throwable e) {
        ToastLog.showToast("登录失败，请稍后重试", true);
    }

    @Override
    public void onLoggedIn(Login data) {
        setResult(1231);
    }

    @Override
    public void onLoginError(Throwable e) {

    }

    @Override
    public void onSettingsLoaded(SettingList body) {
        //同步推送设置
        if (UserProfile.getInstance().isNeedFreshPn() && UserProfile.getInstance().isLogin()) {
            presenter.updatePushSettings(UserProfile.getInstance().getUserId(), null, true, body.getData());
        }
    }

    @Override
    public void onSettingsSaved(SettingList body) {
        Intent intent = new Intent(LoginActivity.this, AccountManagerActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
        // Cancelling stops further ticks, so the timer cannot write to the button after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    class VCodeTimer extends CountDownTimer {

        public VCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button once the countdown ends so a new code can be requested.
            send_vcode.setText("重新发送");
            send_vcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; 42500 ms left shows as 42s.
            send_vcode.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
