/*
 * Shows five seekbars set to fixed values that the user cannot drag. When the finish button is
 * tapped, it writes two Bluetooth commands in turn to the device found by the current user's
 * housego id, and closes the host activity once the second reply checks out. onCreate gets the
 * helper and creates the progress dialog, and it does so only when arguments are present.
 * onCreateView binds the views, and onViewCreated then fills the seekbars. The dialog is shown
 * before the first write and stays up until a callback later in the chain dismisses it.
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
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.MySeekbar;

public class MoAChModeFragment extends Fragment {

    private BleManager bleManager;
    /**
     * Taken from the application's static helper in initData. It stays null when onCreate sees no
     * arguments, and both send methods then do nothing.
     */
    private BluetoothHelper bluetoothHelper;
    /**
     * ButterKnife's generated binding class assigns these fields directly, so they cannot be
     * private.
     */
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
     * Created only in onCreate under the arguments check. It is shown by sendPrimaryCommand and
     * dismissed by whichever callback ends the write chain.
     */
    private MyProgressDialog progressDialog;


    /**
     * Attaches an empty Bundle so that getArguments() is non-null in onCreate, which is what
     * triggers initData and the dialog creation.
     */
    public static MoAChModeFragment newInstance() {
        MoAChModeFragment fragment = new MoAChModeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            progressDialog = new MyProgressDialog(getActivity());
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modeset, container, false);
        // Binding assigns the five seekbars and btn_finish, and it wires btn_finish to onClick.
        // onViewCreated depends on this having run.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has bound the views, because initSeekbars dereferences
        // every seekbar.
        initSeekbars();
    }

    private void initData() {
        // initData dereferences the static helper at once, so it must already be set on the
        // application class.
        bluetoothHelper = AlbeViaApplication.bluetoothHelper;
        bleManager = bluetoothHelper.getBleManager();
    }

    private void initSeekbars() {
        // Each bar gets its own fixed progress, level 2 and dragging turned off. Nothing else in
        // this class changes these values afterwards.
        skPm25.setmProgress(20);
        skPm25.setLevel(2);
        skPm25.setmDrag(false);
        skTvoc.setmProgress(0.08f);
        skTvoc.setLevel(2);
        skTvoc.setmDrag(false);
        skHcho.setmProgress(0.06f);
        skHcho.setLevel(2);
        skHcho.setmDrag(false);
        skPm10.setmProgress(30);
        skPm10.setLevel(2);
        skPm10.setmDrag(false);
        skEco2.setmProgress(1000.0f);
        skEco2.setLevel(2);
        skEco2.setmDrag(false);
    }

    @OnClick({R.id.btn_finish})
    public void onClick(View view) {
        // Only btn_finish is handled; any other id falls through without effect.
        switch (view.getId()) {
            case R.id.btn_finish:
                sendPrimaryCommand();
                break;
        }
    }

    /**
     * This is the first of two writes. modeOnQuery goes out first, and only a reply with the
     * expected field count moves on to presetLowQuery. Either error callback, a first reply
     * without the expected field count or the second write's success dismisses the dialog shown
     * here.
     */
    private void sendPrimaryCommand() {
        // Without the helper, no dialog is shown and nothing is written.
        if (bluetoothHelper != null) {
            if (progressDialog != null)
                progressDialog.show();
            // The operate is looked up by the current user's housego id, and no write is made when
            // the lookup returns null.
            HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (operate != null) {
                operate.writeCommend(CommonUtils.modeOnQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String backData) {
                        // Any other reply ends the sequence here with a failure toast.
                        if(CommonUtils.hasExpectedFieldCount(CommonUtils.modeOnQuery,backData)){
                            // The dialog stays visible while the chained write runs, and
                            // sendFinalCommand looks up the operate again instead of reusing this
                            // one.
                            sendFinalCommand();
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.showToast("设置失败", true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败", true);
                    }
                });
            }
        }

    }

    /**
     * This second write is reached only from an accepted reply to modeOnQuery. It repeats the
     * helper and operate lookups, and both of its callbacks dismiss the dialog.
     */
    private void sendFinalCommand() {
        if (bluetoothHelper != null) {
            HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (operate != null) {
                operate.writeCommend(CommonUtils.presetLowQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String backData) {
                        // The dialog is dismissed for every reply, before the field count is
                        // checked, and the raw reply is logged.
                        progressDialog.dismiss();
                        ToastUtils.logDebug("housego", "母婴模式设置写数据返回：" + backData);
                        if(CommonUtils.hasExpectedFieldCount(CommonUtils.presetLowQuery,backData)){
                            ToastUtils.showToast("设置成功", true);
                            // getActivity() returns null once the fragment is detached, so
                            // finishing is skipped when the reply arrives after that.
                            if(getActivity()!=null) getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Unlike the first write's error toast, this one asks the user to retry.
                        ToastUtils.showToast("设置失败，请重试", true);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }


}
