/*
 * Shows a device's history of air readings for one measured quantity (a "unit"), plus a ranking
 * gauge, and lets the user switch unit, refresh, go back or share a screenshot. A host calls
 * updateDevice with a device, a unit and an owner. switchDevice then either asks
 * HouseGoDataPresenter for day, month and rank data for a new device, or redraws the cached lists
 * and rank for the same device. The presenter answers through the callback methods, which sort
 * each list by date and push it into the two child page fragments. deviceId, unitName, ownerId,
 * the cached lists and rankData are the shared state these paths read and write.
 */
package com.albevia.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.contract.HouseGoStatsCallback;
import com.albevia.presenter.HouseGoDataPresenter;
import com.albevia.util.ImageSaver;
import com.albevia.util.RequestCodes;
import com.albevia.util.ToastLog;
import com.albevia.model.response.HgDayData;
import com.albevia.model.response.HgMonthData;
import com.albevia.model.response.HouseGoRank;
import com.albevia.view.adapter.HistoryPagerAdapter;
import com.albevia.view.custom.MySeekbar;
import com.albevia.view.custom.ViewPagers;
import com.albevia.view.custom.WheelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HgSecondFragment extends Fragment implements HouseGoStatsCallback.HouseGoDayCallback, HouseGoStatsCallback.HouseGoRankCallback,
        HouseGoStatsCallback.HouseGoMonthCallback {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_refresh)
    public ImageView ivRefresh;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.tl_history)
    public TabLayout tlHistory;
    @BindView(R.id.vp_historyData)
    public ViewPagers vpHistoryData;
    @BindView(R.id.rl_data)
    public RelativeLayout rlData;
    @BindView(R.id.wl_unit)
    public WheelLayout wlUnit;
    @BindView(R.id.tv_unit)
    public TextView tvUnit;
    @BindView(R.id.tv_unitName)
    public TextView tvUnitName;
    @BindView(R.id.msk_rank)
    public MySeekbar mskRank;
    @BindView(R.id.tv_pm25Point)
    public TextView tvPm25Point;
    @BindView(R.id.tv_point)
    public TextView tvPoint;
    @BindView(R.id.tv_unitTitle)
    public TextView tvUnitTitle;
    @BindView(R.id.iv_unitRank)
    public ImageView ivUnitRank;


    /**
     * Both child pages are created with this fragment and kept for its lifetime, so updateData and
     * setData write to the same instances that initFragmentList hands to the pager adapter.
     */
    private HistoryDayFragment dayFragment = HistoryDayFragment.newInstance();
    private HistoryMonthFragment monthFragment = HistoryMonthFragment.newInstance();


    /**
     * deviceId and unitName are written by switchDevice and by the wheel callbacks; ownerId is
     * written only by updateDevice. While unitName is null, the wheel callbacks ignore selections,
     * so the wheel does nothing until updateDevice has run once.
     */
    private String deviceId, unitName, ownerId;
    /**
     * Hold the last successful server lists, sorted oldest first. They are re-sent to the child
     * pages when only the unit changes, and cleared when the device changes.
     */
    private List<HgDayData.TSData> dayDataList = new ArrayList<>();
    private List<HgMonthData.MonthData> monthDataList = new ArrayList<>();
    private HgShareDialogFragment shareDialog;
    private OnBackClickListener backListener;
    private OnUnitChangeListener unitListener;
    /**
     * Tab titles in pager order, day data then month data; share() relies on tab 0 being the day
     * page.
     */
    private String[] tabTitles = {"日数据", "月数据"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private HouseGoDataPresenter presenter;
    /**
     * Order matters: a wheel position is an index into this array, and updateDevice turns the
     * index into a wheel angle.
     */
    private String[] unitNames = {"PM10", "TVOC", "PM2.5", "甲醛", "eCO2"};
    /**
     * The latest rank response body, kept so a unit switch on the same device can redraw the gauge
     * without a new request. It stays null until the first successful rank load, and
     * updateRankView then shows zeros.
     */
    private HouseGoRank.RankData rankData;

    /**
     * Always attaches an empty arguments bundle; that bundle is what makes onCreate register the
     * pager pages.
     */
    public static HgSecondFragment newInstance() {
        HgSecondFragment fragment = new HgSecondFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are registered only when arguments exist, so a fragment built without newInstance
        // gets an empty pager.
        if (getArguments() != null) {
            initFragmentList();
        }
        // The presenter reports back to this fragment through the three HouseGoStatsCallback
        // interfaces it implements.
        presenter = new HouseGoDataPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainsecond, container, false);
        // Binds the @BindView fields and the @OnClick handler. Until this runs the view fields are
        // null, which is why updateDevice checks wlUnit.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes a share dialog that is still open when this fragment starts again.
        dismissShareDialog();
    }

    private void initViews() {
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getChildFragmentManager(), fragmentList, tabTitles);
        vpHistoryData.setAdapter(adapter);
        tlHistory.setupWithViewPager(vpHistoryData);
        wlUnit.setTexts(unitNames);
        // Taps and wheel scrolls are handled the same way. A selection counts only when a unit is
        // already set and differs from the new one, so choosing the current unit again does
        // nothing. The new unit is stored before switchDevice runs, and the listener is told with
        // isChanged true.
        wlUnit.setOnItemClickCallback(new WheelLayout.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                String unitName = unitNames[position];
                if (!TextUtils.isEmpty(HgSecondFragment.this.unitName) && !HgSecondFragment.this.unitName.equals(unitName)) {
                    HgSecondFragment.this.unitName = unitName;
                    switchDevice(deviceId, unitName);
                    if (unitListener != null) {
                        unitListener.onUnitChanged(HgSecondFragment.this.unitName, true);
                    }
                }
            }
        });

        // Fires when the item at the centre of the wheel changes, with the same guard and effect
        // as a tap.
        wlUnit.setOnCentralItemCallback(new WheelLayout.CentralItemCallback() {
            @Override
            public void onCentralItemChanged(int position) {
                String unitName = unitNames[position];
                if (!TextUtils.isEmpty(HgSecondFragment.this.unitName) && !HgSecondFragment.this.unitName.equals(unitName)) {
                    HgSecondFragment.this.unitName = unitName;
                    switchDevice(deviceId, unitName);
                    if (unitListener != null) {
                        unitListener.onUnitChanged(HgSecondFragment.this.unitName, true);
                    }
                }
            }
        });
    }

    private void initFragmentList() {
        // Cleared first so that a repeated call cannot add the two pages twice.
        fragmentList.clear();
        fragmentList.add(dayFragment);
        fragmentList.add(monthFragment);
    }

    @OnClick({R.id.iv_back, R.id.iv_refresh, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_refresh:
                // Refresh requests day and month data again, but not rank data, and keeps the
                // current unit.
                loadDayData(deviceId);
                loadMonthData(deviceId);
                break;
            case R.id.iv_back:
                if (backListener != null) {
                    backListener.onBackClicked();
                }
                break;
        }
    }

    private void share() {
        // Tab 0 is the day page; any other tab is treated as the month page.
        int position = tlHistory.getSelectedTabPosition();
        // Only the pager area is captured and saved to a file. The dialog receives just the path
        // and deletes that file when it is cancelled, when a share completes and when it is
        // destroyed.
        Bitmap bitmap = ImageSaver.getInstance().captureView(vpHistoryData);
        String path = ImageSaver.getInstance().saveBitmap(getActivity(), bitmap, "rlHome");

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
        Date date = new Date();
        String time = format.format(date);
        String monthText = monthFormat.format(date);
        // A day share carries a year/month/day stamp and the day request code; a month share
        // carries a year/month stamp and the month request code.
        if (position == 0) {
            shareDialog = HgShareDialogFragment.newInstance(time, unitName + "日历史数据记录", path, RequestCodes.secondCode);
        } else {
            shareDialog = HgShareDialogFragment.newInstance(monthText, unitName + "月历史数据记录", path, RequestCodes.thirdCode);
        }
        // HgShareDialogFragment extends the platform DialogFragment, so it is shown through the
        // activity's platform FragmentManager, not the support one.
        shareDialog.show(getActivity().getFragmentManager(), "sharedHome");
    }

    /**
     * Entry point for the host. The wheel angle steps down 20 degrees per unit from 90: "PM2.5" at
     * index 2 gives 90 - 2*20 = 50. A unit that is not in unitNames keeps 90, the same angle as
     * index 0.
     */
    public void updateDevice(String deviceId, String unitName, String ownerId) {
        if (wlUnit != null) {
            float angle = 90;
            for (int i = 0; i < unitNames.length; i++) {
                if (unitNames[i].equals(unitName)) {
                    angle = 90 - (i * 20);
                    break;
                }
            }
            wlUnit.setAngle(angle);
        }
        // ownerId is set before switchDevice because every presenter request made there sends it.
        this.ownerId = ownerId;
        switchDevice(deviceId, unitName);
    }

    /**
     * deviceId is compared with TextUtils.equals, so the first call (field still null) with a
     * non-null id counts as a device change and loads everything.
     */
    private void switchDevice(String deviceId, String unitName) {
        ToastLog.logDebug("housego", "hgSecondFragment:deviceId==>" + deviceId + "\ntype==>" + unitName);
        updateUnitLabel(unitName);
        if (!TextUtils.equals(this.deviceId, deviceId)) {
            ToastLog.logDebug("housego", "我切换了HouseGo设备");
            this.deviceId = deviceId;
            this.unitName = unitName;
            //清除原始数据
            dayDataList.clear();
            monthDataList.clear();

            // The three requests are asynchronous; their callbacks use whatever unitName is
            // current when they arrive, not the value passed here.
            loadDayData(this.deviceId);
            loadMonthData(this.deviceId);
            requestRankData(deviceId, unitName);


        } else {
            ToastLog.logDebug("housego", "我没有切换！");
            this.deviceId = deviceId;
            this.unitName = unitName;
            // Same device: no network call is made, and the cached lists and rankData are redrawn
            // for the new unit.
            dayFragment.updateData(dayDataList, unitName);
            monthFragment.setData(monthDataList, unitName);
            //排名更新
            updateRankView(rankData, unitName);
        }
    }

    /**
     * One rank response carries fields for every unit, and updateRankView picks the ones it needs,
     * so rank data is fetched only when the device changes.
     */
    private void requestRankData(String deviceId, String unitName) {
        presenter.loadHouseGoRank(ownerId, deviceId);
    }

    @Override
    public void onRankLoaded(HouseGoRank data) {
        // Only a response with code 0 and a body replaces rankData. Any other response, or a
        // failure, leaves the previous rank on screen.
        if (data != null && data.getCode() == 0 && data.getData() != null) {
            rankData = data.getData();
            updateRankView(rankData, unitName);
        }
    }

    @Override
    public void onRankFailed(Throwable throwable) {

    }

    /**
     * A unit not listed here changes tvUnit but leaves tvUnitName at its previous text.
     */
    private void updateUnitLabel(String type) {
        tvUnit.setText(type);
        if (type.equals("eCO2")) {
            tvUnitName.setText("ppm");
        } else if (type.equals("甲醛")) {
            tvUnitName.setText("mg/m3");
        } else if (type.equals("TVOC")) {
            tvUnitName.setText("ppm");
        } else if (type.equals("PM2.5")) {
            tvUnitName.setText("μg/m3");
        } else if (type.equals("PM10")) {
            tvUnitName.setText("μg/m3");
        }
    }


    private void loadDayData(String deviceId) {
        presenter.loadDayData(ownerId, deviceId);
    }

    @Override
    public void onDayDataLoaded(HgDayData data) {
        if (data != null && data.getCode() == 0 && data.getData() != null) {
            // The server list replaces the cache and is sorted in place, oldest first, because the
            // comparator returns -1 when data1's date is earlier. For example, dates 30, 10, 20
            // become 10, 20, 30.
            dayDataList = data.getData();
            Collections.sort(dayDataList, new Comparator<HgDayData.TSData>() {
                @Override
                public int compare(HgDayData.TSData data1, HgDayData.TSData data2) {
                    return compareDate(data1, data2);
                }

                public int compareDate(HgDayData.TSData data1, HgDayData.TSData data2) {
                    long diff = data2.getDate() - data1.getDate();
                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            ToastLog.logDebug("housego", "24小时数据：" + dayDataList.size());
            dayFragment.updateData(dayDataList, unitName);
        }
    }

    @Override
    public void onDayDataFailed(Throwable throwable) {
        // The day page is given a new empty list; dayDataList itself is left unchanged.
        dayFragment.updateData(new ArrayList<HgDayData.TSData>(), unitName);
    }

    private void loadMonthData(String deviceId) {
        presenter.loadMonthData(ownerId, deviceId);
    }

    @Override
    public void onMonthDataLoaded(HgMonthData data) {
        if (data != null && data.getCode() == 0 && data.getData() != null) {
            // Handled like the day data: the server list replaces the cache, is sorted oldest
            // first and is pushed to the month page.
            monthDataList = data.getData();
            Collections.sort(monthDataList, new Comparator<HgMonthData.MonthData>() {
                @Override
                public int compare(HgMonthData.MonthData data1, HgMonthData.MonthData data2) {
                    return compareDate(data1, data2);
                }

                public int compareDate(HgMonthData.MonthData data1, HgMonthData.MonthData data2) {
                    long diff = data2.getDate() - data1.getDate();
                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            ToastLog.logDebug("housego", "月数据：" + monthDataList.size());
            monthFragment.setData(monthDataList, unitName);
        }
    }

    @Override
    public void onMonthDataFailed(Throwable throwable) {
        // As with the day data, the month page gets an empty list and monthDataList is left as it
        // was.
        monthFragment.setData(new ArrayList<HgMonthData.MonthData>(), unitName);
    }


    //设置排名数据
    private void updateRankView(HouseGoRank.RankData data, String unitName) {
        // Every value starts at zero, so a null data object draws an empty gauge.
        float maxData = 0, time = 0, avg = 0, current = 0, rank = 0;
        int type = 0;
        tvPm25Point.setText(unitName);
        tvUnitTitle.setText(unitName);
        // tvPoint first holds just "%"; the score computed below is placed in front of it.
        tvPoint.setText("%");
        // The type code handed to the seekbar differs per unit. Any other unit keeps type 0 and
        // max 0.
        switch (unitName) {
            //pm2.5
            case "PM2.5":
                maxData = 500;
                type = MySeekbar.TYPE_PM25;
                avg = data != null ? data.getAvgPm25() : 0;
                current = data != null ? data.getPm25() : 0;
                rank = data != null ? data.getRankPm25() : 0;
                ivUnitRank.setImageResource(R.drawable.rankpm25);
                break;
            //pm10
            case "PM10":
                maxData = 500;
                type = MySeekbar.TYPE_PM10;
                avg = data != null ? data.getAvgPm10() : 0;
                current = data != null ? data.getPm10() : 0;
                rank = data != null ? data.getRankPm10() : 0;
                ivUnitRank.setImageResource(R.drawable.rankpm10);
                break;
            //甲醛
            case "甲醛":
                maxData = 2;
                type = MySeekbar.TYPE_HCHO;
                // Formaldehyde values are divided by 1000 and shown against a gauge maximum of 2.
                // For example, a raw 80 becomes 0.08.
                avg = data != null ? data.getAvgHcho() / 1000f : 0;
                current = data != null ? data.getHcho() / 1000f : 0;
                rank = data != null ? data.getRankHcho() : 0;
                ivUnitRank.setImageResource(R.drawable.rankhoco);
                break;
            //eco2
            case "eCO2":
                maxData = 5000;
                type = MySeekbar.TYPE_ECO2;
                avg = data != null ? data.getAvgCo2() : 0;
                current = data != null ? data.getCo2() : 0;
                rank = data != null ? data.getRankCo2() : 0;
                ivUnitRank.setImageResource(R.drawable.rankeco2);
                break;
            //tvoc
            case "TVOC":
                maxData = 1.1f;
                type = MySeekbar.TYPE_TVOC;
                // TVOC is scaled by 1000 like formaldehyde, against a gauge maximum of 1.1.
                avg = data != null ? data.getAvgVolatility() / 1000f : 0;
                current = data != null ? data.getVolatility() / 1000f : 0;
                rank = data != null ? data.getRankVolatility() : 0;
                ivUnitRank.setImageResource(R.drawable.ranktvoc);
                break;
            default:
                // The unmatched case also shows the PM2.5 rank icon.
                ivUnitRank.setImageResource(R.drawable.rankpm25);
                break;
        }
        // With no data, the count defaults to 1 and the rank stays 0, which gives 100%.
        time = data != null ? data.getCount() : 1;
        // The score is (count - rank) / count * 100, truncated by the int cast: count 200 and rank
        // 50 give 150 / 200 * 100 = 75, shown as "75%". A zero count, which would divide by zero,
        // or a rank above the count shows "1%" instead.
        if (time < rank || time == 0) {
            tvPoint.setText("1" + tvPoint.getText().toString().trim());
        } else {
            tvPoint.setText((int) (((time - rank) / time) * 100) + tvPoint.getText().toString().trim());
        }
        // The seekbar receives its type, its scale, the current value and the average.
        mskRank.setmType(type);
        mskRank.setmMax(maxData);
        mskRank.setmProgress(current);
        mskRank.setmAverage(avg);
    }


    private void dismissShareDialog() {
        if (shareDialog != null) {
            // getDialog() can be null before the dialog exists or after it is torn down, hence the
            // check.
            if (shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
                shareDialog.getDialog().dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the presenter along with the view, since its callbacks write into this
        // fragment's views.
        presenter.dispose();
    }

    /**
     * Back click listener
     */
    public interface OnBackClickListener {
        void onBackClicked();
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }


    /**
     * Unit change listener
     */
    public interface OnUnitChangeListener {
        /**
         * This fragment always passes isChanged as true.
         */
        void onUnitChanged(String unitName, boolean isChanged);
    }

    public void setOnUnitChangeListener(OnUnitChangeListener listener) {
        unitListener = listener;
    }
}
