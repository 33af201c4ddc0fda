/*
 * Profile and settings screen that shows login state, app version, a new-message marker and two
 * push-notification switches, and opens the account, search, help, about, feedback and message
 * screens. onViewCreated sets up the views, starts loading push settings through an ApiPresenter
 * that reports back through the callback methods here, and registers a broadcast receiver that
 * onDestroy unregisters. The text of login_tv doubles as the login state: deal reads it to choose
 * between logging out and opening LoginActivity, and the visibility, activity-result and login
 * callbacks rewrite it. pushSettings holds the last loaded list and goes along with every switch
 * update.
 */
package com.albevia.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.albevia.R;
import com.albevia.activity.AccountManagerActivity;
import com.albevia.activity.FeedBackActivity;
import com.albevia.activity.JumpWapActivty;
import com.albevia.activity.LoginActivity;
import com.albevia.activity.MessageActivity;
import com.albevia.activity.PoiSearchActivity;
import com.albevia.contract.UserServiceCallback.LoginResultCallback;
import com.albevia.contract.UserServiceCallback.SettingListCallback;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.model.entity.PushSetting;
import com.albevia.model.response.Login;
import com.albevia.model.response.SettingList;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class UserProfileV2Fragment extends Fragment implements LoginResultCallback, SettingListCallback {

  @BindView(R.id.ll_userprofilelayout) public LinearLayout llUserProfileLayout;
  @BindView(R.id.back) ImageView ivBack;
  @BindView(R.id.iv_newMessage) public ImageView ivNewMessage;
  @BindView(R.id.login_tv) TextView login_tv;
  @BindView(R.id.fc_switch) SwitchButton fc_switch;
  @BindView(R.id.alm_switch) SwitchButton alm_switch;
  @BindView(R.id.tv_version) public TextView tvVersion;
  @BindView(R.id.rl_manger_concer) public RelativeLayout rlManagerConer;
  @BindView(R.id.rl_setMessage) public RelativeLayout rlSetMessage;

  /**
   * Request code for LoginActivity; onActivityResult reacts only to results that carry this code.
   */
  private final int loginRequestCode = 1200;
  private SweetAlertDialog loginDialog;
  private ApiPresenter presenter;
  private NotifyMessageReceiver messageReceiver;
  /**
   * Starts empty, so a switch toggled before onSettingsLoaded sends an empty list; each successful
   * load replaces it wholesale.
   */
  List<PushSetting> pushSettings = new ArrayList<>();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // bind fills every @BindView field, and the status bar padding needs llUserProfileLayout, so
    // bind must run first.
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_more, container, false);
    ButterKnife.bind(this, view);
    StatusBarUtils.applyStatusBarPadding(llUserProfileLayout);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setupViews creates presenter, which the later callbacks, switch listeners and onDestroy all
    // use.
    setupViews();
    showAppVersion();
    registerMessageReceiver();
  }

  private void setupViews() {
    // Back and the manage row are hidden here; deal has no case for their ids, so they would do
    // nothing anyway.
    ivBack.setVisibility(View.GONE);
    rlManagerConer.setVisibility(View.GONE);
    ivNewMessage.setVisibility(View.GONE);
    refreshLoginState();

    presenter = new ApiPresenter(this);
    presenter.loadPushSettings(UserProfile.getInstance().getUserId());

    fc_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each toggle cancels whatever the presenter has in flight, then sends the FORECAST update
        // with the switch's new state.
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

  /**
   * When logged in, only the label changes. When logged out, the label becomes the login text and
   * both switches are shown; nothing in this class hides them again.
   */
  private void refreshLoginState() {
    if (UserProfile.getInstance().isLogin()) {
      login_tv.setText("退出登录");
    } else {
      login_tv.setText("登录");
      fc_switch.setVisibility(View.VISIBLE);
      alm_switch.setVisibility(View.VISIBLE);
    }
  }

  private void showAppVersion() {
    PackageInfo packageInfo = null;
    String version_number = null;
    // If the lookup fails, the stack trace is printed and the version label keeps its layout text;
    // otherwise a versionName of X yields "版本号:X".
    try {
      packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (null != packageInfo) {
      version_number = packageInfo.versionName;
      tvVersion.setText("版本号" + ":" + version_number);
    }
  }

  private void registerMessageReceiver() {
    // Registered on the activity rather than the view, so it stays active until onDestroy
    // unregisters it.
    messageReceiver = new NotifyMessageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("notify_message");
    getActivity().registerReceiver(messageReceiver, filter);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only the transition to visible refreshes the label; becoming hidden changes nothing.
    if (isVisibleToUser) {
      refreshLoginState();
    }
  }

  @OnClick(
      { R.id.back,
          R.id.rl_manger_concer,
          R.id.rl_accountMessage,
          R.id.rl_foundTrip,
          R.id.rl_help,
          R.id.rl_about,
          R.id.feedback,
          R.id.rl_login,
          R.id.rl_setMessage })
  public void deal(View view) {
    // All nine ids in @OnClick arrive here; back and rl_manger_concer have no case.
    switch (view.getId()) {
      case R.id.rl_accountMessage:
        startActivity(new Intent(getActivity(), AccountManagerActivity.class));
        break;
      case R.id.rl_foundTrip:
        startActivity(new Intent(getActivity(), PoiSearchActivity.class));
        break;
      case R.id.rl_help:
        // Help and about open the same web screen and are told apart by the type extra: 1 for
        // help, 2 for about.
        startActivity(new Intent(getActivity(), JumpWapActivty.class).putExtra("type", 1));
        break;
      case R.id.rl_about:
        startActivity(new Intent(getActivity(), JumpWapActivty.class).putExtra("type", 2));
        break;
      case R.id.feedback:
        // Offline, feedback is blocked with a toast; the same check guards logout below.
        if (!CommonUtils.isNetworkConnected()) {
          ToastUtils.showToast("网络已断开，请稍后重试", true);
          return;
        }
        startActivity(new Intent(getActivity(), FeedBackActivity.class));
        break;
      case R.id.rl_login:
        // The label is the only login check, so it must match exactly the string that
        // refreshLoginState and onActivityResult write.
        if (login_tv.getText().toString().equals("退出登录")) { // LoginOut
          if (!CommonUtils.isNetworkConnected()) {
            ToastUtils.showToast("网络已断开，请稍后重试", true);
            return;
          }
          // 处理退出登录逻辑
          loginDialog = (new SweetAlertDialog(getActivity(), 3)).setTitleText("确定退出吗?")
              .setCancelText("取消").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                  presenter.anonymousLogin(UserProfile.getInstance().getImei());
                }
              }).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                  loginDialog.dismiss();
                }
              });
          loginDialog.show();
        } else {// LoginIn
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          intent.putExtra("frommoreactivity", true);
          startActivityForResult(intent, loginRequestCode);
        }
        break;
      case R.id.rl_setMessage:
        ivNewMessage.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), MessageActivity.class));
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a LoginActivity result carrying request code 1200 and result code 1231 switches the
    // label to the logout text and reloads the settings for the current user id.
    if (requestCode == loginRequestCode && resultCode == 1231) {
      login_tv.setText("退出登录");
      presenter.loadPushSettings(UserProfile.getInstance().getUserId());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with registerMessageReceiver; presenter requests still pending are cancelled as well.
    getActivity().unregisterReceiver(messageReceiver);
    presenter.cancelRequests();
  }

  @Override public void onSettingsLoaded(SettingList settingList) {
    // A non-zero code or null data leaves both switches and pushSettings unchanged.
    if (settingList.getCode() != 0 || settingList.getData() == null) {
      return;
    }
    pushSettings = settingList.getData();
    // ALARM entries drive alm_switch and any other type drives fc_switch; PUSH means checked. If
    // two entries share a type, the later one wins, so ALARM/PUSH followed by ALARM/other leaves
    // alm_switch off.
    for (PushSetting p : pushSettings) {
      if (p.getPnType().equals("ALARM")) {
        if (p.getPnOperation().equals("PUSH")) {
          alm_switch.setChecked(true);
        } else {
          alm_switch.setChecked(false);
        }
      } else {
        if (p.getPnOperation().equals("PUSH")) {
          fc_switch.setChecked(true);
        } else {
          fc_switch.setChecked(false);
        }
      }
    }
    // When the profile flags a push refresh, the loaded list is sent straight back with a null
    // type and true.
    if (UserProfile.getInstance().isNeedFreshPn()) {
      presenter.updatePushSettings(UserProfile.getInstance().getUserId(), null, true, settingList.getData());
    }
  }

  @Override public void onSettingsSaved(SettingList settingList) {
  }

  @Override public void onLoggedIn(Login login) {
    // Runs after the anonymous login that the logout dialog requests. It stores the refresh
    // levels, reloads settings for the new user id, resets the label, and turns the open dialog
    // into a closing state with no cancel button or confirm action.
    UserProfile.getInstance().setRefreshPoiLevel(6);
    UserProfile.getInstance().setRefreshTravelLevel(9);
    presenter.loadPushSettings(UserProfile.getInstance().getUserId());
    login_tv.setText("登录");
    loginDialog.setTitleText("已退出").showCancelButton(false).setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null).changeAlertType(2);
  }

  @Override public void onLoginError(Throwable throwable) {
  }

  /**
   * Shows the new-message marker on a notify_message broadcast; the rl_setMessage case in deal
   * hides it again.
   */
  class NotifyMessageReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("notify_message")) {
        ivNewMessage.setVisibility(View.VISIBLE);
      }
    }
  }
}
