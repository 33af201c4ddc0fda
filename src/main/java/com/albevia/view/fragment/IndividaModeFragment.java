/*
 * Lets the user set five sensor thresholds (PM2.5, TVOC, HCHO, PM10, eCO2) on seekbars and writes
 * them to the connected device over Bluetooth. The values live in five string fields. They start
 * with defaults and can be overwritten from a device query string through refresh. setupSeekbars
 * pushes them into the seekbars, and scroll callbacks write them back. Pressing finish sends a
 * query command first, and sends the settings command built from the getters only when that reply
 * passes a field-count check. TVOC and HCHO are held divided by 1000 for display and are
 * multiplied back when sent.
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

import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.MySeekbar;

import java.util.List;

public class IndividaModeFragment extends Fragment {

    /**
     * The seekbar and button fields are assigned by ButterKnife.bind in onCreateView, and they
     * stay non-private so the generated binding can set them.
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

    private BluetoothHelper bluetoothHelper;
    private com.clj.fastble.BleManager bleManager;
    private final String mode = "individamode";
    /**
     * These defaults hold until a refresh or a drag changes them. Each must parse as a float,
     * because setupSeekbars and the getters call Float.valueOf on it. TVOC and HCHO are in display
     * units, so 0.12 goes out as roughly 120.
     */
    private String pm25 = "35";
    private String tvoc = "0.12";
    private String hcho = "0.08";
    private String pm10 = "50";
    private String eco2 = "1300";

    private MyProgressDialog progressDialog;


    /**
     * Always attaches an empty Bundle, which makes onCreate's getArguments check pass; a fragment
     * made without arguments never gets its Bluetooth helper or progress dialog.
     */
    public static IndividaModeFragment newInstance() {
        IndividaModeFragment fragment = new IndividaModeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            initDevice();
            progressDialog=new MyProgressDialog(getActivity());


        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_modeset,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the current field values without parsing any query string; the seekbars are
        // already bound here because onCreateView has run.
        loadSettings(null,false);
    }

    /**
     * Must be called only after the view exists, since loadSettings reads the seekbars' maxima and
     * sets their progress.
     */
    public  void refresh(String queryString ,boolean isLoadFromLocal){
        loadSettings(queryString,isLoadFromLocal);
    }

    /**
     * init bluetoothHelper and bleManager
     */
    private  void  initDevice(){
        // Reads the application-wide static helper; if it is null, getBleManager throws here.
        bluetoothHelper= AlbeViaApplication.bluetoothHelper;
        bleManager = bluetoothHelper.getBleManager();
    }

    /**
     * load and show data from local device
     */
    private void loadSettings(String queryString,boolean isLoadFromLocal){
        if (isLoadFromLocal){
            // Only the elements at positions 3, 5, 7, 9 and 11 are read, as eCO2, TVOC, HCHO,
            // PM2.5 and PM10; a shorter list throws IndexOutOfBoundsException.
            List<String> parameters= CommonUtils.splitQuery(queryString);

            /*** 对比解析后的数据和传感器数值大小，如果有大于默认最大值，则设置成默认值 ***/
            if(isOverLimit(parameters.get(3),skEco2.getmMax())){
                setEco2(eco2);
            }else {
                setEco2(parameters.get(3));
            }

            // TVOC arrives multiplied by 1000: a raw 120 becomes 0.12 before the limit check, and
            // that scaled text is what gets stored.
            if(isOverLimit(Float.valueOf(parameters.get(5))/1000+"",skTvoc.getmMax())){
                setTvoc(tvoc);
            }else {
                tvoc=Float.valueOf(parameters.get(5))/1000+"";
                setTvoc(tvoc);
            }

            if(isOverLimit(Float.valueOf(parameters.get(7))/1000+"",skHcho.getmMax())){
                setHcho(hcho);
            }else {
                hcho=Float.valueOf(parameters.get(7))/1000+"";
                setHcho(hcho);
            }
            if(isOverLimit(parameters.get(9),skPm25.getmMax())){
                setPm25(pm25);
            }else {
                setPm25(parameters.get(9));
            }
            if(isOverLimit(parameters.get(11),skPm10.getmMax())){
                setPm10(pm10);
            }else {
                setPm10(parameters.get(11));
            }
            /*** end 对比 ***/

        }
        // Runs on both paths, so every refresh also registers the scroll callbacks again.
        setupSeekbars();
        bindScrollCallbacks();
    }

    private void setupSeekbars() {
        // Float.valueOf throws NumberFormatException if a field holds non-numeric text, for
        // example a bad value taken from a query string.
        skPm25.setLevel(1);
        skPm25.setmProgress(Float.valueOf(pm25));
        skPm25.invalidate();

        skTvoc.setLevel(1);
        skTvoc.setmProgress(Float.valueOf(tvoc));

        skHcho.setLevel(1);
        skHcho.setmProgress(Float.valueOf(hcho));

        skPm10.setLevel(1);
        skPm10.setmProgress(Float.valueOf(pm10));

        skEco2.setLevel(1);
        skEco2.setmProgress(Float.valueOf(eco2));
    }

    private void bindScrollCallbacks() {
        // Each drag writes the seekbar's reported text straight into the matching field, so finish
        // sends the last dragged value, with no limit check on this path.
        skPm25.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setPm25(progress);
            }
        });

        skTvoc.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setTvoc(progress);
            }
        });

        skHcho.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setHcho(progress);
            }
        });

        skPm10.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setPm10(progress);
            }
        });

        skEco2.setOnScrollingCallback(new MySeekbar.OnScrollingCallback() {
            @Override
            public void onScrolling(String progress) {
                setEco2(progress);
            }
        });
    }





    /******************  tool method   *******************/
    private boolean isOverLimit(String tag,float dataToBeCompared){
        // The comparison is strictly greater, so a value equal to the maximum passes; for example,
        // 1300 against a max of 1300 is kept.
        if(Float.valueOf(tag)>dataToBeCompared){
            return true;
        }
        return false;
    }


    /**
     * handles button clicks
     */
    @OnClick
    public void onClick(View v) {
        // Only btn_finish is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.btn_finish:
                sendInitCommand();
                break;
        }
    }

    /**
     * send the query command; the settings follow on a matching reply
     */
    private void sendInitCommand(){
        if (bluetoothHelper !=null){
            if (progressDialog!=null){
                progressDialog.show();
            }
            HouseGoOperate houseGoOperate= bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (houseGoOperate!=null){
                // Step one: the reply must have the field count CommonUtils expects for
                // modeAutoQuery before the settings are written. Any other reply, or an error,
                // dismisses the dialog and shows a failure toast.
                houseGoOperate.writeCommend(CommonUtils.modeAutoQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (CommonUtils.hasExpectedFieldCount(CommonUtils.modeAutoQuery,response)){
                            // The dialog stays open across both writes and is dismissed in the
                            // second command's callback.
                            sendSettingsCommand();
                        }else {
                            progressDialog.dismiss();
                            ToastUtils.showToast("设置失败",true);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败",true);
                    }
                });
            }
        }

    }

    /**
     * send setting command
     */
    private void sendSettingsCommand(){
        // Command 208 carries the five values in the order eCO2, TVOC, HCHO, PM2.5, PM10, with
        // TVOC and HCHO scaled back up by their getters.
        String queryString="devType="+CommonUtils.deviceType+"&devId="+CommonUtils.deviceId+"&cmd=208&data1="
                +getEco2()+"&data2="+getTvoc()+"&data3="+getHcho()+"&data4="+getPm25()
                +"&data5="+getPm10();

        if (bluetoothHelper != null ) {
            HouseGoOperate houseGoOperate=bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (houseGoOperate!=null){
                houseGoOperate.writeCommend(queryString, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String response) {
                        progressDialog.dismiss();
                        ToastUtils.logDebug("housego", "个性化设置写数据返回："+response);
                        // Success requires the reply's field count to match this query. A mismatch
                        // only closes the dialog, with no toast, and the screen stays open.
                        if (CommonUtils.hasExpectedFieldCount(queryString,response)){
                            ToastUtils.showToast("设置成功",true);
                            // getActivity returns null once the fragment is detached, and in that
                            // case finish is skipped.
                            if(getActivity()!=null) getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("设置失败",true);
                    }
                });
            }
        }
    }



    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getTvoc() {
        // Returns Float.toString of the value times 1000, so the text always has a decimal point;
        // for example, 0.08 gives about 80. The setter stores its input unscaled.
        return Float.valueOf(tvoc)*1000+"";
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
    }

    public String getHcho() {
        return Float.valueOf(hcho)*1000+"";
    }

    public void setHcho(String hcho) {
        this.hcho = hcho;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getEco2() {
        return eco2;
    }

    public void setEco2(String eco2) {
        this.eco2 = eco2;
    }
}
