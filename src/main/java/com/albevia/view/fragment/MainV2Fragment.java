/*
 * Shows a weather screen with two ViewPagers of WeatherDetailV2Fragment pages: one for contacts
 * (select type 0) and one for frequent places (select type 1). Only one pager is visible at a
 * time, and both share one circle indicator and a header with a photo and an address. On view
 * creation both pagers are built and a location request starts. A usable fix that differs from the
 * stored user is sent to ApiPresenter; otherwise the location page is inserted or refreshed
 * directly, and the presenter's callbacks do the same after a server update. Page selection writes
 * the select type and index into the UserProfile singleton, and updateCurrentPage reads them back.
 * EventBus events, registered from onStart to onStop, switch or delete pages.
 */
package com.albevia.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.albevia.R;
import com.albevia.activity.MainV2Activity;
import com.albevia.activity.SearchAddressV2Acitivity;
import com.albevia.callback.ChartCallbacks;
import com.albevia.callback.ClickCallback;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.Location;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.User;
import com.albevia.model.event.IntPair;
import com.albevia.model.event.ReversedIntPair;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.UpdateUser;
import com.albevia.presenter.ApiPresenter;
import com.albevia.service.LocationHelper;
import com.albevia.util.CityDataLoader;
import com.albevia.util.DateUtils;
import com.albevia.util.DelayUtils;
import com.albevia.util.ImageSaver;
import com.albevia.util.PoiSubmitter;
import com.albevia.util.ShareHelper;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.DynamicFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

/**
 * ApiPresenter reports back through the update-user callbacks. Every detail page gets this
 * fragment as its share listener, and the location page also gets it as its refresh listener.
 */
