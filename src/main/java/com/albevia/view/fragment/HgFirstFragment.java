/*
 * Drives the main air-quality screen for the selected device. It loads the user's device list
 * through HouseGoPresenter, merges it with the list kept in AppManager, picks a current device and
 * a mode (own, shared or empty), and shows readings fetched by HouseGoDataPresenter or read over
 * Bluetooth through BluetoothHelper. Two Handler loops refresh the data, one for the server source
 * and one for the Bluetooth source; each re-posts itself until mode switches, connection callbacks
 * or onStop remove it. The real-time and energy checkboxes are sent to the device as command
 * strings, then set from the reply or put back to the last confirmed state. Readings pass through
 * shared string fields that renderRealTime clears and refills on every render.
 */
package com.albevia.view.fragment;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.data.ScanResult;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.activity.LoginActivity;
import com.albevia.activity.SettingActivity;
import com.albevia.activity.WaitConnectActivity;
import com.albevia.base.BaseFragment;
import com.albevia.contract.HouseGoCallback;
import com.albevia.contract.HouseGoStatsCallback;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HgRealTime;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.HouseGoes;
import com.albevia.presenter.HouseGoDataPresenter;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.AppManager;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.ImageSaver;
import com.albevia.util.RequestCodes;
import com.albevia.util.ToastUtils;
import com.albevia.view.adapter.DeviceListAdapter2;
import com.albevia.view.custom.MyProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for list rows, popup-menu rows and presenter replies, so server results
 * come back through the on...Loaded and on...Failed methods further down.
 */
