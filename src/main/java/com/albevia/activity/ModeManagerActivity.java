/*
 * Shows the device's three mode pages as tabs over a pager. The pages are built only when the
 * current device's operator reports it is connected; otherwise the activity shows a toast and
 * closes. loadDeviceMode sends an operation-mode query and moves the pager to the mode index in
 * the reply. It then calls syncModeFromDevice, which sends a data-report query and passes a
 * well-formed reply to the custom-mode fragment. The onRetry hook re-runs loadDeviceMode, and
 * failed or malformed replies call retry().
 */
package com.albevia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BLEInitActivity;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.HistoryPagerAdapter;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.ViewPagers;
import com.albevia.view.fragment.DayModeFragment;
import com.albevia.view.fragment.IndividaModeFragment;
import com.albevia.view.fragment.MoAChModeFragment;

import java.util.ArrayList;
import java.util.List;

public class ModeManagerActivity extends BLEInitActivity {
    private        BleManager             bleManager;
    /**
     * Tab titles, in the same order as the fragments added in setupModePager: index 0 is the day
     * page, 1 the maternity page and 2 the custom page.
     */
    private        String[]                                   modeTitles         = {"日常模式", "母婴模式", "自定义模式"};
    private        List<Fragment>                             fragments          = new ArrayList<>();
    private        MyProgressDialog                           progressDialog;
    @BindView(R.id.ll_title)
    public       LinearLayout  llTitle;
    @BindView(R.id.rl_back)
    public       RelativeLayout  rlBack;
    @BindView(R.id.tv_headLine)
    public       TextView        tvHeadLine;
    @BindView(R.id.tl_mode)
    public       TabLayout       tlMode;
    @BindView(R.id.vp_mode)
    public       ViewPagers      vpMode;
    private        DayModeFragment        dayModeFragment;
    private        MoAChModeFragment      maternityModeFragment;
    private        IndividaModeFragment   customModeFragment;
    private       BluetoothHelper bluetoothHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modemanager);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        progressDialog = new MyProgressDialog(this);
        bluetoothHelper = AlbeViaApplication.bluetoothHelper;
        if(bluetoothHelper!=null) {
            bleManager = bluetoothHelper.getBleManager();
        }
        // The connection check runs before any pager setup, so a disconnected device never gets
        // fragments created.
        if (bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()) != null
                && bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()).isConnected()) {
            setupModePager();
        } else {
            ToastUtils.showToast("连接断开了，请重新连接~", true);
            // Finishing here leaves the pager without an adapter; nothing else in onCreate depends
            // on it.
            finish();
        }
    }

    private void setupModePager() {
        tvHeadLine.setText("模式管理");
        dayModeFragment = DayModeFragment.newInstance();
        maternityModeFragment = MoAChModeFragment.newInstance();
        customModeFragment = IndividaModeFragment.newInstance();
        // The order of these adds fixes the page index, and a device mode number maps to a page
        // through it.
        fragments.add(dayModeFragment);
        fragments.add(maternityModeFragment);
        fragments.add(customModeFragment);
        HistoryPagerAdapter pagerAdapter = new HistoryPagerAdapter
                (getSupportFragmentManager(), fragments, modeTitles);
        vpMode.setAdapter(pagerAdapter);
        tlMode.setupWithViewPager(vpMode);
        // The limit of 3 is at least the page count, so all three fragments stay alive offscreen
        // and customModeFragment can be refreshed while another tab is showing.
        vpMode.setOffscreenPageLimit(3);
        vpMode.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes are only logged; selecting a tab sends nothing to the device.
                ToastUtils.logDebug("housegooperate", "position：" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void syncModeFromDevice() {
        // The dialog stays up until the data-report reply or error arrives; both callbacks dismiss
        // it.
        if (progressDialog != null)
            progressDialog.show();
        HouseGoOperate deviceOperator = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
        if (deviceOperator != null) {
            deviceOperator.writeCommend(CommonUtils.dataReportQuery, new HouseGoOperate
                    .WriteCallback() {
                @Override
                public void onSuccess(String reply) {
                    progressDialog.dismiss();
                    // A reply with the wrong field count for the query is dropped, and the custom
                    // page keeps its old contents.
                    if (CommonUtils.hasExpectedFieldCount(CommonUtils.dataReportQuery,
                            reply)) {
                        customModeFragment.refresh(reply, true);
                    }
                }

                @Override
                public void onError(Exception e) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onRetry() {
        loadDeviceMode();
    }

    @Override
    protected void onRetriesExhausted() {
        ToastUtils.showToast("初始化失败", true);
    }

    private void loadDeviceMode() {
        HouseGoOperate deviceOperator = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
        if (deviceOperator != null) {
            deviceOperator.writeCommend(CommonUtils.operationModeQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String reply) {
                    if (CommonUtils.hasExpectedFieldCount(CommonUtils.operationModeQuery,
                            reply)) {
                        List<String> queryResult = CommonUtils.splitQuery(reply);
                        // the fourth field of the reply is the current mode index
                        int mode = Integer.valueOf(queryResult.get(3));
                        // For example, a reply whose fourth field is "2" selects the custom page.
                        // ViewPager clamps an index outside 0..2 to the nearest page.
                        vpMode.setCurrentItem(mode);
                        syncModeFromDevice();
                        // Returning here keeps a good reply from also falling through to retry().
                        return;
                    }
                    // A reply with the wrong field count is treated like a failure and goes to the
                    // base class's retry path.
                    retry();
                }

                @Override
                public void onError(Exception e) {
                    progressDialog.dismiss();
                    retry();
                }
            });
        }
    }

    /**
     * No ids are listed here; the binding class attaches rl_back's listener, and the switch picks
     * the action by view id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
