/*
 * Shows five fixed seek-bar values that cannot be dragged and, when finish is tapped, sends two
 * commands over Bluetooth LE to the HouseGo device whose id UserProfile holds. The Bluetooth
 * helper and progress dialog are set up in onCreate only when arguments exist, which newInstance
 * always provides. writeSettings sends modeOffQuery and checks the reply, then writeFinalSettings
 * sends presetHighQuery. A good final reply shows a toast and finishes the host activity.
 */
package com.albevia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.MySeekbar;

/**
 * Day Mode Settings Fragment for the HouseGo device
 */
public class DayModeFragment extends Fragment {

    @BindView(R.id.sk_pm25)
    public MySeekbar skPm25;
    @BindView(R.id.sk_tvoc)
    public MySeekbar skTvoc;
    @BindView(R.id.sk_hcho)
    public MySeekbar skHcho;
    @BindView(R.id.sk_pm10)
    public MySeekbar skPm10;
    @BindView(R.id.sk_eco2)
    public MySeekbar skEco2;
    @BindView(R.id.btn_finish)
    public Button btnFinish;


    /**
     * Created in onCreate only when arguments exist; shown for the whole two-step write.
     */
    private MyProgressDialog progressDialog;

    //for android-ble
    private BluetoothHelper bluetoothHelper;
    private BleManager bleManager;

    /**
     * Always sets a Bundle, even an empty one, so onCreate's argument check passes and the device
     * is set up.
     */
    public static DayModeFragment newInstance() {
        DayModeFragment fragment = new DayModeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments skips this setup, leaving the dialog and helper
        // null.
        if (getArguments() != null) {
            progressDialog=new MyProgressDialog(getActivity());
            //初始化ble
            initDevice();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_modeset, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSeekBars();

    }

    /**
     *  初始化蓝牙设备
     */
    private void initDevice() {
        // If no helper is set, bluetoothHelper stays null and writeSettings does nothing.
        bluetoothHelper= AlbeViaApplication.bluetoothHelper;
        // Taken from the application's shared helper at creation time.
        bleManager = bluetoothHelper.getBleManager();
    }

    /**
     * Each bar gets a fixed value, level 1 and dragging disabled, so the bars only display these
     * presets.
     */
    private void initSeekBars(){
        skPm25.setmProgress(35);
        skPm25.setLevel(1);
        skPm25.setmDrag(false);
        skTvoc.setmProgress(0.12f);
        skTvoc.setLevel(1);
        skTvoc.setmDrag(false);
        skHcho.setmProgress(0.08f);
        skHcho.setLevel(1);
        skHcho.setmDrag(false);
        skPm10.setmProgress(50);
        skPm10.setLevel(1);
        skPm10.setmDrag(false);
        skEco2.setmProgress(1300);
        skEco2.setLevel(1);
        skEco2.setmDrag(false);
    }

    /**
     * Only btn_finish is handled; the generated binding routes its clicks here.
     */
    @OnClick(R.id.btn_finish)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                writeSettings();
                break;
        }
    }

    /**
     * This is a two-step write. modeOffQuery goes first, and presetHighQuery follows only if
     * the first reply has the expected field count.
     */
    private void writeSettings() {
        if(bluetoothHelper!=null){
            if(progressDialog!=null) progressDialog.show();
            // The operation is looked up by the HouseGo id in UserProfile on each tap; when there
            // is none, no command is written.
            HouseGoOperate houseGoOperate=bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if(houseGoOperate!=null){
                houseGoOperate.writeCommend(CommonUtils.modeOffQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String value) {
                        // A reply whose field count differs from what modeOffQuery expects is
                        // treated as a failure, and the second command is not sent.
                        if(CommonUtils.hasExpectedFieldCount(CommonUtils.modeOffQuery,value)){
                            writeFinalSettings();
                        }else{
                            progressDialog.dismiss();
                            ToastUtils.showToast("设置失败，请重试",true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败，请重试",true);
                    }
                });
            }
        }
    }

    private void writeFinalSettings(){
        if(bluetoothHelper!=null){
            // Looked up again instead of being passed from writeSettings, so this step uses
            // whatever operation exists for the id at this moment.
            HouseGoOperate houseGoOperate=bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if(houseGoOperate!=null){
                houseGoOperate.writeCommend(CommonUtils.presetHighQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String value) {
                        // The dialog is closed before the reply is checked, so every success
                        // callback ends it.
                        progressDialog.dismiss();
                        ToastUtils.logDebug("housego", "日常模式设置写数据返回：" + value);
                        // On a mismatched count no toast is shown and the screen stays open.
                        if(CommonUtils.hasExpectedFieldCount(CommonUtils.presetHighQuery,value)){
                            ToastUtils.showToast("设置成功",true);
                            // getActivity() can be null if the fragment was detached before the
                            // reply arrived.
                            if(getActivity()!=null) getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败，请重试",true);

                    }
                });
            }
        }
    }

}
