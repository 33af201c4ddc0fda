/*
 * Adds or edits a followed place or person (a Poi). In edit mode, set by the "isupdate" extra, the
 * form is filled from intent extras. In add mode, a random avatar is drawn from UserProfile's
 * image list. The city comes from CityPickerActivity under request code 20. saveConcern validates
 * and calls presenter.savePoi with a needFinish flag, which returns in onPoiAddedWithFlag. The
 * plus button saves and stays open for another entry; the save button saves and closes.
 */
package com.albevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.Head;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.fragment.BottomDialogFragment;

import java.util.List;
import java.util.Random;

public class AddConcernActivity extends BaseActivity implements UserServiceCallback.AddPoiFlagCallback {
    @BindView(R.id.concern_title) TextView concern_title;
    @BindView(R.id.nick_et) EditText nick_et;
    @BindView(R.id.show_head_im) ImageView show_head_im;
    @BindView(R.id.c_tv) TextView c_tv;
    @BindView(R.id.c_sm_icon) ImageView c_sm_icon;
    @BindView(R.id.city_chose)
    Button city_chose;
    @BindView(R.id.plus_im) ImageView plus_im;
    BottomDialogFragment bottomDialog;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Empty string means no avatar; saveConcern refuses to save until one is set.
     */
    String avatarImage = "";
    /**
     * Filled from extras or the city picker. A null cityCode blocks saving.
     */
    String lat,lon,address, cityCode;


