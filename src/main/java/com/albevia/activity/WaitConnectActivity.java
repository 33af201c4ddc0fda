/*
 * Waiting screen shown before the Bluetooth connection step. The back arrow closes it, the help
 * icon opens a guide page, and the next button records this activity in the profile's activity
 * list before opening ConnectBtActivity. onDestroy removes it from that list again.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.UserProfile;

/**
 * 功能：等待连接页面
 */
public class WaitConnectActivity extends BaseActivity {
    @BindView(R.id.ll_waitlayout)
    public LinearLayout llWaitLayout;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHealLine;
    @BindView(R.id.iv_help)
    public ImageView ivHelp;
    @BindView(R.id.btn_next)
    public Button btnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothwait);
        ButterKnife.bind(this);
        // Pads the top layout by the status bar height, so the content is not drawn under it.
        StatusBarUtils.applyStatusBarPadding(llWaitLayout);
    }

    @OnClick({R.id.rl_back, R.id.iv_help, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_help:
                // Uses the "type" extra with value 3.
                startActivity(new Intent(this, JumpWapActivty.class).putExtra("type", 3));//多加一个参数来标识是什么导航界面
                break;
            case R.id.btn_next:
                // The activity is recorded before ConnectBtActivity starts, so it is already in
                // the profile's list while the next screen runs.
                UserProfile.getInstance().addAct(this);
                startActivity(new Intent(this, ConnectBtActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared list when it is destroyed, so the list does not
        // keep a reference to a dead screen.
        UserProfile.getInstance().getActList().remove(this);

    }


}
