/*
 * Lets the user rename the current HouseGo device. The text field is prefilled from the stored
 * name and warns once the text passes ten characters. Completing trims the text and rejects an
 * empty name. Otherwise it builds a HouseGo object and uploads it through HouseGoPresenter, whose
 * callbacks store the server's nickname and close the screen, or show a failure toast.
 */
package com.albevia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.HouseGoPost;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

public class RenameDeviceActivity extends BaseActivity implements HouseGoCallback.HouseGoDetailCallback{

    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;

    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;

    @BindView(R.id.et_rename)
    public EditText etRename;

    @BindView(R.id.btn_complete)
    public Button btnComplete;

    @BindView(R.id.ll_title)
    public LinearLayout llTitle;




    /**
     * Receives this activity as its callback target; it is disposed in onDestroy.
     */
    private HouseGoPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renamedevice);
        ButterKnife.bind(this);
        // The status bar color is applied relative to the title layout, so this has to follow
        // ButterKnife.bind.
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("设备命名");
        presenter = new HouseGoPresenter(this);

        initView();

    }

    private void initView() {
        etRename.setText(CommonUtils.housegoStore.getString("housegoName"));
        etRename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The warning repeats on every edit while the text exceeds 10 characters. Input is
                // not truncated, and submitRename does not check the length.
                if (charSequence.length() > 10){
                    ToastUtils.showToast("设备名不能多于10个字符",true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void submitRename() {
        // Trimming first means a name of only spaces counts as empty.
        String newName = etRename.getText().toString().trim();
        if (TextUtils.isEmpty(newName)){
            ToastUtils.showToast("给HouseGo起个好听的名字吧~",true);
        }else {
            HouseGo houseGo = CommonUtils.createHouseGo();
            houseGo.setDeviceId(UserProfile.getInstance().getHousegoId());
            // Both the device id and the device name carry the stored HouseGo id; the user's text
            // goes only into nickName.
            houseGo.setDeviceName(UserProfile.getInstance().getHousegoId());
            houseGo.setNickName(newName);
            presenter.uploadHouseGo(houseGo);
        }

    }


    @Override
    public void onHouseGoDetailLoaded(HouseGoPost houseGoPost) {
       // Any code other than 0 does nothing, so the screen stays open without a message.
       if (houseGoPost.getCode() == 0){
           ToastUtils.showToast("修改成功",true);
           // Stores the nickname returned by the server, which initView reads to prefill the field
           // next time.
           CommonUtils.housegoStore.putString("housegoName",houseGoPost.getData().getNickName());

           finish();
       }
    }

    @Override
    public void onHouseGoDetailFailed(Throwable t, HouseGo params) {
        ToastUtils.showToast("重命名失败，请稍后重试~",true);
    }

    @OnClick({R.id.rl_back,R.id.btn_complete})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_complete:
                submitRename();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter after the activity's own teardown.
        presenter.dispose();
    }
}
