/*
 * Screen for adding or editing either a contact or a frequent location, both stored as Poi records
 * in UserProfile. Intent extras pick the mode. When editing, the existing Poi is copied into the
 * form state before setupViews fills the widgets. The address picker returns city, code and
 * coordinates through onActivityResult. The finish button hands all the fields to PoiSubmitter,
 * and on a zero result code its callback updates the cached UserProfile lists before closing.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.Head;
import com.albevia.util.PoiSubmitter;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.CircleImageView;
import com.albevia.view.fragment.BottomDialogFragment;

import java.util.List;
import java.util.Random;

//关心的人/自定义位置
public class AddContactv2Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_baseBack)
    public ImageView ivBaseBack;
    @BindView(R.id.tv_baseTitle)
    public TextView tvBaseTitle;
    @BindView(R.id.civ_addContactHead)
    public CircleImageView civAddContactHead; //点击这个按钮切换头像
    @BindView(R.id.tv_firstName)
    public TextView tvFirstName; //关心的人 为昵称，地名
    @BindView(R.id.tv_nametips)
    public TextView tvNameTips; //关心的人名字选填提示
    @BindView(R.id.et_contactName)
    public EditText etContactName; //填写关心的人名字或地名
    @BindView(R.id.btn_contactAddress)
    public Button btnContactAddress; //选择地区按钮
    @BindView(R.id.btn_addContactFinish)
    public Button btnAddcontactFinish;

    /**
     * Form state that is submitted. It is filled from an existing Poi when editing, from the
     * address picker, or from the random or chosen avatar, and it is wiped by clearFields.
     */
    private String cityCode;
    private String address;
    private String lat;
    private String lon;
    private String headImage; //关心的人头像编号
    private String contactName;
    private BottomDialogFragment avatarDialog;

    /**
     * Defaults to true, so an intent without "iscontact" opens in contact mode. isUpdate defaults
     * to false, which means add.
     */
    private boolean isContact; //是否是关心的人，是否是添加关心的人
    private boolean isUpdate;//是否更新
    private String updateId; //更新id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcontactv2);
        // Binding has to come before loadIntentData and setupViews, because setupViews writes to
        // the bound views. The status bar padding goes on the first child of the content frame,
        // which is the root of the inflated layout.
        ButterKnife.bind(this);
        ViewGroup contentView = findViewById(android.R.id.content);
        StatusBarUtils.applyStatusBarPadding(contentView.getChildAt(0));
        loadIntentData();
        setupViews();
    }

    //从intent中获取信息来确定是修改还是增加
    private void loadIntentData() {
        // Fields are reset first, so a failed or skipped lookup leaves nulls rather than stale
        // values.
        clearFields();
        Intent intent = getIntent();
        isContact = intent.getBooleanExtra("iscontact", true);
        isUpdate = intent.getBooleanExtra("isupdate", false);
        updateId = intent.getStringExtra("updateid");
        // Edit mode with a blank id falls through as an empty form.
        if (isUpdate && !TextUtils.isEmpty(updateId)) {
            // The list searched follows the mode: pois for contacts, freLocations for places.
            List<Poi> poiList = isContact ? UserProfile.getInstance().getPois() : UserProfile.getInstance().getFreLocations();
            int size = poiList.size();
            // The loop has no break, so if two entries share the id, the last one wins.
            for (int i = 0; i < size; i++) {
                Poi poi = poiList.get(i);
                if (poi != null && poi.getPoiId().equals(updateId)) {
                    headImage = poi.getPoiPhoto();
                    contactName = poi.getPoiName();
                    cityCode = poi.getCityCode();
                    lon = poi.getPoiLon();
                    lat = poi.getPoiLat();
                    address = poi.getPoiAddress();
                }
            }
        }
    }

    private void clearFields() {
        headImage = null;
        contactName = null;
        address = null;
        cityCode = null;
        lon = null;
        lat = null;
    }

    private void setupViews() {
        ivBaseBack.setOnClickListener(this);
        civAddContactHead.setOnClickListener(this);
        btnContactAddress.setOnClickListener(this);
        btnAddcontactFinish.setOnClickListener(this);

        // Texts and hints change with the mode. Places get a fixed location icon instead of an
        // avatar.
        if (isContact) {
            tvBaseTitle.setText("添加关心的人");
            tvNameTips.setVisibility(View.VISIBLE);
            tvFirstName.setText("昵称");
            etContactName.setHint("输入昵称（选填）");
        } else {
            tvBaseTitle.setText("添加常去地点");
            tvNameTips.setVisibility(View.INVISIBLE);
            tvFirstName.setText("地名");
            etContactName.setHint("输入地址名称（选填）");
            civAddContactHead.setImageResource(R.drawable.icon_frelocationv2location); //默认地址头像图片
        }
        if (isUpdate) {
            if (isContact) {
                Glide.with(this).load(ApiConstants.avatarImageUrl + headImage + "@2x.png").
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(civAddContactHead);
            }
            etContactName.setText(contactName);
            btnContactAddress.setText(address);
        } else {
            // A new entry starts with a random avatar from the cached list: nextInt(size) with 5
            // items gives an index from 0 to 4. headImage is set in both modes, but the image is
            // only shown for contacts. With an empty or null list, headImage stays null.
            List<Head.HeadItem> headImages = UserProfile.getInstance().getImages();
            if (headImages != null && headImages.size() > 0) {
                headImage = headImages.get(new Random().nextInt(headImages.size())).getImage();
                if (isContact) {
                    Glide.with(this).load(ApiConstants.avatarImageUrl + headImage + "@2x.png").
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(civAddContactHead);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baseBack:
                finish();
                break;
            case R.id.civ_addContactHead: { //切换头像
                // Avatars can only be changed for contacts. For places the click does nothing.
                if (isContact) {
                    avatarDialog = BottomDialogFragment.newInstance();
                    avatarDialog.setListener(new BottomDialogFragment.HeadSelectListener() {
                        @Override
                        public void onHeadSelected(String headName) {
                            headImage = headName;
                            Glide.with(AddContactv2Activity.this).load(ApiConstants.avatarImageUrl + headImage + "@2x.png").
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(civAddContactHead);
                            avatarDialog.dismiss();
                            // The dialog reference is dropped after dismissal, so the next click
                            // creates a fresh dialog.
                            avatarDialog = null;
                        }
                    });
                    avatarDialog.show(getSupportFragmentManager(), "show");
                }
            }
            break;
            case R.id.btn_contactAddress: //选择地址
                Intent searchIntent = new Intent(this, SearchAddressV2Acitivity.class);
                // Request code 20 is the one onActivityResult checks for the picker's reply.
                startActivityForResult(searchIntent, 20);
                break;
            case R.id.btn_addContactFinish:
                submitContact(isContact, isUpdate);
                break;
        }
    }

    private void submitContact(final boolean isContact, final boolean isUpdate) { //提交相关信息
        contactName = etContactName.getText().toString();
        // The address is read back from the button label, which shows either the loaded address or
        // the last picked city.
        address = btnContactAddress.getText().toString();
        // updateId is passed even when adding, where it may be null.
        PoiSubmitter submitter = new PoiSubmitter(headImage, contactName, cityCode, lat, lon, address, updateId);
        submitter.submit(isContact, isUpdate, new PoiSubmitter.SubmitCallback() {
            @Override
            public void onSuccess(AddPoi addPoi) { //添加或修改成功
                // Code 0 counts as success. The fields are cleared before the cache is updated and
                // the screen closes.
                if (addPoi != null && addPoi.getCode() == 0) {
                    clearFields();
                    // Same test as loadIntentData. An update without an id is recorded as a new
                    // entry.
                    if (isUpdate && !TextUtils.isEmpty(updateId)) {
                        ToastLog.showToast("修改成功", true);
                        if (isContact) {
                            UserProfile.getInstance().replacePoi(updateId, addPoi.getData());
                        } else {
                            UserProfile.getInstance().replaceFreLocation(updateId, addPoi.getData());
                        }
                    } else {
                        ToastLog.showToast("添加成功", true);
                        if (isContact) {
                            // A new entry is appended straight to the live cached list, so screens
                            // that read UserProfile see it without reloading.
                            UserProfile.getInstance().getPois().add(addPoi.getData());
                        } else {
                            UserProfile.getInstance().getFreLocations().add(addPoi.getData());
                        }
                    }
                    finish();
                } else {
                    // A non-zero code shows the server's message and keeps the screen open.
                    ToastLog.showToast(addPoi.getMessage(), true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Throwables with no message fall back to toString, so the toast always has some
                // text.
                String errorStr = e.getMessage() != null ? e.getMessage() : e.toString();
                // Server errors containing these markers are turned into the five-entry limit
                // messages for places and contacts. Any other error is shown as is.
                ToastLog.showToast("添加失败：" + (errorStr.contains("添加/更新常去地点出错") ? "常去地点 不能大于5条，请删除后添加" :
                        (errorStr.contains("添加/更新关心的人出错") ? "关心的人 不能大于5条，请删除后添加" : errorStr)), true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, or picks that return no data, leave the earlier address and coordinates
        // as they were.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) { //获得城市地址编码
            address = data.getStringExtra("city");
            cityCode = data.getStringExtra("cityCode");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            btnContactAddress.setText(address);
        }
    }

}