    /**
     * Read once in onCreate; it selects the title, the id sent, the toasts and the cache update.
     */
    private boolean isUpdate;
    /**
     * pid is sent as the Poi id on update and is used to replace the cached Poi after success.
     */
    private String pid,nickname,head,addrExtra;
    /**
     * Loaded only in add mode, to pick the initial random avatar.
     */
    List<Head.HeadItem> headItems;
    private ApiPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addconcern);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white));//变色处理
        ButterKnife.bind(this);
        presenter= new ApiPresenter(this);
        isUpdate = getIntent().getBooleanExtra("isupdate",false);
        if (isUpdate) {
            concern_title.setText("修改关心的人信息");
            plus_im.setVisibility(View.GONE);
            // Missing extras arrive as null; a null cityCode here forces a city pick before
            // saving.
            pid = getIntent().getStringExtra("pid");
            nickname = getIntent().getStringExtra("nickname");
            nick_et.setText(nickname);
            head = getIntent().getStringExtra("head");
            avatarImage = head;
            c_tv.setVisibility(View.GONE);
            c_sm_icon.setVisibility(View.GONE);
            Glide.with(this).load(ApiConstants.avatarImageUrl+head + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(show_head_im);
            show_head_im.setVisibility(View.VISIBLE);
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            cityCode = getIntent().getStringExtra("cityCode");
            addrExtra = getIntent().getStringExtra("addr");
            address = addrExtra;
            city_chose.setText(address);
        }else {
            headItems = UserProfile.getInstance().getImages();
            if(headItems !=null &&headItems.size()>0) {
                // nextInt gives an index from 0 to size minus 1; e.g. with 5 images the index is 0
                // to 4. The size check keeps nextInt from getting 0.
                int position = new Random().nextInt(headItems.size());
                avatarImage = headItems.get(position).getImage();
                c_tv.setVisibility(View.GONE);
                c_sm_icon.setVisibility(View.GONE);
                Glide.with(this).load(ApiConstants.avatarImageUrl+avatarImage + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(show_head_im);
                show_head_im.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * plus_im saves with needFinish false so the form can take another entry; save_im passes true
     * and closes after success.
     */
    @OnClick({ R.id.c_head_lay, R.id.cancl_tv, R.id.city_chose,R.id.plus_im,R.id.save_im })
    public void deal(View v) {
        switch (v.getId()) {
            case R.id.c_head_lay:
                bottomDialog = BottomDialogFragment.newInstance();
                bottomDialog.setListener(new BottomDialogFragment.HeadSelectListener() {
                    @Override
                    public void onHeadSelected(String image) {
                        avatarImage = image;
                        c_tv.setVisibility(View.GONE);
                        c_sm_icon.setVisibility(View.GONE);
                        Glide.with(AddConcernActivity.this).load(ApiConstants.avatarImageUrl+image + "@2x.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(show_head_im);
                        show_head_im.setVisibility(View.VISIBLE);
                        bottomDialog.dismiss();
                        bottomDialog = null;
                    }
                });
                bottomDialog.show(fragmentManager, "show");
                break;
            case R.id.cancl_tv:
                finish();
                break;
            case R.id.city_chose:
                Intent intent = new Intent(this, CityPickerActivity.class);
                // Request code 20 must match the check in onActivityResult.
                startActivityForResult(intent, 20);
                break;
            case R.id.plus_im:
                saveConcern(false);
                break;
            case R.id.save_im:
                saveConcern(true);
                break;
            default:
                break;
        }
    }

    /*
     新增、 修改关心的人
     */
    private void saveConcern(boolean needFinish){
        // Validation order is nickname, then avatar, then city; only the first failing check is
        // reported.
        if (nick_et.getText().toString().equals(""))
        {
            ToastUtils.showToast("昵称不允许为空", true);
        }else if (avatarImage.equals(""))
        {
            ToastUtils.showToast("请选择头像", true);
        }else if (cityCode ==null){
            ToastUtils.showToast("请选择城市", true);
        }else
        {
            Poi poi = new Poi();
            // An empty id marks a new Poi; an update sends the id received in the extras.
            if (isUpdate)
            {
                poi.setPoiId(pid);
            }else {
                poi.setPoiId("");
            }
            poi.setUserTableId(UserProfile.getInstance().getUserId());
            poi.setPoiName(nick_et.getText().toString());
            poi.setPoiPhoto(avatarImage);
            poi.setPoiDescription("");
            poi.setPoiAddress(address);
            poi.setCountryCode("cn");
            poi.setCityCode(cityCode);
            poi.setPoiLon(lon);
            poi.setPoiLat(lat);
            // needFinish travels through the presenter unchanged and comes back in the callback.
            presenter.savePoi(poi, needFinish);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 20 with RESULT_OK and data replaces the city; a cancelled pick keeps the
        // previous values.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    address = data.getStringExtra("city");
                    cityCode = data.getStringExtra("cityCode");
                    lat = data.getStringExtra("lat");
                    lon = data.getStringExtra("lon");
                    city_chose.setText(address);
                }

            }
        }
    }

    @Override
    public void onPoiAddedWithFlag(AddPoi obj, boolean needFinish) {
        // A non-zero code shows the server's message and leaves the form as it is.
        if(obj == null || obj.getCode() != 0) {
            ToastUtils.showToast(obj.getMessage(), true);
            return;
        }
        // On success the form is reset for the next entry. The address field keeps its value, but
        // cityCode is null, so the next save needs a fresh city pick.
        nick_et.setText("");
        c_tv.setVisibility(View.VISIBLE);
        c_sm_icon.setVisibility(View.VISIBLE);
        show_head_im.setVisibility(View.GONE);
        city_chose.setText("选择城市");
        avatarImage="";
        cityCode = null;
        lat = null;
        lon = null;
        // Update path: flags the change with the pid in the "updatePoi" preferences, swaps the
        // cached Poi for the returned one, and sets refresh level 5.
        if (isUpdate){
            ToastUtils.showToast("修改成功", true);
            PreferenceStore.getInstance("updatePoi").putBoolean("isUpdate", true);
            PreferenceStore.getInstance("updatePoi").putString("pid", pid);
            UserProfile.getInstance().replacePoi(pid, obj.getData());
            UserProfile.getInstance().setRefreshPoiLevel(5);
        }else {
            ToastUtils.showToast("添加成功", true);
            // Add path: appends the returned Poi, bumps the added count, and sets the stay
            // location to the new list size. E.g. 3 cached Pois become 4, so stayLocation is 4.
            // Refresh level becomes 3.
            UserProfile.getInstance().getPois().add(obj.getData());
            int temp =UserProfile.getInstance().getAddPoiNumber();
            UserProfile.getInstance().setAddPoiNumber(temp+1);
            UserProfile.getInstance().setStayLocation(UserProfile.getInstance().getPois().size());
            UserProfile.getInstance().setRefreshPoiLevel(3);
        }
        if (needFinish) {
            finish();
        }
    }

    @Override
    public void onPoiAddFailedWithFlag(Throwable error, boolean needFinish) {
        if (isUpdate){
            ToastUtils.showToast("更新失败，请稍后重试", true);
        }else {
            ToastUtils.showToast("添加失败，请稍后重试", true);
        }
    }
}