public class MainV2Fragment extends Fragment implements View.OnClickListener, UserServiceCallback.UpdateUserCallback,
        ClickCallback, ChartCallbacks.VoidListener {
    /**
     * These views are assigned by ButterKnife.bind in onCreateView and set to null again by the
     * binding's unbind, so they are usable only while a view exists.
     */
    @BindView(R.id.ll_allWeather)
    public LinearLayout llAllWeather;

    @BindView(R.id.gifBg)
    public GifImageView gifBg;
    @BindView(R.id.iv_contactPhoto)
    public ImageView ivContactPhoto;
    @BindView(R.id.vp_contactWeather)
    public ViewPager vpContactWeather;
    /**
     * Page 0 of this pager is always the current-location page; later pages are frequent places,
     * shifted one position from their list index.
     */
    @BindView(R.id.vp_freLocationWeather)
    public ViewPager vpHotPoiWeather;
    /**
     * One indicator serves both pagers; updateIndicator rebinds it to whichever pager matches the
     * current select type.
     */
    @BindView(R.id.ci_indicatorV2)
    public CircleIndicator ciIndicator;
    @BindView(R.id.iv_shareWeather)
    public ImageView ivShareWeather;
    @BindView(R.id.iv_myLocation)
    public ImageView ivMyLocation;
    @BindView(R.id.tv_searchAddress)
    public TextView tvSearchAddress;

    /**
     * Tapping the header photo reaches this listener only if one was set through
     * setContactPhotoListener; otherwise the tap does nothing.
     */
    public interface ContactPhotoListener {
        void onPhotoClick();
    }

    private ContactPhotoListener contactPhotoListener;
    /**
     * Created in startLocation during onViewCreated; requestLocation and onDestroy both assume it
     * already exists.
     */
    private LocationHelper locationService;
    /**
     * Created in initViews with this fragment as its callback, so its results arrive at
     * onUserUpdated and onUserUpdateFailed.
     */
    private ApiPresenter weatherPresenter;

    // 常去地点
    private List<Fragment> hotPoiFragments;
    private DynamicFragmentPagerAdapter hotPoiAdapter;
    private ViewPager.OnPageChangeListener hotPoiPageListener;
    /**
     * The search screen is started with this code, and onActivityResult acts only on results that
     * carry the same code.
     */
    private final int requestCodeSearch = 20;

    // 关心的人
    private List<Fragment> contactFragments;
    private DynamicFragmentPagerAdapter contactAdapter;
    private ViewPager.OnPageChangeListener contactPageListener;

    /**
     * requestLocation resets this to false, the location listener sets it to true, and the delayed
     * check reads it to decide whether the fallback update should run.
     */
    private boolean locationReceived;
    /**
     * Chooses between inserting the location page (true) and refreshing the existing one (false);
     * addLocationWeather clears it after its first insertion.
     */
    private boolean initialLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once per fragment instance, so a recreated view still sees false after the first
        // location page was added.
        initialLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container's context is used for inflation, so this relies on being given a non-null
        // container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_weatherv2, container, false);
        ButterKnife.bind(this, view);

        int hour = DateUtils.getInstance().getHourOfDay();

        // Hours 8 through 19 use the light background; for example 07:59 and 20:00 both get the
        // night background.
        if (hour >= 8 && hour < 20) {
            view.setBackgroundResource(R.drawable.icon_weatherv2lightbg);
        } else {
            view.setBackgroundResource(R.drawable.icon_weatherv2nightbg);
        }

        StatusBarUtils.applyStatusBarPadding(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews creates the presenter, initViewPagers builds the adapters
        // and the location helper, and requestLocation needs both of them.
        initViews();
        initViewPagers();
        requestLocation();

    }

    private void initViews() {
        ivContactPhoto.setOnClickListener(this);
        tvSearchAddress.setOnClickListener(this);
        ivShareWeather.setOnClickListener(this);

        weatherPresenter = new ApiPresenter(this);

    }

    /**
     * startLocation runs last so the helper is configured before onViewCreated calls
     * requestLocation.
     */
    private void initViewPagers() {
        initContactPager();
        initHotPoiPager();
        startLocation();
    }

    private void initContactPager() {
        contactFragments = new ArrayList<>();
        // The child fragment manager nests the detail pages inside this fragment, and the adapter
        // is backed by the list created just above.
        contactAdapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), contactFragments);

        // Selecting a page writes type 0 and the position into UserProfile before
        // updateCurrentPage runs, because that method reads the selection from there.
        contactPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                UserProfile.getInstance().setSelectType(0);
                UserProfile.getInstance().setSelectIndex(position);
                updateCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        vpContactWeather.setOnPageChangeListener(contactPageListener);
        // Keeps up to five pages on each side of the current one alive, so swiping between nearby
        // pages does not recreate them.
        vpContactWeather.setOffscreenPageLimit(5);
        vpContactWeather.setAdapter(contactAdapter);

        // The indicator is bound here and then rebound to the frequent-place pager in
        // initHotPoiPager, so after setup it follows the frequent-place pager.
        ciIndicator.setViewPager(vpContactWeather);
    }

    private void initHotPoiPager() {
        hotPoiFragments = new ArrayList<>();
        hotPoiAdapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), hotPoiFragments);

        hotPoiPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Type 1 marks the frequent-place pager; position 0 is the location page and is
                // handled differently in updateCurrentPage.
                UserProfile.getInstance().setSelectType(1);
                UserProfile.getInstance().setSelectIndex(position);
                updateCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        vpHotPoiWeather.setOnPageChangeListener(hotPoiPageListener);
        vpHotPoiWeather.setOffscreenPageLimit(5);
        vpHotPoiWeather.setAdapter(hotPoiAdapter);

        ciIndicator.setViewPager(vpHotPoiWeather);
    }

    // 初始化定位服务
    public void startLocation() {
        locationService = new LocationHelper(getActivity());
        locationService.addListener(locationListener);
        locationService.setOption(locationService.createDefaultOption());
    }

    private void requestLocation() {
        // Cleared before starting so a result from an earlier request cannot suppress this
        // request's timeout fallback.
        locationReceived = false;

        // 开始定位
        locationService.start();
        // If no callback arrives within 1800 ms, location is stopped and the stored user is sent
        // unchanged, so the update callbacks still add or refresh the location page.
        DelayUtils.runAfterDelay(1800L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayed() {
                // 延时后仍未收到定位结果
                if (!locationReceived) {
                    // 停止定位，并以已保存的用户信息请求更新
                    locationService.stop();

                    weatherPresenter.updateUser(UserProfile.getInstance().getUser());
                }
            }
        });
    }

    /**
     * 定位监听器，新定位成功(或失败)时触发
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // Set before any validity check, so even an unusable fix cancels the timeout fallback.
            locationReceived = true;

            // A fix is kept only if it is non-null, its type is not TypeServerError and it carries an address.
            // Otherwise the stored profile location stays as it was, and the comparison below runs
            // against that older location.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError && bdLocation.hasAddr()) {
                Location location = new Location();

                location.setLat(String.valueOf(bdLocation.getLatitude()));
                location.setLon(String.valueOf(bdLocation.getLongitude()));
                location.setCountryCode(bdLocation.getCountryCode());

                // The district name is looked up first; if the lookup gives an empty code, the
                // SDK's city code is used, e.g. an empty lookup result makes cityCode equal
                // bdLocation.getCityCode().
                String cityCode = CityDataLoader.getDivCodeByName(bdLocation.getDistrict());
                cityCode = TextUtils.isEmpty(cityCode) ? bdLocation.getCityCode() : cityCode;

                location.setCityCode(cityCode);
                location.setCity(bdLocation.getCity());
                location.setStreet(bdLocation.getStreet());
                location.setDistrict(bdLocation.getDistrict());
                location.setAddress(bdLocation.getAddrStr());
                location.setLocType(bdLocation.getLocType());

                // 保存更新位置信息
                UserProfile.getInstance().setMyLocation(location);
                // The service is stopped only after a usable fix; after an unusable one it is left
                // running.
                locationService.stop();
            }

            // The comparison and the following page work run on the UI thread because they reach
            // views and pager adapters.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User user = UserProfile.getInstance().getUser();
                    Location location = UserProfile.getInstance().getMyLocation();

                    // 用户位置与定位位置一致时无需更新用户信息
                    if (user.getUserLon().equals(location.getLon()) && user.getUserLat().equals(location.getLat())
                            && user.getCityCode().equals(location.getCityCode())) {
                        // When longitude, latitude and city code all match the stored user, no
                        // server update is needed and the page is added or refreshed directly.
                        if (initialLoad) {
                            addLocationWeather();
                        } else {
                            refreshLocationWeather();
                        }
                    } else {
                        // 实例化用户信息请求
                        User newUser = new User();
                        // Removes every occurrence of 中国 from the stored address before it is sent
                        // as the user's address.
                        String address = UserProfile.getInstance().getMyLocation().getAddress().replace("中国", "");

                        // The id and device id come from UserProfile and the other profile fields
                        // from the current user, so the update carries them unchanged; the country
                        // code is fixed at "cn".
                        newUser.setId(UserProfile.getInstance().getUserId());
                        newUser.setNickName(user.getNickName());
                        newUser.setUserPhone(user.getUserPhone());
                        newUser.setAvatarImage(user.getAvatarImage());
                        newUser.setMail(user.getMail());
                        newUser.setDeviceId(UserProfile.getInstance().getImei());
                        newUser.setCountryCode("cn");

                        // Repeats the district-first, city-code-fallback rule on the stored
                        // location.
                        String cityCode = CityDataLoader.getDivCodeByName(location.getDistrict());
                        newUser.setCityCode(TextUtils.isEmpty(cityCode) ? location.getCityCode() : cityCode);
                        newUser.setUserLat(location.getLat());
                        newUser.setUserLon(location.getLon());
                        newUser.setUserAddress(address);

                        // 调用接口更新用户信息
                        weatherPresenter.updateUser(newUser);
                    }
                }
            });
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    /**
     * ************************************************定位开始***********************************************************
     */

    /**
     * 若有定位刷新或请求天气
     */
    @Override
    public void onUserUpdated(UpdateUser user) {
        ((MainV2Activity) getActivity()).updateLocationFragment();

        // After the activity's location fragment is updated, the page is inserted on the first
        // load and refreshed afterwards; the cast requires the host to be a MainV2Activity.
        if (!initialLoad) {
            refreshLocationWeather();
        } else {
            addLocationWeather();
        }
    }

    @Override
    public void onUserUpdateFailed(Throwable te) {
        // 请求失败时，仍加载已保存定位的天气信息
        if (!initialLoad) {
            // A failed update takes the same branch, so the page still shows weather for the
            // user's saved coordinates.
            refreshLocationWeather();
        } else {
            addLocationWeather();
        }
    }

    // 添加当前位置的天气
    private void addLocationWeather() {
        // With these arguments currentUserOrNull always returns the profile user.
        User user = currentUserOrNull(true, -1);
        WeatherDetailV2Fragment fragment = WeatherDetailV2Fragment.newInstance(user.getUserLon(), user.getUserLat(),
                user.getCityCode(), true);

        fragment.setRefreshListener(this);
        fragment.setSharedListener(this);
        // Inserting at 0 keeps the location page ahead of the frequent places, which is the offset
        // updateCurrentPage relies on when it subtracts one from the index.
        hotPoiAdapter.insertFragment(0, fragment);

        // Shows the frequent-place pager on the new location page, which also updates the header
        // through onPageSelected.
        changeVpItem(new IntPair(0, 1));

        // Cleared only after insertion, so later fixes refresh this page instead of inserting a
        // second location page.
        initialLoad = false;
    }

    // 刷新定位信息所在的page并显示
    private void refreshLocationWeather() {
        // If no page exists yet, nothing happens.
        if (hotPoiAdapter.getCount() > 0) {
            User user = currentUserOrNull(true, -1);

            ((WeatherDetailV2Fragment) hotPoiAdapter.getItem(0))
                    .updateLocation(user.getUserLon(), user.getUserLat(), user.getCityCode(), true);
            // Reselects page 0 so the header and animation follow the refreshed location.
            changeVpItem(new IntPair(0, 1));
        }
    }

    // ******************************************定位结束*****************************************************

    // region addPage，添加page
    public boolean isContactPageSelected(int index) {
        return vpContactWeather.getCurrentItem() == index;
    }

    public void addContactPage(String lon, String lat, String cityCode) {
        // Contact pages are created with false as the last argument and get only a share listener,
        // unlike the location page.
        WeatherDetailV2Fragment fragment = WeatherDetailV2Fragment.newInstance(lon, lat, cityCode, false);
        fragment.setSharedListener(this);

        contactAdapter.addFragment(fragment);
        updateIndicator();
    }

    public void selectContactPage(int index) {
        changeVpItem(new IntPair(index, 0));
    }

    public boolean isHotPoiPageSelected(int index) {
        return vpHotPoiWeather.getCurrentItem() == index;
    }

    public void addHotPoiPage(String lon, String lat, String cityCode) {
        WeatherDetailV2Fragment fragment = WeatherDetailV2Fragment.newInstance(lon, lat, cityCode, false);
        fragment.setSharedListener(this);

        // Appended after the location page, so page i shows the place at getFreLocations().get(i -
        // 1).
        hotPoiAdapter.addFragment(fragment);
        updateIndicator();
    }

    public void selectHotPoiPage(int index) {
        changeVpItem(new IntPair(index, 1));
    }
    // endregion

    // 页面滚动切换
    private void updateCurrentPage() {
        // Coordinates stay empty unless the selected entry is flagged for refresh, and are used
        // only in that case.
        String lat = "";
        String lon = "";

        boolean isRefresh = false;
        String address = "";
        String photoId = "";
        boolean isLocation = false;

        // Type 0 indexes getPois() directly. In type 1, index 0 is the user and any other index n
        // reads getFreLocations().get(n - 1); for example, index 3 reads element 2. Other types
        // read getAddresses().
        if (UserProfile.getInstance().getSelectType() == 0) {
            Poi poi = UserProfile.getInstance().getPois().get(UserProfile.getInstance().getSelectIndex());

            if (poi.isRefresh()) {
                lat = poi.getPoiLat();
                lon = poi.getPoiLon();
                isRefresh = true;
                // The flag is cleared once consumed, so reselecting the same entry does not fetch
                // again.
                poi.setRefresh(false);
            }

            address = poi.getPoiAddress();
            photoId = poi.getPoiPhoto();
        } else if (UserProfile.getInstance().getSelectType() == 1) {
            if (UserProfile.getInstance().getSelectIndex() > 0) {
                Poi poi = UserProfile.getInstance().getFreLocations()
                        .get(UserProfile.getInstance().getSelectIndex() - 1);
                if (poi.isRefresh()) {
                    lat = poi.getPoiLat();
                    lon = poi.getPoiLon();
                    isRefresh = true;
                    poi.setRefresh(false);
                }
                address = poi.getPoiAddress();
                photoId = poi.getPoiPhoto();
            } else {
                User user = UserProfile.getInstance().getUser();

                if (user.isRefresh()) {
                    lat = user.getUserLat();
                    lon = user.getUserLon();
                    isRefresh = true;
                    user.setRefresh(false);
                }
                address = user.getUserAddress();
                photoId = user.getAvatarImage();

                // 显示定位图标
                isLocation = true;
            }
        } else {
            // Any select type other than 0 or 1 reads getAddresses() with the raw index.
            Poi poi = UserProfile.getInstance().getAddresses().get(UserProfile.getInstance().getSelectIndex());

            if (poi.isRefresh()) {
                lat = poi.getPoiLat();
                lon = poi.getPoiLon();
                isRefresh = true;
                poi.setRefresh(false);
            }

            address = poi.getPoiAddress();
            photoId = poi.getPoiPhoto();
        }

        // The header is set first, then every page's animation is stopped, and only the selected
        // page's animation is started again below.
        updateHeader(address, photoId, isLocation);
        refreshAllFragments();

        WeatherDetailV2Fragment detailV2Fragment = null;

        if (UserProfile.getInstance().getSelectType() == 0) {
            detailV2Fragment = (WeatherDetailV2Fragment) contactAdapter
                    .getItem(UserProfile.getInstance().getSelectIndex());
        } else if (UserProfile.getInstance().getSelectType() == 1) {
            detailV2Fragment = (WeatherDetailV2Fragment) hotPoiAdapter.getItem(UserProfile.getInstance().getSelectIndex());
        }

        // Refetches only for flagged entries; the new coordinates are passed longitude first, then
        // latitude.
        if (isRefresh) {
            detailV2Fragment.updateLocationAndFetch(false, lon, lat);
        }

        detailV2Fragment.startAnimation();

        ToastLog.logDebug("profile", "是否需要刷新：" + isRefresh + "\n\n\n\n" + UserProfile.getInstance().toString());
    }

    private void updateHeader(String address, String photoId, boolean isLocation) {
        if (UserProfile.getInstance().getSelectType() == 0) {
            Glide.with(getActivity())
                    .load(ApiConstants.avatarImageUrl + photoId + "@2x.png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivContactPhoto);
        } else {
            ivContactPhoto.setImageResource(R.drawable.icon_frelocationv2location);
        }

        // The location marker appears only for the current-location page, the only case where
        // isLocation is set.
        if (isLocation) {
            ivMyLocation.setVisibility(View.VISIBLE);
        } else {
            ivMyLocation.setVisibility(View.GONE);
        }

        tvSearchAddress.setText(address);
    }

    // 滚动页停止所有page动画
    private void refreshAllFragments() {
        // Gathers the pages of both adapters so every detail page, visible or not, gets
        // stopAnimation.
        List<Fragment> allFragments = new ArrayList<>();
        allFragments.addAll(hotPoiAdapter.getFragments());
        allFragments.addAll(contactAdapter.getFragments());

        if (allFragments != null) {
            for (int i = 0; i < allFragments.size(); i++) {
                WeatherDetailV2Fragment detailV2Fragment = (WeatherDetailV2Fragment) allFragments.get(i);
                if (detailV2Fragment != null) {
                    detailV2Fragment.stopAnimation();
                }
            }
        }
    }

    // 清空所有页面并重新添加当前位置的天气
    public void reloadPages() {
        // Both pagers are emptied before the location page is inserted again at index 0 of the
        // frequent-place pager, whatever initialLoad holds.
        clearContactPages();
        clearHotPoiPages();

        addLocationWeather();
    }

    private void clearContactPages() {
        contactAdapter.clearFragments();
    }

    private void clearHotPoiPages() {
        hotPoiAdapter.clearFragments();
    }

    public void refreshLocationPage() {
        refreshLocationWeather();
    }

    // 点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contactPhoto:
                if (contactPhotoListener != null) {
                    contactPhotoListener.onPhotoClick();
                }
                break;

            case R.id.tv_searchAddress:
                Intent intentSearchAddressActivity = new Intent(getActivity(), SearchAddressV2Acitivity.class);
                // The result returns to onActivityResult under request code 20.
                startActivityForResult(intentSearchAddressActivity, requestCodeSearch);
                break;

            case R.id.iv_shareWeather:
                shareWeather();
                break;
        }
    }

    // 获取添加常去地点返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; any returned Intent is processed using its city,
        // cityCode, lat and lon extras.
        if (requestCode == requestCodeSearch) {
            if (data != null) {
                String address = data.getStringExtra("city");
                String cityCode = data.getStringExtra("cityCode");
                String lat = data.getStringExtra("lat");
                String lon = data.getStringExtra("lon");

                // Only the city code, coordinates and address are set; the other constructor
                // arguments are null.
                PoiSubmitter poiSubmitter = new PoiSubmitter(null, null, cityCode, lat, lon, address, null);
                poiSubmitter.submit(false, false, new PoiSubmitter.SubmitCallback() {

                    @Override
                    public void onSuccess(AddPoi response) {
                        // The new place is appended to the frequent list before the page index is
                        // computed from its size.
                        UserProfile.getInstance().getFreLocations().add(response.getData());

                        ((MainV2Activity) getActivity()).updateLocationFragment();
                        // Because the location page sits at index 0, the new place's page index
                        // equals the list size; with two places already stored, the size becomes 3
                        // and page 3 is selected.
                        changeVpItem(new IntPair(UserProfile.getInstance().getFreLocations().size(), 1));
                    }

                    @Override
                    public void onFailure(Throwable err) {
                        String errMsg = err.getMessage();

                        // A server message containing this error text is replaced with a message
                        // telling the user to delete frequent places before adding more.
                        if (errMsg != null && errMsg.contains("添加/更新常去地点出错")) {
                            errMsg = "添加数量过多，请于常去地点模块删除后添加";
                        }

                        ToastLog.showToast("添加失败：" + errMsg, true);
                    }
                });
            }
        }
    }

    private void shareWeather() {
        WeatherDetailV2Fragment detailV2Fragment = null;

        // The page to share is the current item of the pager matching the select type.
        if (UserProfile.getInstance().getSelectType() == 0) {
            detailV2Fragment = (WeatherDetailV2Fragment) contactAdapter.getItem(vpContactWeather.getCurrentItem());
        } else if (UserProfile.getInstance().getSelectType() == 1) {
            detailV2Fragment = (WeatherDetailV2Fragment) hotPoiAdapter.getItem(vpHotPoiWeather.getCurrentItem());
        }

        // The detail page's llMainWeather view is what gets rendered into the share image.
        onShareClick(detailV2Fragment.llMainWeather);
    }

    // 注册EventBus
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means IntPair and ReversedIntPair events
        // are handled only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    // 两个ViewPager项切换时的逻辑实现
    @Subscribe
    public void changeVpItem(final IntPair pair) {
        // An IntPair carries a page index first and a pager second (0 for contacts, 1 for frequent
        // places); any other pager value only rebinds the indicator.
        if (pair.getSecond() == 0) {
            // 若选定为关心的人则隐藏常去，并显示关心的人
            vpHotPoiWeather.setVisibility(View.GONE);
            vpContactWeather.setVisibility(View.VISIBLE);

            // For index 0, an extra onPageSelected is posted to run on a later pass of the pager's
            // message queue, in addition to the call made below.
            if (pair.getFirst() == 0) {
                vpContactWeather.post(new Runnable() {
                    @Override
                    public void run() {
                        contactPageListener.onPageSelected(pair.getFirst());
                    }
                });
            }

            // setCurrentItem reports the change through the page listener itself; when the pager
            // is already on that index no change is reported, so the listener is called directly.
            if (vpContactWeather.getCurrentItem() != pair.getFirst()) {
                vpContactWeather.setCurrentItem(pair.getFirst(), true);
            } else {
                contactPageListener.onPageSelected(pair.getFirst());
            }
        } else if (pair.getSecond() == 1) {
            vpContactWeather.setVisibility(View.GONE);
            vpHotPoiWeather.setVisibility(View.VISIBLE);

            if (pair.getFirst() == 0) {
                vpHotPoiWeather.post(new Runnable() {
                    @Override
                    public void run() {
                        hotPoiPageListener.onPageSelected(pair.getFirst());
                    }
                });
            }

            if (vpHotPoiWeather.getCurrentItem() != pair.getFirst()) {
                vpHotPoiWeather.setCurrentItem(pair.getFirst(), true);
            } else {
                hotPoiPageListener.onPageSelected(pair.getFirst());
            }
        }

        // Runs after the listener has updated the select type, so the indicator follows the pager
        // just made visible.
        updateIndicator();
    }

    @Subscribe
    public void deleteVpItem(ReversedIntPair pair) {
        // A ReversedIntPair carries the removed position first and the pager second; 0 means the
        // contact pager and any other value the frequent-place pager.
        if (pair.getSecond() == 0) {
            contactAdapter.removeFragment(pair.getFirst());

            // Removing the last contact page switches to page 0 of the frequent-place pager
            // instead.
            if (contactAdapter.getCount() == 0) {
                changeVpItem(new IntPair(0, 1));
                return;
            }

            // If the removed page was the current one, the previous page is selected; for example,
            // removing page 2 while on page 2 selects page 1.
            if (vpContactWeather.getCurrentItem() == pair.getFirst()) {
                changeVpItem(new IntPair(vpContactWeather.getCurrentItem() - 1, pair.getSecond()));
            }
        } else {
            hotPoiAdapter.removeFragment(pair.getFirst());

            if (vpHotPoiWeather.getCurrentItem() == pair.getFirst()) {
                changeVpItem(new IntPair(vpHotPoiWeather.getCurrentItem() - 1, pair.getSecond()));
            }
        }

        updateIndicator();
    }

    // 指示器绑定当前显示的ViewPager
    private void updateIndicator() {
        // Type 0 binds the contact pager; every other type, including type 2, binds the
        // frequent-place pager.
        ciIndicator.setViewPager(UserProfile.getInstance().getSelectType() == 0 ? vpContactWeather : vpHotPoiWeather);
    }

    // 取消注册EventBus
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Leaving the screen stops every page's animation.
        refreshAllFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the helper created in onViewCreated.
        locationService.removeListener(locationListener);
    }

    private User currentUserOrNull(boolean isCurrent, int position) {
        // Returns the profile user only when isCurrent is true and position is negative, and null
        // otherwise.
        return isCurrent && position < 0 ? UserProfile.getInstance().getUser() : null;
    }

    @Override
    public void onShareClick(View rootView) {
        if (rootView != null) {
            // 分享标题
            String title = UserProfile.getInstance().getSelectType() == 1 ? "常去地点" : "关心的人";
            // The address shared is whatever the header currently shows.
            String address = tvSearchAddress.getText().toString();
            // The photo is captured through its drawing cache and copied with createBitmap before
            // the cache is turned off again.
            ivContactPhoto.setDrawingCacheEnabled(true);

            Bitmap headIcon = Bitmap.createBitmap(ivContactPhoto.getDrawingCache());
            ivContactPhoto.setDrawingCacheEnabled(false);

            // The share image comes back as a file path, and that path is handed to the share
            // dialog.
            String shareBitmap = ShareHelper.createShareImage(rootView, headIcon, title, address);

            // 调用帮助类显示分享界面
            ShareHelper.showShareDialog(shareBitmap, getActivity(), new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess(String path) {
                    // Success, failure and cancel all delete the image at the given path.
                    ImageSaver.getInstance().deleteImage(getActivity(), path);
                }

                @Override
                public void onFailure(String path, Throwable err) {
                    ImageSaver.getInstance().deleteImage(getActivity(), path);
                }

                @Override
                public void onCancel(String path) {
                    ImageSaver.getInstance().deleteImage(getActivity(), path);
                }
            });
        }
    }

    @Override
    public void onAction() {
        // Pending presenter requests are cancelled before a new location request, so an older
        // update cannot apply over the new one.
        weatherPresenter.cancelRequests();

        requestLocation();
    }

    public void setContactPhotoListener(ContactPhotoListener contactPhotoListener) {
        this.contactPhotoListener = contactPhotoListener;
    }
}