public class HgFirstFragment extends BaseFragment
                             implements View.OnClickListener,
                                        AdapterView.OnItemClickListener,
                                        HouseGoCallback.DeleteHgCallback,
                                        HouseGoCallback.HouseGoDetailCallback,
                                        HouseGoCallback.HouseGoListCallback,
                                        HouseGoStatsCallback.HgRealTimeCallback {

    /**
     * Argument key that onCreate reads; when it is true, the stored current device id is replaced
     * with VIRTUAL_ID before anything loads.
     */
    private static final String PARAM_ARG = "virtual_flag";

    // Device picker
    @BindView(R.id.btn_headLine)
    public Button btnHeadLine;
    /**
     * Anchor view passed to CommonUtils.calculatePopupPosition when the shared-device popup menu
     * is placed.
     */
    @BindView(R.id.view)
    public View headline;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    /**
     * Dropdown of devices under the headline button; toggleDeviceList rebuilds its adapter each
     * time it opens, and onResume hides it.
     */
    @BindView(R.id.lv_devices)
    public ListView lvDevices;

    // Operation mode switcher
    @BindView(R.id.ll_wifible_timer)
    public LinearLayout llWifibleTimer;
    /**
     * The Wi-Fi and Bluetooth images act as a two-way source switch; their selected state mirrors
     * which refresh loop the user last chose, and Wi-Fi is selected in onViewCreated.
     */
    @BindView(R.id.switch_wifi)
    public ImageView ivSwitchWifi;
    @BindView(R.id.switch_ble)
    public ImageView ivSwitchBle;

    // Real-time / energy mode toggles
    @BindView(R.id.ll_realaEnergy)
    public LinearLayout llRealaEnergy;
    /**
     * Shows the device's indicator mode, checked when realParam is "0"; a click flips it at once,
     * and the device reply then confirms it or restoreRealCheck reverts it.
     */
    @BindView(R.id.ck_real)
    public CheckBox ckReal;
    /**
     * Shows the device's battery-save mode, checked when energyParam is "1", and is confirmed or
     * reverted the same way as ckReal.
     */
    @BindView(R.id.ck_energy)
    public CheckBox ckEnergy;

    // Pollutant selector
    @BindView(R.id.rbtn_pm25)
    public RadioButton rbtnPm25;
    @BindView(R.id.rbtn_pm10)
    public RadioButton rbtnPm10;
    @BindView(R.id.rbtn_tvoc)
    public RadioButton rbtnTvoc;
    @BindView(R.id.rbtn_hcho)
    public RadioButton rbtnHcho;
    @BindView(R.id.rbtn_eco2)
    public RadioButton rbtnEco2;

    // Reading display
    @BindView(R.id.tv_pm)
    public TextView tvPm;
    /**
     * Holds the main number for whichever pollutant is selected, not just PM2.5.
     */
    @BindView(R.id.tv_pm25)
    public TextView tvPm25;
    @BindView(R.id.tv_ppm)
    public TextView tvPpm;
    /**
     * Shows the level label returned by evaluateLevel, or nothing when there is no value.
     */
    @BindView(R.id.tv_air)
    public TextView tvAir;
    // Outdoor reference values
    @BindView(R.id.ll_outdoor)
    public LinearLayout llOutdoor;
    @BindView(R.id.tv_odNumber)
    public TextView tvOdNumber;
    @BindView(R.id.tv_temp)
    public TextView tvTemp;
    @BindView(R.id.tv_humidify)
    public TextView tvHumidify;

    @BindView(R.id.relative_house_go)
    public RelativeLayout rlHouseGoHome;
    @BindView(R.id.iv_shareFirst)
    public ImageView ivShareFirst;
    @BindView(R.id.relative_home)
    public RelativeLayout rlHome;
    /**
     * First-run hint image; showTurnHint shows it, and a click on it or hideTurnHint hides it
     * again.
     */
    @BindView(R.id.iv_turn)
    public ImageView ivTurn;

    // Overflow menu
    private PopupWindow popupMenu;
    /**
     * Rows of the shared-device popup; showPopupMenu looks them up again and rewires them each
     * time it builds a new window.
     */
    public LinearLayout llConnectDevice; // 连接蓝牙
    public LinearLayout llDeleteDevice; // 删除当前设备

    /**
     * Shows the advice text, which is the server's advice or, whenever a value is evaluated, the
     * text evaluateLevel picks.
     */
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    // Indoor sensor readings
    private String pm25;
    /**
     * These strings are filled from the latest HgRealTime by renderRealTime; an empty string means
     * no value, and each branch that parses a number checks for it first.
     */
    private String outdoorPm25;
    private String outdoorPm10;
    private String outdoorAqi;
    private String hcho;
    private String tvoc;
    private String pm10;
    private String co2;
    private String temperature;
    private String humidity;
    /**
     * Written twice per render: first from the data's advice, then overwritten by evaluateLevel
     * whenever a value is shown, so the server text survives only when no number is displayed.
     */
    private String advice;

    /**
     * Advice texts that evaluateLevel picks. ADVICE_FRESH is the default whenever a value is
     * evaluated; the others replace it once a reading passes its pollutant's first warning band.
     */
    private static final String ADVICE_FRESH = "空气清新，适宜工作和学习";      // 默认
    private static final String ADVICE_STUFFY = "空气浑浊，开窗通通风吧";      // eCO2超标
    private static final String ADVICE_FORMALDEHYDE = "甲醛超标啦，打开除醛设备清新一下";  // 甲醛超标
    private static final String ADVICE_VOLATILE_SEVERE = "可挥发性气体严重超标，开窗通通风吧"; // TVOC轻度以上
    private static final String ADVICE_EXCEED_PURIFY = "超标啦，打开空气净化器清新一下";  // PM10污染
    private static final String ADVICE_EXCEED_PURIFY_ALT = "超标啦，打开空气净化器清新一下"; // PM2.5污染

    /**
     * Asked for a bind when there is nothing to show: loadCurrentDevice calls it when logged out
     * with a non-virtual id, and updateDeviceView calls it when the filtered list is empty.
     */
    public interface BindListener {
        void onBindRequired();
    }

    private BindListener bindListener;
    private HouseGoPresenter devicePresenter;
    private HouseGoDataPresenter realTimePresenter;

    /**
     * Told after each non-initial render, with the current device id, the displayed pollutant name
     * and userId.
     */
    public interface TypeChangeListener {
        void onTypeChanged(String deviceId, String pollutant, String userId);
    }

    private TypeChangeListener typeListener;
    /**
     * Read from AppManager when the fragment is built; onCreate (virtual flag) and
     * loadCurrentDevice (logged out) may replace it.
     */
    private String userId = AppManager.getInstance().getUserId();
    /**
     * Holds one of the MODE_ constants, set by switchToMode and by onDeviceConnected; it starts at
     * 0, which equals MODE_OWN, and it decides what the settings button and connection callbacks
     * do.
     */
    private int deviceMode;

    private static final int MODE_OWN = 0;
    private static final int MODE_SHARED = 1;
    private static final int MODE_EMPTY = 2;

    /**
     * Id of the placeholder device; appendVirtualDevices adds a row with it, filterDevices removes
     * it, and the same literal also appears inline in updateDeviceView and appendVirtualDevices.
     */
    private static final String VIRTUAL_ID = "99999";
    /**
     * Set by switchToMode before each data request; onRealTimeLoaded compares it with VIRTUAL_ID,
     * and renderRealTime passes it to the listener.
     */
    private String currentDeviceId;
    /**
     * Radio-button view id of the chosen pollutant; the render callers treat 0 as PM2.5.
     */
    private int selectedPollutantId;
    private BluetoothHelper bluetoothHelper;
    private com.clj.fastble.BleManager bleManager;
    /**
     * Before each of these dialogs is made, its field is checked for a dialog that is already
     * showing, so repeated triggers do not stack copies.
     */
    private CustomDialogFragment goMainDialog;       // 跳到登录界面dialog
    private CustomDialogFragment deleteDialog;
    private CustomDialogFragment realBleDialog;
    private CustomDialogFragment energyBleDialog;
    private CustomDialogFragment bleOffDialog;
    private CustomDialogFragment wifiOffDialog;

    private HgShareDialogFragment shareDialog;
    private boolean bleOn;                            // the default state of the ble toggle switch
    /**
     * wifiOn is set in onCreate and by each Wi-Fi loop run, and is cleared only in onDestroy;
     * refreshWifiData sends requests only while it is true and bleOn is false.
     */
    private boolean wifiOn;
    /**
     * Time of the last accepted settings click; another click within 1200 ms is rejected.
     */
    private long lastClickTime;
    /**
     * Gap between Wi-Fi loop runs once the loop has started; the first run waits the fixed 7000 ms
     * that startRefresh uses.
     */
    private static final Long wifiRefreshInterval = (long) (1000 * 30);      // 30s
    private static final long bleRefreshInterval = 7000;    // 7s
    /**
     * How long selectDevice waits before refreshFailTask reports a failure, unless a render
     * removes the task first.
     */
    private static final Long refreshFailDelay = (long) (1000 * 5);
    /**
     * Each loop posts to its own Handler, so removing one task leaves the other loop running.
     */
    private Handler bleHandler;
    private Handler wifiHandler;
    private Handler timeoutHandler;
    /**
     * Data currently on screen; pollutant clicks re-render from it. Server replies and Bluetooth
     * reads replace it, and a failed load sets it to null.
     */
    private HgRealTime realTime;
    /**
     * Holds the last reading built from a Bluetooth reply; readBleRealTime reuses this object for
     * every read.
     */
    private HgRealTime bleRealTime;

    /**
     * Current command values: realParam is "0" for real-time and "1" otherwise, energyParam is "1"
     * for on and "0" for off, and paramId is the last field of a mode reply, with PM25 as the
     * fallback.
     */
    private String realParam;
    private String energyParam;
    private String paramId;
    /**
     * Confirmed checkbox states; the restore methods set the checkboxes and params back to these
     * after a refused or failed write.
     */
    private boolean realChecked;
    private boolean energyChecked;
    private MyProgressDialog refreshDialog;
    private MyProgressDialog connectDialog;
    private MyProgressDialog initDialog;
    /**
     * Read from housegoStore in onCreate; renderRealTime clears it and writes false to the store
     * after showing the hint once.
     */
    private boolean firstEntry;                      // 第一次进来的标志
    /**
     * Set in onResume so the next MODE_OWN switch runs initBleDevice one time; switchToMode clears
     * it.
     */
    private boolean pendingLoad;

    /**
     * Working device list, usually the merged server and stored entries with the virtual and add
     * rows appended; onItemClick indexes it directly, so its order must match the adapter that
     * toggleDeviceList builds from it.
     */
    private List<HouseGo> devices;

    public HgFirstFragment() {
    }

    /**
     * Create instances through this factory: onCreate does all its setup only when arguments are
     * present, and this method always supplies them.
     */
    public static HgFirstFragment newInstance(boolean virtualFlag) {
        HgFirstFragment fragment = new HgFirstFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_ARG, virtualFlag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBindListener(BindListener listener) {
        this.bindListener = listener;
    }

    public void setTypeListener(TypeChangeListener listener) {
        this.typeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters, handlers, dialogs and the list are created only inside this block.
        if (getArguments() != null) {
            // The virtual flag selects VIRTUAL_ID as the current device and takes the user id from
            // loginStore.
            if (getArguments().getBoolean(PARAM_ARG)) {
                // 虚拟设备的情况
                AppManager.getInstance().setHousegoId(VIRTUAL_ID);
                userId = CommonUtils.loginStore.getString("uid");
            }

            // 初始化
            devices = new ArrayList<>();
            // Uses the application-level helper if there is one; otherwise bleManager stays null
            // until a settings click in MODE_OWN creates both through
            // BluetoothHelper.getInstance().
            bluetoothHelper = AlbeViaApplication.bluetoothHelper;
            if (bluetoothHelper != null) {
                bleManager = bluetoothHelper.getBleManager();
            }
            devicePresenter = new HouseGoPresenter(this);
            realTimePresenter = new HouseGoDataPresenter(this);
            bleHandler = new Handler();
            wifiHandler = new Handler();                // 第一个进来会启动
            timeoutHandler = new Handler();          // 加载失败的Handler
            // The progress dialogs are built from the activity, which is attached by the time
            // onCreate runs.
            refreshDialog = new MyProgressDialog(getActivity());
            connectDialog = new MyProgressDialog(getActivity());
            initDialog = new MyProgressDialog(getActivity());

            // 刚进来的情况
            wifiOn = true;
            bleOn = false;
            selectedPollutantId = R.id.rbtn_pm25;               // 默认PM2.5
            // Defaults to true when nothing is stored, so the turn hint appears on the first
            // render until renderRealTime stores false.
            firstEntry = CommonUtils.housegoStore.getBoolean("isFirstInHouseGo", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainfirst, container, false);
        // Binds the @BindView fields, including tvDeleteDevice declared further down, and the
        // @OnClick handler; these views can be used only after this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wi-Fi starts as the selected source, matching wifiOn true and bleOn false from onCreate.
        ivSwitchWifi.setSelected(true);
    }



    /**
     * Single click handler for the bound views; other code also calls it directly with ivSwitchBle
     * or ivSwitchWifi to switch the source without a tap.
     */
    @OnClick({R.id.btn_headLine, R.id.iv_setting, R.id.switch_wifi, R.id.iv_shareFirst,
            R.id.switch_ble, R.id.ck_real, R.id.ck_energy,
            R.id.rbtn_pm25,R.id.rbtn_pm10,R.id.rbtn_tvoc,R.id.rbtn_hcho,R.id.rbtn_eco2,R.id.iv_turn
    })
    public void onFragmentClick(View view) {
        switch (view.getId()) {
            case R.id.ck_real:
                toggleRealTime();            // 开启关闭实时模式
                break;
            case R.id.ck_energy:
                toggleEnergy();              // 开启关闭节能模式
                break;
            case R.id.btn_headLine:
                toggleDeviceList();                   // 切换设备列表的显示
                break;
            case R.id.iv_setting:
                // 防止多次点击控件
                if (System.currentTimeMillis() - lastClickTime <= 1200){
                    ToastUtils.showToast("您的点击速度过快，请等待1~2秒后重试");

                    break;
                }
                lastClickTime = System.currentTimeMillis();

                // An own device connects over Bluetooth, and bleCallback then opens
                // SettingActivity; a shared device opens the popup menu. MODE_EMPTY does nothing
                // here, and the button is hidden in that mode.
                if (deviceMode == MODE_OWN) {                        // 我的设备模式下点击，连接蓝牙
                    // Creates the helper and the manager on demand when the application did not
                    // provide them.
                    if (bluetoothHelper == null || bleManager == null){
                        bluetoothHelper = BluetoothHelper.getInstance();
                        bleManager = bluetoothHelper.init(AlbeViaApplication.getInstance());
                        bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(), bleCallback);
                    } else {
                        bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),bleCallback);
                    }

                } else if (deviceMode == MODE_SHARED) {                // 分享设备模式下点击，展开菜单
                    showPopupMenu();
                }
                break;
            case R.id.iv_shareFirst:
                shareScreen();                      // 分享图片
                break;
            case R.id.switch_ble:
                // Shows the stored Bluetooth reading right away (blank if none yet) and starts the
                // 7 s Bluetooth loop. The Wi-Fi loop is left scheduled, but refreshWifiData skips
                // its request while bleOn is true.
                showRealTime(bleRealTime, selectedPollutantId);  // 更新界面
                realTime = bleRealTime;             // 保存数据
                ivSwitchBle.setSelected(true);
                ivSwitchWifi.setSelected(false);
                if(!bleOn) {
                    bleOn = true;
                }
                // startRefresh first removes any pending run, so repeated taps still leave a
                // single scheduled loop.
                startRefresh(bleHandler, bleRefreshTask);       // 启动定时任务

                // Saves the chosen source on the current device in the stored list, which
                // syncSwitchState later reads to restore the switch.
                updateBleFlag();
                break;
            case R.id.switch_wifi:
                // Resolves the current device again, which also requests fresh server data through
                // switchToMode, before the Wi-Fi loop is restarted.
                updateDeviceView();
                ivSwitchWifi.setSelected(true);
                ivSwitchBle.setSelected(false);
                if (!wifiOn) {
                    wifiOn = true;
                }
                // The Bluetooth loop is stopped before bleOn is cleared; otherwise a pending
                // bleRefreshTask run would set bleOn back to true.
                if (bleOn) {
                    stopRefresh(bleHandler, bleRefreshTask);    // 停止蓝牙获取数据
                    bleOn = false;
                }
                startRefresh(wifiHandler, wifiRefreshTask);
                updateBleFlag();    // 更新ble标记，现在是用了Wifi
                break;
            case R.id.iv_turn:
                // Dismisses the first-run hint that showTurnHint made visible.
                ivTurn.setVisibility(View.GONE);
                break;
            // Each pollutant click re-renders the held realTime; if realTime is null, the display
            // is cleared instead.
            case R.id.rbtn_pm25:                      // pm2.5
                selectedPollutantId = R.id.rbtn_pm25;
                showRealTime(realTime, selectedPollutantId);
                break;
            case R.id.rbtn_pm10:                       // pm10
                selectedPollutantId = R.id.rbtn_pm10;
                showRealTime(realTime, selectedPollutantId);
                break;
            case R.id.rbtn_tvoc:
                selectedPollutantId = R.id.rbtn_tvoc;                        // tvoc
                showRealTime(realTime, selectedPollutantId);
                break;
            case R.id.rbtn_hcho:
                selectedPollutantId = R.id.rbtn_hcho;                        // 甲醛
                showRealTime(realTime, selectedPollutantId);
                break;
            case R.id.rbtn_eco2:
                selectedPollutantId = R.id.rbtn_eco2;
                showRealTime(realTime, selectedPollutantId);
                break;
        }
    }

    private void toggleDeviceList() {
        // When opening, strips the virtual and empty-id rows, appends fresh virtual and add rows,
        // and keeps that list in devices, so a row position in onItemClick points at the same
        // entry the adapter shows.
        if (lvDevices.getVisibility() == View.GONE) {   // 设备列表被隐藏
            lvDevices.setVisibility(View.VISIBLE);
            // listView显示的数据过滤
            devices = filterDevices(devices);
            // 追加虚拟设备和“添加设备”项
            devices = appendVirtualDevices(devices);
            DeviceListAdapter2 adapter = new DeviceListAdapter2(devices, getActivity());
            lvDevices.setAdapter(adapter);
            lvDevices.setOnItemClickListener(this);     // 设置listview点击事件
        } else if (lvDevices.getVisibility() == View.VISIBLE) {     // 设备列表在显示
            lvDevices.setVisibility(View.GONE);
        }
    }

    private void showPopupMenu() {
        // A second tap while the menu is open closes it; otherwise a new window is inflated and
        // wired each time.
        if ((popupMenu != null) && (popupMenu.isShowing())) {
            popupMenu.dismiss();
            return;
        } else {
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_poptitle, null);
            popupMenu = new PopupWindow(titleView);
            // Need to set the width to show
            popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupMenu.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            // Allows a touch outside the window to dismiss it.
            popupMenu.setOutsideTouchable(true);
            // 初始化弹出窗口的点击事件Listener
            llConnectDevice = titleView.findViewById(R.id.ll_connectDevice);
            llDeleteDevice = titleView.findViewById(R.id.ll_deleteDevice);
            llConnectDevice.setOnClickListener(this);
            llDeleteDevice.setOnClickListener(this);

            // The window's position comes from the headline view and the inflated menu content.
            int[] pos = CommonUtils.calculatePopupPosition(headline, titleView);
            popupMenu.showAtLocation(titleView, Gravity.TOP | Gravity.START, pos[0], pos[1]);

        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two popup-menu rows wired in showPopupMenu; both close the menu first.
        switch (view.getId()) {
            case R.id.ll_connectDevice:
                // 点击连接蓝牙后需要先关闭popupmenu
                popupMenu.dismiss();
                // Connects with bleCallback, which in MODE_SHARED uploads the scanned device, or
                // marks it as own when there is no network.
                bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),bleCallback);
                break;
            case R.id.ll_deleteDevice:
                // 点击删除设备后需要先关闭popupmenu
                popupMenu.dismiss();
                // Does nothing while a confirmation is already on screen.
                if (deleteDialog != null && deleteDialog.getDialog() != null && deleteDialog.getDialog().isShowing()) {

                } else {
                    // Confirming sends the delete to the server; the answer comes back in
                    // onDeleteHgSuccess or onDeleteHgFailure.
                    deleteDialog = CustomDialogFragment.newInstance(
                            1,
                            "确认删除设备吗？",
                            null,
                            "确定", "取消", 0,
                            new CustomDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    // 删除当前设备
                                    deleteDevice();
                                    deleteDialog.getDialog().dismiss();
                                }
                            },
                            new CustomDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    deleteDialog.getDialog().dismiss();
                                }
                            });
                    deleteDialog.show(getActivity().getSupportFragmentManager(), "deleteFragment");
                }
                break;
        }
    }

    // 点击删除设备按钮
    private void deleteDevice() {
        // Deletes the current device id for userId; the current id itself is left unchanged here.
        devicePresenter.deleteHouseGoDevice(userId, AppManager.getInstance().getHousegoId());
    }

    @Override
    public void onDeleteHgSuccess(DeleteHgResponse response) {
        // A non-zero code is ignored silently. On success the id is removed from AppManager's
        // stored list and the list is fetched again, so updateDeviceView picks the current device
        // anew.
        if (response.getCode() == 0) {
            ToastUtils.showToast("删除成功", true);
            AppManager.getInstance().removeHouseGo(AppManager.getInstance().getHousegoId());
            // 重新请求界面，再进行更新
            fetchDeviceList();
        }
    }

    @Override
    public void onDeleteHgFailure(Throwable throwable) {
        // Failure leaves the list and the current device as they were.
        ToastUtils.showToast("删除失败，请稍后重试~", true);
    }

    /**
     * Connection callback for the settings button and the popup's connect row. Scanning and
     * connecting show connectDialog and pause both loops; each failure closes the dialog and, for
     * an own device, restarts the loops through restoreConnection; success passes the operate to
     * onDeviceConnected.
     */
    private HouseGoOperate.ServiceCallback bleCallback = new HouseGoOperate.ServiceCallback() {
        @Override
        public void onScanning() {
            if (connectDialog != null) {
                connectDialog.setMessage("连接蓝牙中...");
                connectDialog.show();
            }
        }

        @Override
        public void onConnecting() {
            ToastUtils.logDebug("housego","重连：连接中。。");
            // 显示正在连接蓝牙的对话框
            if (connectDialog != null && !connectDialog.isShowing()) {
                connectDialog.setMessage("连接蓝牙中...");
                connectDialog.show();
            }
            // 停止两种模式的数据请求
            stopAllRefresh();
        }

        @Override
        public void onConnectFail(Exception e) {
            connectDialog.dismiss();
            ToastUtils.showToast(e.getMessage());
            // Shared and empty devices keep their loops stopped after a failed connect, as
            // switchToMode left them.
            restoreIfOwn();
        }

        @Override
        public void onDisConnected(int status, BluetoothGatt gatt) {
            ToastUtils.showToast("连接断开了", true);
            connectDialog.dismiss();
            restoreIfOwn();
        }

        @Override
        public void onSuccess(HouseGoOperate operate) {
            ToastUtils.logDebug("housego","重连：连接成功");
            connectDialog.dismiss();
            // 连接成功之后
            onDeviceConnected(operate);
        }

        @Override
        public void findNotifyError(BluetoothGatt gatt) {
            ToastUtils.logDebug("housego","重连：打开通知失败");
            connectDialog.dismiss();
            restoreIfOwn();
        }

        @Override
        public void onConnectTimeOut() {
            ToastUtils.logDebug("housego","重连：连接超时");
            ToastUtils.showToast("连接超时", true);
            connectDialog.dismiss();
            restoreIfOwn();
        }
    };

    /**
     * Removes pending runs of both loops; they come back only through startRefresh.
     */
    private void stopAllRefresh() {
        stopRefresh(bleHandler, bleRefreshTask);
        stopRefresh(wifiHandler, wifiRefreshTask);
    }

    /**
     * Only an own device gets its loops back after a connection attempt; the other modes keep
     * theirs stopped.
     */
    private void restoreIfOwn() {
        if (deviceMode == MODE_OWN) {         // 我的设备
            restoreConnection();
        }
    }

    // 重新连接
    private void restoreConnection() {
        // Replays the last source choice. With bleOn true the Bluetooth switch is clicked and, if
        // wifiOn, the Wi-Fi loop is restarted too, so both are scheduled but Wi-Fi requests are
        // skipped while bleOn holds; otherwise the Wi-Fi click starts the Wi-Fi loop.
        if (bleOn) {
            onFragmentClick(ivSwitchBle);
            if (wifiOn) {
                startRefresh(wifiHandler, wifiRefreshTask);
            }
        } else {    // bleOn为false的时候
            onFragmentClick(ivSwitchWifi);      // 不用判断因为会开启
        }
    }

    // 打开或关闭实时
    private void toggleRealTime() {
        // When bleManager.isBlueEnable() is false, a connect dialog is offered and both checkboxes are reset
        // to their confirmed states. Otherwise a fresh connection is made and the write goes
        // through the operate it yields.
        if (!bleManager.isBlueEnable()) {     // 当前蓝牙被禁用
            // 蓝牙有一个保底对话框
            if (realBleDialog == null  || realBleDialog.getDialog() == null || !realBleDialog.getDialog().isShowing()) {
                // The checkbox has already flipped on the click, so after the dialog is shown both
                // checkboxes go back to realChecked and energyChecked; the mode is not written on
                // this path.
                realBleDialog = CustomDialogFragment.newInstance(1,
                        "蓝牙连接已断开，开启实时功能需要连接蓝牙",
                        null,
                        "连接", "稍后",0,
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                // Calls ensureEnabled on the helper and closes the dialog; the
                                // checkbox was already put back, so nothing is sent to the device.
                                bluetoothHelper.ensureEnabled();
                                realBleDialog.getDialog().dismiss();
                            }
                        },
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                realBleDialog.getDialog().dismiss();
                            }
                        });
                realBleDialog.show(getActivity().getSupportFragmentManager(), "realfragment");
                // 设置为之前的checkbox
                restoreRealCheck();
                restoreEnergyCheck();
            }
        } else {    // 当前是开启状态的，可以进行操作
            // 必须重新连接，拿到operate
            bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),new HouseGoOperate.ServiceCallback() {
                @Override
                public void onScanning() {
                }

                @Override
                public void onConnecting() {
                }

                @Override
                public void onConnectFail(Exception e) {
                    // 没有连接上，还保持原来的样子
                    ToastUtils.showToast(e.getMessage());
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                @Override
                public void onDisConnected(int status,BluetoothGatt gatt) {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                // The operate passed in is not used; writeRealMode looks it up again through
                // getOperate for the current id.
                @Override
                public void onSuccess(HouseGoOperate operate) {
                    // 改变操作模式的情况
                    writeRealMode();
                }

                @Override
                public void findNotifyError(BluetoothGatt gatt) {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                @Override
                public void onConnectTimeOut() {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }
            });
        }
    }

    // 打开或关闭节能
    private void toggleEnergy() {
        // Mirrors toggleRealTime for the energy checkbox: with Bluetooth off it offers the connect
        // dialog and reverts both checkboxes, otherwise a reconnect ends in writeEnergyMode.
        if (!bleManager.isBlueEnable()) {  // 当前蓝牙被禁用
            if (energyBleDialog == null || energyBleDialog.getDialog() == null || !energyBleDialog.getDialog().isShowing()) {
                energyBleDialog = CustomDialogFragment.newInstance(1,
                        "蓝牙连接已断开，开启节能功能需要连接蓝牙",
                        null,
                        "连接", "稍后",0,
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                bluetoothHelper.ensureEnabled();
                                energyBleDialog.getDialog().dismiss();
                            }
                        },
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                energyBleDialog.getDialog().dismiss();
                            }
                        });
                // Uses the same fragment tag as the real-time dialog.
                energyBleDialog.show(getActivity().getSupportFragmentManager(), "realfragment");
                // 设置为之前的checkbox
                restoreRealCheck();
                restoreEnergyCheck();
            }
        } else {    // 当前是开启状态的，可以进行操作
            // 必须重新连接，拿到operate
            bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),new HouseGoOperate.ServiceCallback() {
                @Override
                public void onScanning() {

                }

                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnectFail(Exception e) {
                    ToastUtils.showToast(e.getMessage());
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                @Override
                public void onDisConnected(int status,BluetoothGatt gatt) {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                @Override
                public void onSuccess(HouseGoOperate operate) {
                    writeEnergyMode();
                }

                @Override
                public void findNotifyError(BluetoothGatt gatt) {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }

                @Override
                public void onConnectTimeOut() {
                    restoreRealCheck();
                    restoreEnergyCheck();
                }
            });
        }
    }

    /**
     * Captures rlHome into a bitmap, saves it through ImageSaver, and opens HgShareDialogFragment
     * with the saved path and the current local time formatted as yyyy/MM/dd HH:mm:ss; onStart
     * dismisses it when the fragment is shown again.
     */
    private void shareScreen() {
        // 显示分享图片的对话框
        Bitmap b = ImageSaver.getInstance().captureView(rlHome);
        String picPath = ImageSaver.getInstance().saveBitmap(getActivity(), b, "rlHome");
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String timeText = df.format(new Date());
        shareDialog = HgShareDialogFragment.newInstance(timeText, "实时数据记录", picPath, RequestCodes.firstCode);
        // Shown through the framework fragment manager, unlike the other dialogs here, which use
        // the support manager.
        shareDialog.show(getActivity().getFragmentManager(), "sharedHome");
    }

    // 更新ble标记
    private void updateBleFlag() {
        // Finds the current device, sets its Bluetooth flag from bleOn, merges with AppManager's
        // stored list and saves the filtered result; devices is reassigned inside the loop, which
        // is why the loop breaks right after.
        for (int i = 0; i < devices.size(); i++) {
            HouseGo house = devices.get(i);
            // 想找到当前的HouseGo设备
            if (house.getDeviceId().equals(AppManager.getInstance().getHousegoId())) {
                if (bleOn) {    // 蓝牙在开启
                    house.setBleGetData(true);
                } else {
                    house.setBleGetData(false);
                }

                // 标记完存起来
                devices = mergeDevices(devices, AppManager.getInstance().getHouseGoList());
                AppManager.getInstance().setHouseGoList(filterDevices(devices));
                break;
            }
        }
    }

    /**
     * Removes any pending run, then schedules the task after 7000 ms; from then on the task
     * re-posts itself with its own interval. For example, the Wi-Fi loop then runs at about 7 s,
     * 37 s and 67 s after the click.
     */
    private void startRefresh(Handler handler, Runnable task) {
        stopRefresh(handler, task);
        if (handler != null) {
            handler.postDelayed(task, 7000);
        }
    }

    // Timer task for real-time reading
    Runnable bleRefreshTask = new Runnable() {
        // Each run sets bleOn, starts a reconnect and read, and re-posts itself 7 s later without
        // waiting for the read to finish; only stopRefresh ends the chain.
        @Override
        public void run() {
            bleOn = true;
            refreshBleData();
            ToastUtils.logDebug("housego","正在重新获取ble实时数据");
            bleHandler.postDelayed(this, bleRefreshInterval);
        }

    };

    private void refreshBleData() {
        // When bleManager.isBlueEnable() is false and a network exists, the user is offered the Wi-Fi source
        // instead of reading. In every other case a reconnect is made and a reading is requested
        // when it succeeds.
        if (!bleManager.isBlueEnable() && CommonUtils.isNetworkConnected()) {
            // If the Bluetooth-off dialog is already showing, this run does nothing.
            if (bleOffDialog == null || bleOffDialog.getDialog() == null || !bleOffDialog.getDialog().isShowing()) {
                bleOffDialog = CustomDialogFragment.newInstance(1,
                        "蓝牙已断开，可尝试通过网络获取数据",
                        null,
                        "连接网络", "取消",0,
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                // 切换到网络
                                onFragmentClick(ivSwitchWifi);
                                bleOffDialog.getDialog().dismiss();
                            }
                        },
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                bleOffDialog.getDialog().dismiss();
                            }
                        });
                bleOffDialog.show(getActivity().getSupportFragmentManager(), "bleofffragment");

            }
        } else {
            // 必须重新连接，拿到operate
            bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),new HouseGoOperate.ServiceCallback() {
                @Override
                public void onScanning() {

                }

                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnectFail(Exception e) {
                    // 没有连接上，还保持原来的样子
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onDisConnected(int status,BluetoothGatt gatt) {

                }

                @Override
                public void onSuccess(HouseGoOperate operate) {
                    readBleRealTime();
                }

                @Override
                public void findNotifyError(BluetoothGatt gatt) {

                }

                @Override
                public void onConnectTimeOut() {

                }
            });


        }
    }

    // Timer task for server data
    Runnable wifiRefreshTask = new Runnable() {
        // Each run sets wifiOn, lets refreshWifiData fetch the list, and re-posts itself after
        // wifiRefreshInterval, 30 s.
        @Override
        public void run() {
            wifiOn = true;
            refreshWifiData();
            ToastUtils.logDebug("housego","正在重新获取服务器实时数据");
            wifiHandler.postDelayed(this, wifiRefreshInterval);
        }
    };

    private void refreshWifiData() {
        // Network switch state, check for updates then render new device list
        if (!bleOn && wifiOn) {             // ble为false就请求
            // With a network the device list is fetched; onHouseGoesLoaded then calls
            // updateDeviceView, whose switchToMode also requests fresh real-time data.
            if (CommonUtils.isNetworkConnected()) {
                fetchDeviceList();
            } else {        // 没有网络的情况
                // 拿到operate对象判断ble是否连接
                HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
                if(operate != null && operate.isConnected()){
                    if (wifiOffDialog == null || wifiOffDialog.getDialog() == null || !wifiOffDialog.getDialog().isShowing()) {
                        wifiOffDialog = CustomDialogFragment.newInstance(1,
                                "网络已断开，可尝试通过蓝牙获取数据",
                                null,
                                "连接蓝牙", "取消", 0,
                                new CustomDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        // 切换到蓝牙
                                        onFragmentClick(ivSwitchBle);
                                        wifiOffDialog.getDialog().dismiss();
                                    }
                                }, new CustomDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        wifiOffDialog.getDialog().dismiss();
                                    }
                                });
                        wifiOffDialog.show(getActivity().getSupportFragmentManager(), "wifiofffragment");
                    }
                }
            }
        }

    }

    /**
     * Accepts a null handler, which is the case when onCreate skipped its setup.
     */
    private void stopRefresh(Handler handler, Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * HouseGo List Page
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions past the end of devices are ignored. A valid click disposes both presenters
        // and replaces them with new ones before the row is handled.
        if (devices.size() > i) {
            devicePresenter.dispose();
            realTimePresenter.dispose();
            devicePresenter = new HouseGoPresenter(this);
            realTimePresenter = new HouseGoDataPresenter(this);

            HouseGo house = devices.get(i);
            int deviceType = house.getType();
            lvDevices.setVisibility(View.GONE);

            // Types 0 and 1 select the row (the virtual row has type 1), type 2 is the add-device
            // row from appendVirtualDevices, and any other type does nothing beyond closing the
            // list.
            switch (deviceType) {
                case 0:
                    selectDevice(i);
                    break;
                case 1:
                    selectDevice(i);
                    break;
                case 2:         // “添加设备”字样
                    // Logged-in users go to the connect screen; others get a login prompt, shown
                    // only if none is showing already.
                    if (AppManager.getInstance().isLogin()) {       // 已经登录的情况
                        // 跳转到联网界面
                        startActivity(new Intent(getActivity(),WaitConnectActivity.class));
                    } else {        // 没登录的情况
                        if (goMainDialog != null && goMainDialog.getDialog() != null && goMainDialog.getDialog().isShowing()) {

                        } else {
                            goMainDialog = CustomDialogFragment.newInstance(
                                    8,
                                    "还未登录，请登录",
                                    null,
                                    "登录", "取消",0,
                                    new CustomDialogFragment.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            goMainDialog.getDialog().dismiss();
                                        }
                                    },
                                    new CustomDialogFragment.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            goMainDialog.getDialog().dismiss();
                                        }
                                    });
                            goMainDialog.show(getActivity().getSupportFragmentManager(), "goMain");
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Shows and stores the name, makes the row the current id, starts the failure timer and
     * switches mode: own rows go to MODE_OWN, type 1 to MODE_EMPTY, and the rest to MODE_SHARED.
     */
    private void selectDevice(int position) {
        HouseGo pickedHouse = devices.get(position);
        if (pickedHouse != null) {
            showDeviceName(pickedHouse);

            // 更新AppManager中储存的HouseGoId
            AppManager.getInstance().setHousegoId(pickedHouse.getDeviceId());

            // 初始化设备
            if (pickedHouse.isOwn()) {
                // initBleDevice acts only if a connected operate already exists for the new id.
                initBleDevice();
            }

            // refreshFailTask fires after 5 s unless renderRealTime removes it first; the data
            // request in switchToMode leads to such a render whether it succeeds or fails.
            timeoutHandler.postDelayed(refreshFailTask, refreshFailDelay);

            // 根据设备类型切换模式
            if (pickedHouse.isOwn()) {
                switchToDevice(userId, pickedHouse.getDeviceId());
            } else if (pickedHouse.getType() == 1) {
                switchToMode(userId, pickedHouse.getDeviceId(), MODE_EMPTY);
            } else {
                switchToMode(userId, pickedHouse.getDeviceId(), MODE_SHARED);
            }
        }
    }

    /**
     * Acts only for a device that is still connected: queries its real-time and energy modes, sets
     * the source switch from the device's stored flag, then replays the bleOn and wifiOn choice.
     */
    private void initBleDevice() {
        // 判断蓝牙是不是连接着
        HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        if (operate != null && operate.isConnected()) {
            initBle();          // 查询实时模式与节能模式
            syncSwitchState();  // 与图标对应
            restoreConnection();    // 为了跟状态栏对应上
        }
    }

    // Fragment生命周期
    @Override
    public void onStart() {
        super.onStart();
        // Closes a share dialog still on screen when the fragment becomes visible again.
        dismissShareDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        ToastUtils.logDebug("housego", "回到了主界面上哈啊哈哈哈哈：wifi："+wifiOn+"，ble："+bleOn);
        // Set before loading, so the MODE_OWN switch that loading leads to runs initBleDevice
        // once.
        pendingLoad = true;
        hideDeviceList();
        loadCurrentDevice();
    }

    // 里面有判断是否显示
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
            shareDialog.getDialog().dismiss();
        }
    }

    private void hideDeviceList() {
        if (lvDevices != null && lvDevices.getVisibility() == View.VISIBLE) {
            lvDevices.setVisibility(View.GONE);
        }
    }

    private void loadCurrentDevice() {
        // 进入首页的时候就要判断当前连接的是哪个设备
        if (AppManager.getInstance().isLogin()) {
            reloadDevices();
        } else {
            // 不是虚拟设备时，通知需要绑定
            if (!AppManager.getInstance().getHousegoId().equals(VIRTUAL_ID)) {
                if (bindListener != null) {
                    bindListener.onBindRequired();
                }
            } else {            // 显示虚拟设备
                // userId is read from AppManager again before the virtual device's data is
                // requested.
                userId = AppManager.getInstance().getUserId();
                switchToMode(userId, VIRTUAL_ID, MODE_EMPTY);    // 虚拟设备
            }
        }
    }

    private void reloadDevices() {
        fetchDeviceList();
    }

    private void fetchDeviceList() {
        // The answer arrives in onHouseGoesLoaded or onHouseGoesFailed.
        devicePresenter.loadOwnHouseGoes(userId);
    }

    /*拉取H-GO设备信息*/
    @Override
    public void onHouseGoesLoaded(HouseGoes house) {
        // A non-zero code leaves devices and the screen unchanged.
        if (house.getCode() == 0) {     // 成功的情况
            devices = house.getData();
            // 合并本地保存的设备
            devices = mergeDevices(devices, AppManager.getInstance().getHouseGoList());
            // 把最新获得的数据存到AppManager中
            AppManager.getInstance().setHouseGoList(filterDevices(devices));
            ToastUtils.logDebug("housego", "拉取服务器中的数据"+devices);

            // 显示设备
            updateDeviceView();
        }
    }

    @Override
    public void onHouseGoesFailed(Throwable throwable) {
        ToastUtils.logDebug("housego", "HouseGo获取设备列表错误：" + throwable.getMessage());
        // With a network, the failure is only logged and the screen stays as it is.
        if (!CommonUtils.isNetworkConnected()){
            // 如果没有网络，把本地保存的设备也展示出来
            devices = mergeDevices(devices, AppManager.getInstance().getHouseGoList());
            AppManager.getInstance().setHouseGoList(filterDevices(devices));
            updateDeviceView();
        }
    }



    // 根据当前设备是否是虚拟设备，进行界面的调整
    private void updateDeviceView() {
        // Picks the device to show. A virtual id goes straight to MODE_EMPTY. Otherwise the
        // current id is looked up in the filtered list; if it is missing, the last own device or
        // else the last shared device becomes current; an empty list asks for a bind.
        if (AppManager.getInstance().getHousegoId().equals(VIRTUAL_ID)) {
            btnHeadLine.setText("虚拟设备");
            switchToMode(userId, VIRTUAL_ID, MODE_EMPTY);    // 虚拟设备
        } else {
            if (filterDevices(devices).size() > 0) {
                // 查找当前选中的设备
                int pos = -1;
                // The filtered list is rebuilt on every access here, and the first device with a
                // matching id wins.
                for (int j = 0; j < filterDevices(devices).size(); j++) {
                    if (filterDevices(devices).get(j).getDeviceId().equals(AppManager.getInstance().getHousegoId())) {
                        pos = j;
                        break;
                    }
                }

                if (pos != -1) {

                    // 找到了对应的设备
                    HouseGo house = filterDevices(devices).get(pos);
                    // Same mode rule as selectDevice: own first, then type 1 as MODE_EMPTY,
                    // otherwise MODE_SHARED.
                    if (house.isOwn()) {           // 是我的设备
                        switchToDevice(userId, house.getDeviceId());
                    } else if (house.getType() == 1) {
                        switchToMode(userId, house.getDeviceId(), MODE_EMPTY);
                    } else {
                        switchToMode(userId, house.getDeviceId(), MODE_SHARED);
                    }
                    showDeviceName(house);
                } else {
                    // 找不到之前选中的设备
                    List<HouseGo> houseOwn = new ArrayList<>();
                    List<HouseGo> houseShared = new ArrayList<>();
                    for (HouseGo house : filterDevices(devices)) {
                        if (house.isOwn()) {
                            houseOwn.add(house);
                        } else {
                            houseShared.add(house);
                        }
                    }

                    if (houseOwn.size() > 0) {
                        // 有我的设备
                        ToastUtils.logDebug("housego", "现在我的设备的数量是：" + houseOwn.size());
                        // 在houseOwn中检查有没有设备和之前选中的设备是一样的
                        for (HouseGo house : houseOwn) {
                            if (!TextUtils.isEmpty(house.getDeviceId()) && house.getDeviceId().equals(AppManager.getInstance().getHousegoId())) {
                                // 找到了
                                ToastUtils.logDebug("housego", "找到了与之前的HousegoId的设备了");
                                switchToMode(userId, AppManager.getInstance().getHousegoId(), MODE_OWN);
                                showDeviceName(house);
                                return;
                            }
                        }

                        // 没有找到，选最后一个我的设备
                        HouseGo house = houseOwn.get(houseOwn.size() - 1);
                        AppManager.getInstance().setHousegoId(house.getDeviceId());
                        switchToMode(userId, AppManager.getInstance().getHousegoId(), MODE_OWN);
                        showDeviceName(house);
                    } else {
                        // 没有我的设备
                        if (houseShared.size() > 0) {
                            ToastUtils.logDebug("housego", "现在有别人分享给我的数量是：" + houseShared.size());
                            // With no own devices, the last shared device becomes current in
                            // MODE_SHARED.
                            HouseGo house = houseShared.get(houseShared.size() - 1);
                            AppManager.getInstance().setHousegoId(house.getDeviceId());
                            switchToMode(userId, AppManager.getInstance().getHousegoId(), MODE_SHARED);
                            showDeviceName(house);
                        }

                    }
                }
            } else {
                // 没有设备
                if (!AppManager.getInstance().getHousegoId().equals("99999")) {
                    // 通知需要绑定
                    if (bindListener != null) {
                        bindListener.onBindRequired();
                    }
                } else {
                    switchToMode(userId, VIRTUAL_ID, MODE_EMPTY);
                }
            }
        }
    }

    /**
     * Also saves the name in housegoStore under housegoName.
     */
    private void showDeviceName(HouseGo house) {
        String houseName = house.getNickName();
        btnHeadLine.setText(houseName);
        CommonUtils.housegoStore.putString("housegoName", houseName);
    }

    private void switchToDevice(String userId, String houseId) {        // 我的设备
        switchToMode(userId, houseId, MODE_OWN);
    }

    // 按设备模式调整界面，请求更新数据
    private void switchToMode(String userId, String deviceId, int type) {
        switch (type) {
            case MODE_OWN:          // 默认模式
                ivSetting.setVisibility(View.VISIBLE);
                llWifibleTimer.setVisibility(View.VISIBLE);
                llRealaEnergy.setVisibility(View.VISIBLE);
                deviceMode = MODE_OWN;
                // pendingLoad是在onResume中赋值的
                if (pendingLoad) {
                    // Cleared before the call because initBleDevice can click the Wi-Fi switch,
                    // which comes back here through updateDeviceView; without this the chain would
                    // run again.
                    pendingLoad = false;
                    initBleDevice();
                }
                break;
            case MODE_SHARED:
                ivSetting.setVisibility(View.VISIBLE);
                llWifibleTimer.setVisibility(View.GONE);
                llRealaEnergy.setVisibility(View.GONE);
                deviceMode = MODE_SHARED;
                // 停止两种模式的定时请求
                stopRefresh(wifiHandler, wifiRefreshTask);
                stopRefresh(bleHandler, bleRefreshTask);

                break;
            case MODE_EMPTY:
                ivSetting.setVisibility(View.GONE);
                llWifibleTimer.setVisibility(View.GONE);
                llRealaEnergy.setVisibility(View.GONE);
                tvDeleteDevice.setVisibility(View.GONE);
                deviceMode = MODE_EMPTY;
                // 停止两种模式的定时请求
                stopRefresh(wifiHandler, wifiRefreshTask);
                stopRefresh(bleHandler, bleRefreshTask);
                break;
        }
        currentDeviceId = deviceId;
        this.realTimePresenter.loadRealTimeData(userId, deviceId);
    }

    /**
     * Bound by ButterKnife like the fields above, and hidden in MODE_EMPTY.
     */
    @BindView(R.id.tv_deleteDevice)
    public TextView tvDeleteDevice;

    // 更换设备直接更换数据
    @Override
    public void onRealTimeLoaded(HgRealTime data) {
        // Keeps the reply as realTime without checking its code, then renders the selected
        // pollutant, or PM2.5 when none is chosen.
        realTime = data;        // 保存为实时数据
        if (currentDeviceId.equals(VIRTUAL_ID)) {
            btnHeadLine.setText("虚拟设备");
        }

        if (selectedPollutantId != 0) {
            // 按照当前的选择显示
            showRealTime(data, selectedPollutantId);
        } else {
            showRealTime(data, R.id.rbtn_pm25); // 默认PM2.5

        }
    }

    @Override
    public void onRealTimeFailed(Throwable throwable) {
        ToastUtils.logDebug("housego", "HouseGo实测数据错误：" + throwable.getMessage());
        // Nulls realTime and renders blanks, which also removes the failure timer.
        clearRealTime();
    }

    private void clearRealTime() {
        realTime = null;
        showRealTime(null, selectedPollutantId);
    }

    /**
     * Public way to pick a pollutant by its display name, the same names renderRealTime passes to
     * the listener; an unknown name gives an error toast. The pick takes effect only once realTime
     * holds data, and isInitial true skips the listener call.
     */
    public void selectPollutant(String option, boolean isInitial){
        // 显示新的数据
        int selectedId = 0;
        switch (option) {
            case "PM2.5":
                selectedId = R.id.rbtn_pm25;
                break;
            case "PM10":
                selectedId = R.id.rbtn_pm10;
                break;
            case "TVOC":
                selectedId = R.id.rbtn_tvoc;
                break;
            case "甲醛":
                selectedId = R.id.rbtn_hcho;
                break;
            case "eCO2":
                selectedId = R.id.rbtn_eco2;
                break;
        }

        if (selectedId != 0) {      // 选择合法的情况
            ToastUtils.logDebug("housego", "选择了：" + option);
            // 还要有数据，第一次是加载不出来的
            if (realTime != null) {
                selectedPollutantId = selectedId;
                renderRealTime(realTime, selectedPollutantId, isInitial);
            }
        } else {
            ToastUtils.showToast("选择Unit错误", true);
        }
    }

    private void showRealTime(HgRealTime data, int pollutantId) {
        renderRealTime(data, pollutantId, false);
    }
    // isInitial为true时不通知监听器
    private void renderRealTime(HgRealTime data, int pollutantId, boolean isInitial) {
        String value = "";
        String unit = "";
        String indexText = "";
        String pollutantName = "";

        // 先清空数据
        clearRealTimeFields();

        if (data != null) {
            HgRealTime.RealTimeData dataInstance = data.getData();

            // 取出新返回的数据
            if (dataInstance != null) {
                // Every value goes through CommonUtils.formatValue as a string; the parsing below
                // depends on that result being a number or empty.
                pm25 = CommonUtils.formatValue("" + dataInstance.getPm25());
                outdoorPm25 = CommonUtils.formatValue("" + dataInstance.getOutdoorPm25());
                outdoorPm10 = CommonUtils.formatValue("" + dataInstance.getOutdoorPm10());
                outdoorAqi = CommonUtils.formatValue("" + dataInstance.getOutdoorAqi());
                hcho = CommonUtils.formatValue("" + dataInstance.getHcho());
                tvoc = CommonUtils.formatValue("" + dataInstance.getVolatility());
                pm10 = CommonUtils.formatValue("" + dataInstance.getPm10());
                co2 = CommonUtils.formatValue("" + dataInstance.getCo2());
                temperature = CommonUtils.formatValue("" + dataInstance.getTemperature());
                humidity = CommonUtils.formatValue("" + dataInstance.getHumidity());
                advice = CommonUtils.formatValue("" + dataInstance.getAdvice());
            }
        }

        switch (pollutantId) {
            case R.id.rbtn_pm25:
                rbtnPm25.setChecked(true);
                pollutantName = "PM2.5";
                if (!pm25.equals("")) {
                    // PM2.5, PM10 and eCO2 are shown as whole numbers through Integer.valueOf, so
                    // "35" is shown as 35.
                    value = "" + Integer.valueOf(pm25);
                }
                unit = "ug/m³";
                // 室外数值
                indexText = outdoorPm25;
                if (llOutdoor.getVisibility() == View.GONE) {
                    llOutdoor.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rbtn_pm10:
                rbtnPm10.setChecked(true);
                pollutantName = "PM10";
                if (!pm10.equals("")) {
                    value = "" + Integer.valueOf(pm10);
                }
                unit = "ug/m³";
                indexText = outdoorPm10;
                if (llOutdoor.getVisibility() == View.GONE) {
                    llOutdoor.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rbtn_tvoc:
                rbtnTvoc.setChecked(true);
                pollutantName = "TVOC";
                if (!tvoc.equals("")) {
                    // TVOC and formaldehyde are stored multiplied by 1000: a stored 250 is shown
                    // as 0.25, and a stored 80 as 0.08.
                    value = "" + Float.valueOf(tvoc) / 1000;
                }
                unit = "ppm";
                indexText = "";
                if (llOutdoor.getVisibility() == View.VISIBLE) {
                    llOutdoor.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtn_hcho:
                rbtnHcho.setChecked(true);
                pollutantName = "甲醛";
                if (!hcho.equals("")) {
                    value = "" + Float.valueOf(hcho) / 1000;
                }
                unit = "mg/m³";
                indexText = "";
                if (llOutdoor.getVisibility() == View.VISIBLE) {
                    llOutdoor.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtn_eco2:
                rbtnEco2.setChecked(true);
                pollutantName = "eCO2";
                if (!co2.equals("")) {
                    value = "" + Integer.valueOf(co2);
                }
                unit = "ppm";
                indexText = "";
                if (llOutdoor.getVisibility() == View.VISIBLE) {
                    llOutdoor.setVisibility(View.GONE);
                }
                break;
        }

        tvPm.setText(pollutantName);
        tvPm25.setText(value);
        tvPpm.setText(unit);

        // 空气等级
        String fresh = "";
        // The level is judged on the shown number, so TVOC 0.25 falls in the 0.25 to 0.37 band;
        // evaluateLevel also resets advice on this path.
        if (!value.equals("")) {
            fresh = evaluateLevel(Float.valueOf(value), pollutantName);
        }
        tvAir.setText(fresh);

        tvOdNumber.setText(indexText); // 室外数值

        if (!temperature.equals("")) {
            // Temperature and humidity are stored in tenths: 235 becomes 23.5 and is shown as
            // 23.5℃.
            temperature = "" + Float.valueOf(temperature) / 10;
        }
        tvTemp.setText(temperature + "℃");

        if (!humidity.equals("")) {
            humidity = "" + Float.valueOf(humidity) / 10;
        }
        tvHumidify.setText(humidity + "%");

        tvTips.setText(advice);

        // 通知监听器更换数据
        if (!isInitial && typeListener != null) {
            ToastUtils.logDebug("housego", "hgFirstFragment:deviceId==>" + currentDeviceId+"\ntype==>"+pollutantName);
            typeListener.onTypeChanged(currentDeviceId, pollutantName, userId);
        }

        // Any render counts as the end of a refresh, so the pending failure toast is removed.
        if (refreshDialog != null) {
            refreshDialog.dismiss();
            timeoutHandler.removeCallbacks(refreshFailTask);
        }

        // Runs once per stored flag: false is written here and read back in onCreate.
        if (firstEntry) {
            showTurnHint();
            firstEntry = false;
            CommonUtils.housegoStore.putBoolean("isFirstInHouseGo", false);
        }
    }

    private void showTurnHint() {
        ivTurn.setVisibility(View.VISIBLE);
    }

    /**
     * Null-checked so it does nothing before onCreateView has bound ivTurn.
     */
    public void hideTurnHint() {
        if (ivTurn != null) {
            ivTurn.setVisibility(View.GONE);
        }
    }

    // 获取空气新鲜度
    private String evaluateLevel(float value, String unit) {
        String air = "";
        advice = ADVICE_FRESH;          // 默认

        switch (unit) {
            case "PM2.5":
                if ((value >= 0) && (value < 36)) {
                    air = "优";
                } else if ((value >= 36) && (value < 76)) {
                    air = "良";
                } else if ((value >= 76) && (value < 116)) {
                    advice = ADVICE_EXCEED_PURIFY_ALT;
                    air = "轻度污染";
                } else if ((value >= 116) && (value < 151)) {
                    advice = ADVICE_EXCEED_PURIFY_ALT;
                    air = "中度污染";
                } else if ((value >= 151) && (value <= 250)) {
                    advice = ADVICE_EXCEED_PURIFY_ALT;
                    air = "重度污染";
                } else if (value > 250) {
                    advice = ADVICE_EXCEED_PURIFY_ALT;
                    air = "严重污染";
                }
                break;
            case "PM10":
                if ((value >= 0) && (value < 51)) {
                    air = "优";
                } else if ((value >= 51) && (value < 151)) {
                    air = "良";
                } else if ((value >= 151) && (value < 251)) {
                    advice = ADVICE_EXCEED_PURIFY;
                    air = "轻度污染";
                } else if ((value >= 251) && (value < 351)) {
                    advice = ADVICE_EXCEED_PURIFY;
                    air = "中度污染";
                } else if ((value > 351) && (value < 421)) {
                    advice = ADVICE_EXCEED_PURIFY;
                    air = "重度污染";
                } else if (value >= 421) {
                    advice = ADVICE_EXCEED_PURIFY;
                    air = "严重污染";
                }
                break;
            case "TVOC":
                // These bands are in the divided units: formaldehyde 0.1 is 轻度污染, and TVOC 0.6 is
                // 极度污染.
                if (value < 0.13) {
                    air = "理想";
                } else if ((value >= 0.13) && (value < 0.25)) {
                    advice = ADVICE_VOLATILE_SEVERE;
                    air = "轻度污染";
                } else if ((value >= 0.25) && (value < 0.37)) {
                    advice = ADVICE_VOLATILE_SEVERE;
                    air = "中度污染";
                } else if ((value >= 0.37) && (value < 0.51)) {
                    advice = ADVICE_VOLATILE_SEVERE;
                    air = "重度污染";
                } else if (value >= 0.51) {
                    advice = ADVICE_VOLATILE_SEVERE;
                    air = "极度污染";
                }
                break;

            case "甲醛":
                if (value < 0.09) {
                    air = "理想";
                } else if ((value >= 0.09) && (value < 0.31)) {
                    advice = ADVICE_FORMALDEHYDE;
                    air = "轻度污染";
                } else if ((value >= 0.31) && (value < 0.51)) {
                    advice = ADVICE_FORMALDEHYDE;
                    air = "中度污染";
                } else if ((value >= 0.51) && (value < 0.71)) {
                    advice = ADVICE_FORMALDEHYDE;
                    air = "重度污染";
                } else if (value >= 0.71) {
                    advice = ADVICE_FORMALDEHYDE;
                    air = "极度污染";
                }
                break;

            case "eCO2":
                // For example, eCO2 1500 gives 超标 with ADVICE_STUFFY, and 900 gives 理想.
                if (value < 1301) {
                    air = "理想";
                } else if ((value >= 1301) && (value < 2001)) {
                    advice = ADVICE_STUFFY;
                    air = "超标";
                } else if (value >= 2000) {
                    advice = ADVICE_STUFFY;
                    air = "严重超标";
                }
                break;
        }
        return air;
    }

    /**
     * Empty strings rather than null, so the equals checks in renderRealTime still work when no
     * data arrives.
     */
    private void clearRealTimeFields() {
        pm25 = "";
        outdoorPm25 = "";
        outdoorPm10 = "";
        outdoorAqi = "";
        hcho = "";
        tvoc = "";
        pm10 = "";
        co2 = "";
        temperature = "";
        humidity = "";
        advice = "";
    }

    /**
     * Posted by selectDevice; shows the failure toast only if no render removed it within
     * refreshFailDelay.
     */
    Runnable refreshFailTask = new Runnable() {
        @Override
        public void run() {
            refreshDialog.dismiss();
            ToastUtils.showToast("刷新失败", true);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters go with the views; onItemClick is the other place where they are disposed
        // and replaced.
        realTimePresenter.dispose();
        devicePresenter.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.logDebug("housego", "onstop");
        // Both loops stop while the fragment is hidden. After onResume they return only through a
        // source click or through initBleDevice when the current own device is still connected.
        stopRefresh(bleHandler, bleRefreshTask);
        stopRefresh(wifiHandler, wifiRefreshTask);
    }

    // 与图标对应之前连接上的状态显示
    private void syncSwitchState() {
        // Restores the source from the current device's stored isBleGetData flag by simulating the
        // matching switch click; nothing is clicked if the device is not in devices.
        for (int i = 0; i < devices.size(); i++) {
            HouseGo houseGo = devices.get(i);
            // 找到当前的设备
            if (houseGo.getDeviceId().equals(AppManager.getInstance().getHousegoId())) {
                if (houseGo.isBleGetData()) {      // 当前需要用蓝牙
                    onFragmentClick(ivSwitchBle);
                } else {                        // 当前需要用wifi
                    onFragmentClick(ivSwitchWifi);
                }
                break;
            }
        }
    }


    /**
     * mergeDevices()方法：
     * 返回最终更正过的List<HouseGo>数据
     */
    private List<HouseGo> mergeDevices(List<HouseGo> wifi, List<HouseGo> ble) {

        ToastUtils.logDebug("housego","merge之前的wifi列表："+wifi.size()+"，ble列表："+ble.size());

        // Puts server entries first, each taking the Bluetooth flag of a stored entry with the
        // same id, then adds stored entries that no server entry matched, and ends with the
        // virtual and add rows. Server [A, B] with stored [B', C] gives [A, B with B' flag, C,
        // virtual, add].
        List<HouseGo> devices = new ArrayList<>();

        if (wifi != null && ble != null) {
            List<HouseGo> wifiHouseGoes = filterDevices(wifi);
            List<HouseGo> bleHouseGoes = filterDevices(ble);

            List<HouseGo> houseGoes = new ArrayList<>();
            // 获取全部的wifi设备
            if (wifiHouseGoes.size() > 0) {
                int wifiHouseSize = wifiHouseGoes.size();
                for (int i = 0; i < wifiHouseSize; i++) {
                    houseGoes.add(wifiHouseGoes.get(i));
                    boolean isRemove = false;
                    int size = -1;
                    // 遍历所有的ble设备
                    for (int j = 0; j < bleHouseGoes.size(); j++) {
                        // Matching is by device id, and the first stored match is the one used.
                        if (isSameDevice(wifiHouseGoes.get(i), bleHouseGoes.get(j))) {
                            isRemove = true;
                            size = j;
                            wifiHouseGoes.get(i).setBleGetData(bleHouseGoes.get(j).isBleGetData());
                            break;
                        }
                    }
                    // 如果已存在，就把这个设备去除:必须在这里不能在循环中，数组越界
                    if (isRemove) {
                        bleHouseGoes.remove(size);
                    }
                }

                houseGoes.addAll(bleHouseGoes);
            } else {
                houseGoes.addAll(bleHouseGoes);
            }
            devices = appendVirtualDevices(houseGoes);
        }
        return devices;
    }

    /**
     * filterDevices()方法：
     * 去除无ID的设备和虚拟设备
     */
    private List<HouseGo> filterDevices(List<HouseGo> devices) {

        // Works on a copy, so the argument is not changed, and removes the first entry with an
        // empty or null id (such as the add row) and the first VIRTUAL_ID entry.
        List<HouseGo> devicesTemp = new ArrayList<>();
        devicesTemp.addAll(devices);

        // 移除无ID的设备
        int pos = -1;
        for (int i = 0; i < devicesTemp.size(); i++) {
            if (TextUtils.isEmpty(devicesTemp.get(i).getDeviceId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            devicesTemp.remove(pos);
        }

        // 移除虚拟设备
        int posVir = -1;
        for (int i = 0; i < devicesTemp.size(); i++) {
            if (devicesTemp.get(i).getDeviceId().equals(VIRTUAL_ID)) {
                posVir = i;
                break;
            }
        }
        if (posVir != -1) {
            devicesTemp.remove(posVir);
        }

        return devicesTemp;
    }

    /**
     * appendVirtualDevices()方法：
     * 增加“虚拟设备”   和  “添加设备”  项目。
     */
    private List<HouseGo> appendVirtualDevices(List<HouseGo> devices) {
        // Returns a new list ending with a virtual row (id VIRTUAL_ID, type 1) and an add row
        // (type 2, no id); onItemClick dispatches on these types.
        List<HouseGo> allDevices = new ArrayList<>();
        allDevices.addAll(devices);
        // 虚拟设备
        HouseGo virtualHouseGo = new HouseGo();
        virtualHouseGo.setDeviceId("99999");
        virtualHouseGo.setNickName("虚拟设备");
        virtualHouseGo.setType(1);
        allDevices.add(virtualHouseGo);
        // 添加的设备
        HouseGo addHouseGo = new HouseGo();
        addHouseGo.setType(2);
        allDevices.add(addHouseGo);
        return allDevices;
    }

    private boolean isSameDevice(HouseGo house1, HouseGo house2) {
        return house1.getDeviceId().equals(house2.getDeviceId());
    }

    // 初始化蓝牙（查询实时模式和节能模式）
    private void initBle() {
        // With Bluetooth off it only calls ensureEnabled. Otherwise it reconnects and, on success,
        // shows initDialog and reads the real-time mode and then the energy mode in sequence;
        // queryEnergyMode closes the dialog.
        if(!bleManager.isBlueEnable()){     // 没有打开的情况
            bluetoothHelper.ensureEnabled();
        } else {
            bluetoothHelper.connectByHouseGoId(AppManager.getInstance().getHousegoId(),new HouseGoOperate.ServiceCallback() {
                @Override
                public void onScanning() {

                }

                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnectFail(Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onDisConnected(int status,BluetoothGatt gatt) {

                }

                @Override
                public void onSuccess(HouseGoOperate operate) {
                    if (initDialog != null) {
                        initDialog.setMessage("HouseGo初始化中...");
                        initDialog.show();
                    }
                    // Waits 100 ms between the connect and the first command, as is also done
                    // between the two queries.
                    SystemClock.sleep(100);
                    queryParamSetting(operate);
                }

                @Override
                public void findNotifyError(BluetoothGatt gatt) {

                }

                @Override
                public void onConnectTimeOut() {

                }
            });
        }
    }

    /**
     * On a well-formed reply the fourth field becomes realParam and the last field becomes
     * paramId; otherwise the checkbox reverts and paramId falls back to PM25 if unset. Either way
     * the energy query follows, so the two commands go out one after the other.
     */
    private void queryParamSetting(HouseGoOperate operate) {
        operate.writeCommend(CommonUtils.indicatorQuery, new HouseGoOperate.WriteCallback() {
            @Override
            public void onSuccess(String response) {
                if (CommonUtils.hasExpectedFieldCount(CommonUtils.indicatorQuery, response)) { // 返回消息成功的情况
                    List<String> param = CommonUtils.splitQuery(response);
                    realParam = param.get(3);
                    // 最后一个参数为paraID
                    paramId = param.get(param.size() - 1);
                    syncRealCheck();
                } else {
                    restoreRealCheck();
                    if (TextUtils.isEmpty(paramId)) {
                        paramId = "PM25";
                    }
                }
                SystemClock.sleep(100);
                queryEnergyMode();
            }

            @Override
            public void onError(Exception e) {
                restoreRealCheck();
                if (TextUtils.isEmpty(paramId)) {
                    paramId = "PM25";
                }
                queryEnergyMode();
            }
        });
    }

    /**
     * Sets both the checkbox and the confirmed state from realParam: "0" checks it and any other
     * value unchecks it.
     */
    private void syncRealCheck() {
        if (realParam.equals("0")) {    // 操作模式：0-实时 1-闪烁
            ckReal.setChecked(true);
            realChecked = true;
        } else {
            ckReal.setChecked(false);
            realChecked = false;
        }
    }

    private void restoreRealCheck() {   // 根据realChecked恢复
        // Also rewrites realParam from the confirmed state, so the next command starts from it.
        if (realChecked) {
            realParam = "0";
        } else {
            realParam = "1";
        }
        ckReal.setChecked(realChecked);
    }

    private void queryEnergyMode() {        // 查询之前的节能模式
        // 通过交互器进行操作
        HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        // Without an operate the init dialog is closed and the energy checkbox keeps its current
        // state.
        if (operate == null) {
            initDialog.dismiss();
        } else {
            operate.writeCommend(CommonUtils.batterySaveQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    initDialog.dismiss();
                    if (CommonUtils.hasExpectedFieldCount(CommonUtils.batterySaveQuery, response)) {
                        List<String> param = CommonUtils.splitQuery(response);
                        // The last field of a well-formed reply becomes energyParam.
                        energyParam = param.get(param.size() - 1);
                        syncEnergyCheck();
                    } else {
                        restoreEnergyCheck();
                    }
                }

                @Override
                public void onError(Exception e) {
                    initDialog.dismiss();
                    restoreEnergyCheck();
                }
            });
        }
    }

    private void syncEnergyCheck() {
        // "1" checks the energy box; any other value unchecks it.
        if (energyParam.equals("1")) {
            ckEnergy.setChecked(true);
            energyChecked = true;
        } else {
            ckEnergy.setChecked(false);
            energyChecked = false;
        }
    }

    private void restoreEnergyCheck() {
        if (energyChecked) {
            energyParam = "1";
        } else {
            energyParam = "0";
        }
        ckEnergy.setChecked(energyChecked);
    }

    // 发送操作模式的指令
    private void writeRealMode() {
        if (ckReal.isChecked()) {       // 0-实时 1-闪烁
            realParam = "0";
        } else {
            realParam = "1";
        }

        // paramId is still empty if no mode query has succeeded, and PM25 is then the fallback
        // sent.
        if (TextUtils.isEmpty(paramId)) {
            paramId = "PM25";
        }
        // The checkbox already shows the requested state, so the command is built from it.
        // Example: checked with paramId "PM25" gives "...&cmd=206&indicLightMode=0&paraID=PM25".
        final String cmd = "devType=" + CommonUtils.deviceType +
                "&devId=" + CommonUtils.deviceId +
                "&cmd=206&indicLightMode=" + realParam +
                "&paraID=" + paramId;
        // 通过交互器进行操作
        HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        // With no operate for the current id, the click is undone.
        if (operate == null) {
            restoreRealCheck();
        } else {
            // 发送指令
            operate.writeCommend(cmd, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    // A well-formed reply is taken as the device's new state; a malformed one
                    // reverts the checkbox.
                    if (CommonUtils.hasExpectedFieldCount(cmd, response)) {
                        List<String> param = CommonUtils.splitQuery(response);
                        realParam = param.get(3);
                        // 最后一个参数为paraID
                        paramId = param.get(param.size() - 1);
                        syncRealCheck();
                    } else {
                        restoreRealCheck();
                    }
                }
                @Override
                public void onError(Exception e) {
                    // Any write error reverts the checkbox after a retry toast.
                    ToastUtils.showToast("当前正在进行其他蓝牙操作，请重试~", true);
                    restoreRealCheck();
                }
            });
        }
    }

    /**
     * Builds a cmd=207 command from the checkbox; checked gives "...&cmd=207&batSaveMode=1". The
     * reply confirms or reverts the box, as in writeRealMode.
     */
    private void writeEnergyMode() {
        // 节能模式指令
        if (ckEnergy.isChecked()) { // 0-节能模式关闭 1-节能模式开启
            energyParam = "1";
        } else {
            energyParam = "0";
        }
        final String cmd = "devType=" + CommonUtils.deviceType +
                "&devId=" + CommonUtils.deviceId +
                "&cmd=207&batSaveMode=" + energyParam;
        HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        if (operate == null) {
            restoreEnergyCheck();
        } else {
            // 发送指令
            operate.writeCommend(cmd, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    if (CommonUtils.hasExpectedFieldCount(cmd, response)) {
                        List<String> param = CommonUtils.splitQuery(response);
                        energyParam = param.get(param.size() - 1);
                        syncEnergyCheck();
                    } else {
                        restoreEnergyCheck();
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast("当前正在进行其他蓝牙操作，请重试~", true);
                    restoreEnergyCheck();
                }
            });
        }

    }

    /**
     * Sends the environment query and, on a well-formed reply, maps the fields at indexes 3, 5, 7,
     * 9, 11, 13 and 15 to temperature, humidity, eCO2, formaldehyde, TVOC, PM2.5 and PM10, then
     * shows the result as realTime. A parse error is logged and leaves the later fields unset, but
     * the data is still shown; errors and malformed replies change nothing.
     */
    private void readBleRealTime(){
        // 获取ble的实测数据，直接调用显示的代码
        HouseGoOperate operate = bluetoothHelper.getOperate(AppManager.getInstance().getHousegoId());
        if (operate != null) {
            operate.writeCommend(CommonUtils.environmentDataQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String response) {
                    if (!CommonUtils.hasExpectedFieldCount(CommonUtils.environmentDataQuery, response)) {
                        return;
                    }

                    List<String> params = CommonUtils.splitQuery(response);

                    if (bleRealTime == null) {
                        bleRealTime = new HgRealTime();
                    }

                    bleRealTime.setCode(0);
                    bleRealTime.setMessage("ok");

                    HgRealTime.RealTimeData data = new HgRealTime.RealTimeData();
                    try {
                        // Advice is empty, so the tip on screen comes from evaluateLevel alone.
                        data.setDate(System.currentTimeMillis());
                        data.setAdvice("");
                        data.setDeviceId(AppManager.getInstance().getHousegoId());
                        data.setTemperature(Integer.valueOf(params.get(3)));
                        data.setHumidity(Integer.valueOf(params.get(5)));
                        data.setCo2(Integer.valueOf(params.get(7)));
                        data.setHcho(Integer.valueOf(params.get(9)));
                        data.setVolatility(Integer.valueOf(params.get(11)));
                        data.setPm25(Integer.valueOf(params.get(13)));
                        data.setPm10(Integer.valueOf(params.get(15)));
                    } catch (Exception e) {
                        ToastUtils.logDebug("housego","组装蓝牙实时数据出错："+e.getMessage());
                    }
                    bleRealTime.setData(data);
                    realTime = bleRealTime;
                    if (selectedPollutantId != 0) {
                        // 按照当前的选择显示
                        showRealTime(realTime, selectedPollutantId);
                    } else {
                        showRealTime(realTime, R.id.rbtn_pm25); // 默认PM2.5
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * For an own device a successful connect opens SettingActivity. For a shared device with no
     * network, it is marked own in the stored list and the list is reloaded; with a network, the
     * scanned device is uploaded under its Bluetooth name if it has one. MODE_EMPTY does nothing.
     */
    private void onDeviceConnected(HouseGoOperate operate) {
        if (deviceMode == MODE_OWN) {
            // 蓝牙连接成功之后打开设置界面
            Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
            startActivity(intentSetting);
        } else if(deviceMode == MODE_SHARED){
            if (!CommonUtils.isNetworkConnected()) {
                ToastUtils.showToast("当前没有网络，当前设备将不会保存到设备列表中~");
                // deviceMode becomes MODE_OWN before the reload, so later settings clicks connect
                // instead of opening the menu.
                deviceMode = MODE_OWN;
                // 标记设定OWN
                markOwnDevice();
                fetchDeviceList();
            } else {
                // 上传扫描到的设备
                if (operate != null && !TextUtils.isEmpty(operate.getScanResult().getDevice().getName())) {
                    uploadScannedDevice(operate);
                }
            }
        }
    }

    /**
     * The Bluetooth device name is used as both the id and the name of the uploaded entry; the
     * answer arrives in onHouseGoDetailLoaded.
     */
    private void uploadScannedDevice(HouseGoOperate operate) {
        ScanResult scanResult = operate.getScanResult();
        ToastUtils.logDebug("housegooperate", "上传的deviceId为：" + scanResult.getDevice().getName());
        // 用蓝牙名作为设备ID上传
        HouseGo houseGo = CommonUtils.createHouseGo();
        houseGo.setDeviceId(scanResult.getDevice().getName());
        houseGo.setDeviceName(scanResult.getDevice().getName());
        uploadDevice(houseGo);
    }

    private void uploadDevice(HouseGo houseGo){
        devicePresenter.uploadHouseGo(houseGo);
    }

    @Override
    public void onHouseGoDetailLoaded(HouseGoPost upload) {
        // On success the uploaded id becomes current, so updateDeviceView can select it once the
        // reloaded list includes it.
        if (upload.getCode() == 0) {        //返回正确的情况
            ToastUtils.logDebug("housego", "上传成功");
            AppManager.getInstance().setHousegoId(upload.getData().getDeviceId());
            // 重新获取设备列表
            fetchDeviceList();
        }
    }

    @Override
    public void onHouseGoDetailFailed(Throwable throwable, HouseGo houseGo) {
    }

    // 把本地列表中的当前设备标记为我的设备
    private void markOwnDevice() {
        // Changes the stored HouseGo in place; nothing is written back with setHouseGoList.
        for (int i = 0; i < AppManager.getInstance().getHouseGoList().size(); i++) {
            HouseGo house = (HouseGo) AppManager.getInstance().getHouseGoList().get(i);
            if (house.getDeviceId().equals(AppManager.getInstance().getHousegoId())) {
                house.setOwn(true);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.logDebug("housego","销毁了：onDestroy");
        // Stops both loops, then clears both source flags.
        stopRefresh(bleHandler, bleRefreshTask);
        stopRefresh(wifiHandler, wifiRefreshTask);
        bleOn = false;
        wifiOn = false;
    }
}
