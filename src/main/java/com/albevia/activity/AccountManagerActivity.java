/*
 * Edits the current user's profile: onCreate fills the form from UserProfile, the avatar comes
 * from a BottomDialogFragment, and the city comes from CityPickerActivity under request code 21.
 * saveUser validates the form and sends a new User through ApiPresenter.updateUser. The result
 * returns through the UpdateUserCallback methods. The avatarImage, userAddress, cityCode, userLat
 * and userLon fields carry state between the pickers and the save.
 */
package com.albevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.User;
import com.albevia.model.response.UpdateUser;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.fragment.BottomDialogFragment;

import java.util.regex.Pattern;

public class AccountManagerActivity extends BaseActivity implements UserServiceCallback.UpdateUserCallback {
    @BindView(R.id.tv_poiTitle)public TextView tvPoiTitle;
    @BindView(R.id.cancl_tv)public TextView tvBack;
    @BindView(R.id.jump_tv)public TextView tvJump;
    @BindView(R.id.nick_et) EditText nick_et;
    @BindView(R.id.phone_et) TextView phone_et;
    @BindView(R.id.mail_et) EditText mail_et;
    @BindView(R.id.show_head_im) ImageView show_head_im;
    @BindView(R.id.c_tv) TextView c_tv;
    @BindView(R.id.c_sm_icon) ImageView c_sm_icon;
    @BindView(R.id.city_chose)Button city_chose;
    BottomDialogFragment bottomDialog;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Empty string means no avatar chosen; saveUser refuses to save in that state.
     */
    String avatarImage = "";
    /**
     * Read in saveUser: the city is required only when the "islogin" flag here is true.
     */
    PreferenceStore prefs = PreferenceStore.getInstance("logininfo");
    /**
     * Filled from the stored user or from a city picker result; a null cityCode means no city has
     * been picked.
     */
    String userAddress, cityCode, userLat, userLon;
    private ApiPresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanager);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white));//变色处理
        ButterKnife.bind(this);
        presenter= new ApiPresenter(this);
        fillUserInfo();
    }

    private void fillUserInfo(){
        // Defaults to 2 when the extra is absent. Type 1 shows the "complete profile" title with a
        // skip button, and any other value shows back. Both buttons simply finish.
        int type = getIntent().getIntExtra("type",2);
        if(type == 1)
        {
            tvPoiTitle.setText("完善个人信息");
            tvBack.setVisibility(View.GONE);
            tvJump.setVisibility(View.VISIBLE);
        }else {
            tvPoiTitle.setText("用户信息");
            tvBack.setVisibility(View.VISIBLE);
            tvJump.setVisibility(View.GONE);
        }
        // With no stored user the form stays blank and avatarImage stays "", so the first save
        // prompts for an avatar.
        User user = UserProfile.getInstance().getUser();
        if (user != null) {
            userAddress = user.getUserAddress();
            cityCode = user.getCityCode();
            userLat = user.getUserLat();
            userLon = user.getUserLon();
            avatarImage = user.getAvatarImage();
            // The phone number is shown only for a logged-in user. An empty phone field later
            // means saveUser leaves the phone unset.
            if (UserProfile.getInstance().isLogin())
            {
                phone_et.setText(user.getUserPhone());
            }
            nick_et.setText(user.getNickName());
            mail_et.setText(user.getMail());
            c_tv.setVisibility(View.GONE);
            c_sm_icon.setVisibility(View.GONE);
            Glide.with(this).load(ApiConstants.avatarImageUrl+ avatarImage + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(show_head_im);
            show_head_im.setVisibility(View.VISIBLE);
            city_chose.setText(user.getUserAddress());
        }
    }

    /**
     * Single click handler for all five views; the binding class routes each view's click here.
     */
    @OnClick({ R.id.c_head_lay,R.id.cancl_tv, R.id.city_chose,R.id.save_im,R.id.jump_tv})
    public void deal(View v) {
        switch (v.getId()) {
            case R.id.c_head_lay:
                // A fresh dialog is made per click. The listener stores the chosen name, swaps the
                // placeholder for the image, then dismisses and drops the dialog.
                bottomDialog = BottomDialogFragment.newInstance();
                bottomDialog.setListener(new BottomDialogFragment.HeadSelectListener() {
                    @Override
                    public void onHeadSelected(String image) {
                        avatarImage = image;
                        c_tv.setVisibility(View.GONE);
                        c_sm_icon.setVisibility(View.GONE);
                        Glide.with(AccountManagerActivity.this).load(ApiConstants.avatarImageUrl+image + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(show_head_im);
                        show_head_im.setVisibility(View.VISIBLE);
                        bottomDialog.dismiss();
                        bottomDialog = null;
                    }
                });
                bottomDialog.show(fragmentManager, "show");
                break;
            case R.id.jump_tv:
            case R.id.cancl_tv:
                finish();
                break;
            case R.id.city_chose:
                Intent intent = new Intent(this, CityPickerActivity.class);
                // Request code 21 must match the check in onActivityResult.
                startActivityForResult(intent,21);
                break;
            case R.id.save_im:
                saveUser();
                break;
            default:
                break;
        }
    }

    public boolean isValidEmail (String address)
    {
        final String EMAIL_REGEX = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return Pattern.matches(EMAIL_REGEX, address);
    }
    /*
    保存用户信息
    */
    public void saveUser()
    {
        // Checks run in order and the first failure toasts and stops. The nickname is compared
        // untrimmed, so a blank of spaces passes. The email is validated only when non-blank.
        if (avatarImage.equals("")) {
            ToastUtils.showToast("请选择头像", true);
        }else if(nick_et.getText().toString().equals(""))
        {
            ToastUtils.showToast("昵称不允许为空", true);
        }else if(!mail_et.getText().toString().trim().equals("") && !isValidEmail(mail_et.getText().toString().trim())){
            ToastUtils.showToast("请正确填写正确的邮箱地址", true);
        }else if (prefs.getBoolean("islogin") && cityCode == null){
            ToastUtils.showToast("请选择城市", true);
        }else {
            // A fresh User built from the form and stored fields. The id and device id come from
            // UserProfile, and the country is fixed to "cn".
            User user = new User();
            user.setId(UserProfile.getInstance().getUserId());
            user.setNickName(nick_et.getText().toString());
            if (!phone_et.getText().toString().equals(""))
            user.setUserPhone(phone_et.getText().toString());
            user.setAvatarImage(avatarImage);
            user.setMail(mail_et.getText().toString());
            user.setDeviceId(UserProfile.getInstance().getImei());
            user.setCountryCode("cn");
            user.setCityCode(cityCode);
            user.setUserLat(userLat);
            user.setUserLon(userLon);
            user.setUserAddress(userAddress);
            // The outcome arrives asynchronously in onUserUpdated or onUserUpdateFailed.
            presenter.updateUser(user);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 21 with RESULT_OK and non-null data changes the city; a cancelled pick
        // keeps the earlier values.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    userAddress = data.getStringExtra("city");
                    cityCode = data.getStringExtra("cityCode");
                    userLat = data.getStringExtra("lat");
                    userLon = data.getStringExtra("lon");
                    city_chose.setText(userAddress);
                }

            }
        }
    }

    @Override
    public void onUserUpdated(UpdateUser response) {
        // Code 0 is success. Any other code is ignored with no message, and the screen stays open.
        if (response.getCode() == 0) {
            UserProfile.getInstance().setRefreshPoiLevel(2);
            // Records in the "updateUser" preferences that the user was changed, and sets the
            // refresh level to 2, before closing.
            PreferenceStore.getInstance("updateUser").putBoolean("isUpdate", true);
            ToastUtils.showToast("修改成功", true);
            finish();
        }

    }

    @Override
    public void onUserUpdateFailed(Throwable error) {
        ToastUtils.showToast("更新失败，请稍后重试", true);
    }
}
