/*
 * Shows a trip card: a non-scrolling four-column grid with a leading cell, six forecast days and a
 * cell telling whether the trip is ahead, under way or over. onCreate reads the arguments and
 * immediately requests history and the ten-day forecast, and onCreateView prepares the
 * RecyclerView. onPoi10DaysLoaded then builds the TravelGvRcAdapter and wires sharing, item clicks
 * and long-press edit mode. Edit mode shows the delete icon, which sends a removal through
 * ApiPresenter and calls TravelDeleteListener on success; any item tap leaves edit mode. Both
 * presenters are released in onDestroy.
 */
package com.albevia.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.albevia.R;
import com.albevia.activity.WeatherDetailActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.contract.WeatherCallback;
import com.albevia.model.entity.City;
import com.albevia.model.response.AddTravel;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.UpdateAppkey;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.CityDataLoader;
import com.albevia.util.CommonUtils;
import com.albevia.util.DateUtils;
import com.albevia.util.ImageSaver;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.TravelGvRcAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 行程卡片，展示当前行程的七天信息
 */
public class TravelFragment extends Fragment implements UserServiceCallback.AddTravelCallback, UserServiceCallback.UpdateAppkeyCallback,
        WeatherCallback.HistoryCallback, WeatherCallback.Poi10DaysCallback {

    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.trav_rcv)
    RecyclerView trav_rcv;
    @BindView(R.id.travel_lay)
    RelativeLayout travel_lay;

    /**
     * True outside edit mode; decides whether an item tap opens details or leaves edit mode.
     */
    private boolean normalMode = true;

    private String longitude;
    private String latitude;
    private String cityCode;
    private String travelId;
    private String startTime;
    private String finishTime;
    private String address;

    /**
     * Rounded temperature of the last history entry with ℃, passed to the detail screen; it is
     * null until history arrives.
     */
    private String realTemp;

    List<History.HisItem> hisItems;

    ShareCardDialogFragment shareDialog;

    TravelGvRcAdapter adapter;

    City city;

    private ApiPresenter deletePresenter;

    private WeatherPresenter weatherPresenter;
    
    /**
     * A 12-character yyyyMMddHHmm format that loadTravelData slices by position.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

    String cityName = "";

    RangeGridLayoutHelper gridHelper;

    DelegateAdapter delegateAdapter;

    /**
     * Date lists from DateUtils, filled in initRecyclerView. The next-six lists feed the column
     * labels and the countdown, and the range lists describe the trip between startTime and
     * finishTime.
     */
    List<String> weekLabels;
    List<String> travelDays;

    List<String> nextSixFullDates;
    List<String> tripFullDates;

    /**
     * Holds the TravelGvRcAdapter handed to the DelegateAdapter; it is cleared when the view is
     * rebuilt.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    public TravelFragment() {
        // Required empty public constructor
    }

    private TravelDeleteListener deleteListener;

    public TravelFragment setDeleteListener(TravelDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public interface TravelDeleteListener {
        void onDeleted();
    }

    /**
     * 根据行程出发地点、行程id、行程开始和结束时间初始化一个Fragment
     *
     * @param tid        行程id
     * @param lon        行程经度
     * @param lat        行程纬度
     * @param cityCode   行程城市代码
     * @param startTime  行程开始时间
     * @param finishTime 行程结束时间
     * @param addr       行程地点描述
     * @return 返回一个Fragment实例
     */
    public static TravelFragment newInstance(String tid, String lon, String lat, String cityCode,
                                             String startTime, String finishTime, String addr) {
        // Arguments go into the Bundle so they outlive recreation; the keys must match those read
        // in onCreate.
        TravelFragment fragment = new TravelFragment();
        Bundle args = new Bundle();
        args.putString("lon", lon);
        args.putString("lat", lat);
        args.putString("cityCode", cityCode);
        args.putString("tid", tid);
        args.putString("startTime", startTime);
        args.putString("finishTime", finishTime);
        args.putString("addr", addr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            longitude = getArguments().getString("lon");
            latitude = getArguments().getString("lat");
            cityCode = getArguments().getString("cityCode");
            travelId = getArguments().getString("tid");
            startTime = getArguments().getString("startTime");
            finishTime = getArguments().getString("finishTime");
            address = getArguments().getString("addr");
        }
        deletePresenter = new ApiPresenter(this);
        weatherPresenter = new WeatherPresenter(this);
        // Requests start here, before any view exists. The forecast callback uses the grid and
        // date lists built in onCreateView, so it relies on the reply arriving after that.
        loadTravelData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.travel_frag, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //dismiss the share dialog if it is shown
        dismissShareDialog();
    }

    private void dismissShareDialog(){
        // Checks each link, because the dialog may never have been created or may not have a
        // Dialog attached yet.
        if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()){
            shareDialog.getDialog().dismiss();
        }
    }

    /**
     * RecyclerView以及gridHelper、delegateAdapter的基础配置
     */
    private void initRecyclerView() {
        // Clearing keeps a rebuilt view from holding adapters left over from a previous build.
        adapters.clear();
        weekLabels = DateUtils.getInstance().getNextSixShortDates();
        travelDays = DateUtils.getInstance().getShortDateRange(startTime,finishTime);
        nextSixFullDates = DateUtils.getInstance().getNextSixFullDates();
        tripFullDates = DateUtils.getInstance().getFullDateRange(startTime,finishTime);
        // A blank label is inserted first so the labels line up with the items, whose index 0 is
        // the extra cell added in onPoi10DaysLoaded.
        weekLabels.add(0, "");
        // Horizontal scrolling is turned off; NoScrManager leaves vertical scrolling to
        // VirtualLayoutManager.
        NoScrManager manager = new NoScrManager(getActivity());
        manager.setScrollEnabled(false);
        trav_rcv.setLayoutManager(manager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        trav_rcv.setRecycledViewPool(pool);
        // Keeps up to eight recycled holders of view type 0, enough for the at most eight cells
        // built in onPoi10DaysLoaded.
        pool.setMaxRecycledViews(0, 8);
        trav_rcv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets a 4 px inset on all sides, on top of the 8 px grid gaps.
                outRect.set(4, 4, 4, 4);
            }
        });
        delegateAdapter = new DelegateAdapter(manager, true);
        trav_rcv.setAdapter(delegateAdapter);
        // With four columns, the eight cells form two rows, and the range style applies the same 8
        // px gaps to positions 4 to 7, the second row.
        gridHelper = new RangeGridLayoutHelper(4);
        gridHelper.setVGap(8);
        gridHelper.setHGap(8);
        RangeGridLayoutHelper.GridRangeStyle params = new RangeGridLayoutHelper.GridRangeStyle();
        params.setHGap(8);
        params.setVGap(8);
        gridHelper.addRangeStyle(4, 7, params);

    }

    @OnClick({R.id.delete})
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.delete:
                deleteTravel();
                break;
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Called from the adapter's long-press listener. It turns sharing off while the delete
        // icon is shown; adapter already exists by then, because items can only be long-pressed
        // once it is built.
        delete.setVisibility(View.VISIBLE);
        adapter.setShareEnabled(false);
        normalMode = false;
    }

    /**
     * 普通模式下，点击item跳转到对应的WeatherDetail页面，编辑模式下取消控件的显示，恢复至普通模式
     *
     * @param position 点击的item位置
     */
    public void onItemClicked(int position) {
        if (normalMode) {
            // Position 0 is the leading cell and 7 is the trip-status cell; neither has a day to
            // open.
            if (position == 0 || position == 7) {
                return;
            }
            // The detail title uses adminCity unless it is absent or the literal "NULL", in which
            // case it uses the city name; an unknown cityCode leaves it empty.
            city = CityDataLoader.findCityByCode(cityCode);
            String cityname = "";
            if (city != null) {
                if (city.getAdminCity() != null) {
                    cityname = city.getAdminCity().trim().equals("NULL") ? city.getName() : city.getAdminCity();
                } else {
                    cityname = city.getName();
                }
            }
            // getUser must return a user here; the avatar is read fresh on each click.
            String photoUrl = UserProfile.getInstance().getUser().getAvatarImage();
            //如果是非Edit模式，传递个人和对应地点的参数，并且进入对应地点的WeatherDetail界面
            Intent intent = new Intent(getActivity(), WeatherDetailActivity.class)
                    .putExtra("lon", longitude)
                    .putExtra("lat", latitude)
                    .putExtra("real_tp", realTemp)
                    .putExtra("cityname", cityname)
                    .putExtra("head", photoUrl)
                    .putExtra("position", 1)
                    .putExtra("addr", address)
                    .putExtra("position", position);
            startActivity(intent);
        } else {
            // Any tap in edit mode, including on positions 0 and 7, only leaves edit mode.
            delete.setVisibility(View.GONE);
            adapter.setShareEnabled(true);
            normalMode = true;
        }
    }

    /**
     * 删除行程
     */
    private void deleteTravel() {
        // The toasts in onTravelAdded and onTravelAddFailed report the outcome of this deletion.
        deletePresenter.deleteTravel(travelId, UserProfile.getInstance().getStayTravelLocation());
    }

    @Override
    public void onTravelAdded(AddTravel travel) {
        // Code 0 confirms the deletion and notifies the listener; other codes show the server's
        // message.
        if (travel.getCode() == 0) {
            ToastUtils.showToast("删除成功", true);
            if (deleteListener != null) {
                deleteListener.onDeleted();
            }
        } else {
            ToastUtils.showToast(travel.getMessage(), true);
        }
    }

    @Override
    public void onTravelAddFailed(Throwable e) {
        ToastUtils.showToast("删除失败，请重试", true);
    }

    @Override
    public void onAppkeyUpdated(UpdateAppkey updateAppkey) {

    }

    @Override
    public void onAppkeyUpdateFailed(Throwable e) {

    }

    /**
     * 加载行程地点的天气数据
     */
    private void loadTravelData() {
        Date current = new Date();
        String timeNow = dateFormat.format(current);
        // Same window as the personal card. At 14:30 on date D, history runs from the previous
        // day's 230000 to D143000; during hour 23 it runs from D000000 to D230000.
        String hour = timeNow.substring(8, 10);
        String date = timeNow.substring(0, timeNow.length() - 4);
        String startTime, finishTime;
        String preDate = DateUtils.getInstance().getPreviousDay(date);
        if (hour.equals("23")) {
            startTime = date + "000000";
            finishTime = date + "230000";
        } else {
            startTime = preDate + "230000";
            finishTime = timeNow + "00";
        }
        ToastUtils.logDebug("message","访问了");
        weatherPresenter.loadHistory(longitude, latitude, startTime, finishTime, false);
        weatherPresenter.loadPoi10Days(longitude, latitude, false);
    }

    @Override
    public void onHistoryLoaded(History history) {
        // An empty reply keeps the previous hisItems, and realTemp takes the last entry with no
        // range check.
        if (history != null && history.getCode() == 0) {
            if (history.getData().size() > 0) {
                hisItems = history.getData();
            }
            if (hisItems != null && hisItems.size() > 0) {
                realTemp = CommonUtils.roundToInt(hisItems.get(hisItems.size() - 1).getTmp()) + "℃";
            }
        } else if (history != null && (history.getCode() == 1000||history.getCode() == 1002)){
            deletePresenter.updateAppKey();
        }
    }

    @Override
    public void onHistoryFailed(Throwable e) {

    }

    @Override
    public void onPoi10DaysLoaded(Poi10Days days) {
        if (days.getCode() == 0) {
            // Takes the first six forecast days; the series must have at least six entries, or
            // subList throws IndexOutOfBoundsException.
            List<Poi10Days.Poi10dayItem> items = days.getData().getSeries().subList(0, 6);
            // The leading cell carries only the city code and lines up with the blank week label.
            items.add(0, new Poi10Days.Poi10dayItem().setCityCode(cityCode));
            // A non-empty travelDays is taken to mean tripFullDates is non-empty too.
            if (travelDays.size() > 0 ){
                // For a three-day trip, daysUntilTrip = 2 gives "2天" until the trip, 0 to -2 means in
                // progress, and -3 or less means ended.
                int daysUntilTrip = DateUtils.getInstance().getDaysBetween(nextSixFullDates.get(1), tripFullDates.get(0));
                if ( daysUntilTrip > 0 ){
                    items.add(new Poi10Days.Poi10dayItem().setCityCode(cityCode).setNeedShowTravDescr(true).setShow_top("距离行程还有").setShow_bottom(daysUntilTrip+"天"));
                } else if ( daysUntilTrip <= 0 && Math.abs(daysUntilTrip) <= travelDays.size()-1){
                    items.add(new Poi10Days.Poi10dayItem().setCityCode(cityCode).setNeedShowTravDescr(true).setShow_top("行程已进入").setShow_bottom("可见"));
                } else if ( daysUntilTrip <= 0 && Math.abs(daysUntilTrip) > travelDays.size()-1){
                    items.add(new Poi10Days.Poi10dayItem().setCityCode(cityCode).setNeedShowTravDescr(true).setShow_top("行程已结束").setShow_bottom(""));
                }
            }
            // The adapter is built afresh on each successful forecast. items ends with eight
            // cells, or seven when travelDays is empty and no status cell is added.
            adapter = new TravelGvRcAdapter(getActivity(), items, weekLabels, travelDays, gridHelper);
            adapter.notifyDataSetChanged();
            adapter.setShareListener(new TravelGvRcAdapter.TravelItemShareListener() {
                @Override
                public void onShareClick() {
                    // The share image is a bitmap of the whole card layout, saved under the name
                    // travel_lay and shown with the place address and the user's avatar.
                    Bitmap shareImage = ImageSaver.getInstance().captureView(travel_lay);
                    String imagePath = ImageSaver.getInstance().saveBitmap(getActivity(), shareImage, "travel_lay");
                    String photoUrl = UserProfile.getInstance().getUser().getAvatarImage();
                    shareDialog = ShareCardDialogFragment.newInstance(imagePath, address, photoUrl, true, "",true);
                    shareDialog.show(getFragmentManager(), "travel_show");
                }
            });
            adapter.setItemClickListener(new TravelGvRcAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onItemClicked(position);
                }
            });

            adapter.setLongClickListener(new TravelGvRcAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick() {
                    enterEditMode();
                }
            });
            // cityName is passed only for a known city with a non-null adminCity; address is set
            // right after in any case.
            if (!cityCode.equals("")) {
                City city = CityDataLoader.findCityByCode(cityCode);
                if (city != null){
                    if (city.getAdminCity() != null){
                        cityName = city.getName();
                        adapter.setLocation(cityName);
                    }
                }
            }
            adapter.setLocation(address);
            adapters.add(adapter);
            delegateAdapter.setAdapters(adapters);
            // The frame background is applied only once data is shown, so a failed forecast leaves
            // the grid without it.
            trav_rcv.setBackgroundResource(R.drawable.trav_rcv_frame);
        }
    }

    @Override
    public void onPoi10DaysFailed(Throwable e) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters were created in onCreate, so they are released in the matching
        // onDestroy.
        deletePresenter.cancelRequests();
        weatherPresenter.dispose();
    }

    /**
     * VirtualLayoutManager whose horizontal scrolling can be switched off; the flag does not
     * affect vertical scrolling.
     */
    public class NoScrManager extends VirtualLayoutManager {

        private boolean scrollable = true;

        public void setScrollEnabled(boolean flag) {
            this.scrollable = flag;
        }

        public NoScrManager(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolls horizontally only when enabled and the parent class also allows it.
            return scrollable && super.canScrollHorizontally();
        }
    }
}
