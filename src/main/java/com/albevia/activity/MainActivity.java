/*
 * Drives the app's main screen: a map fragment with a draggable bottom panel of weather cards for
 * the user and their followed places (channel 0), or trip cards (channel 9), plus launchers for
 * other screens (channels 1 and 2). The channel, refresh level and selected-card indexes live in
 * the shared UserProfile singleton, which click handlers, child-fragment delete callbacks and
 * onResume/onForeground set before calling refreshPage. refreshPage asks ApiPresenter to load
 * data, and the results come back through handlePois or handleTravels, which edit the fragment
 * lists, redraw markers, rebuild the pagers and reset the refresh level to 0. The activity also
 * runs a location helper, a broadcast receiver for a new-message badge, a started-and-bound upload
 * service and an update-download flow.
 */
package com.albevia.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.Location;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.Travel;
import com.albevia.model.entity.User;
import com.albevia.model.response.AppInfo;
import com.albevia.model.response.Pois;
import com.albevia.model.response.Travels;
import com.albevia.model.response.UpdateUser;
import com.albevia.presenter.ApiPresenter;
import com.albevia.service.AppUploadingService;
import com.albevia.service.LocationHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.DateUtils;
import com.albevia.util.DensityUtil;
import com.albevia.util.DeviceInfo;
import com.albevia.util.GuideHighlighter;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.BgWeatherPagerAdapter;
import com.albevia.view.adapter.SmWeatherPagerAdapter;
import com.albevia.view.adapter.TravelPagerAdapter;
import com.albevia.view.custom.DragLayout;
import com.albevia.view.custom.MyRadioButton;
import com.albevia.view.fragment.AppUpdateDialogFragment;
import com.albevia.view.fragment.BgWeatherFragment;
import com.albevia.view.fragment.CustomDialogFragment;
import com.albevia.view.fragment.GlobeFragment;
import com.albevia.view.fragment.SmWeatherFragment;
import com.albevia.view.fragment.TravelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ApiPresenter as the callback for app-info, place-list, trip-list and user-update
 * results, so each presenter request made here reports back through one of the overridden methods
 * below.
 */
public class MainActivity extends BaseActivity implements UserServiceCallback.AppInfoCallback, UserServiceCallback.PoisErrorCallback, UserServiceCallback.TravelsCallback, UserServiceCallback.UpdateUserCallback {
    @BindView(R.id.person_btn)
    MyRadioButton person_btn;
    @BindView(R.id.housego_btn)
    MyRadioButton housego_btn;
    @BindView(R.id.trav_btn)
    MyRadioButton trav_btn;
    @BindView(R.id.more_btn)
    MyRadioButton more_btn;


    /**
     * Created eagerly so listeners can be attached in setupViews before it is placed into the map
     * container; it receives every marker update for both channels.
     */
    GlobeFragment mapFragment = new GlobeFragment();
    /**
     * Parallel to bgFragments: index 0 is the user's own weather card after refreshSelfIfNeeded
     * runs, and index i+1 is place i of UserProfile.getPois(), so both lists must always be edited
     * together.
     */
    List<SmWeatherFragment> smFragments = new ArrayList<>();
    List<BgWeatherFragment> bgFragments = new ArrayList<>();
    /**
     * Holds one card per trip with no leading self entry, so pager index i matches trip i
     * directly.
     */
    List<TravelFragment> travelFragments = new ArrayList<>();
    @BindView(R.id.tm_date)
    TextView tm_date;
    @BindView(R.id.td_date)
    TextView td_date;
    @BindView(R.id.date_lay)
    LinearLayout date_lay;

    @BindView(R.id.drag_layout)
    DragLayout dragLayout;
    /**
     * These pagers live inside the inflated drag_cont layout rather than the activity layout, so
     * they are looked up by hand in setupViews instead of being bound.
     */
    ViewPager smPager;
    ViewPager bgPager;
    ViewPager travelPager;

    private SmWeatherPagerAdapter smAdapter;
    private BgWeatherPagerAdapter bgAdapter;
    private TravelPagerAdapter travelAdapter;

    @BindView(R.id.to_lay)
    RelativeLayout to_lay;

    @BindView(R.id.tom_lay)
    RelativeLayout tom_lay;

    @BindView(R.id.td_tv)
    TextView td_tv;

    @BindView(R.id.tm_tv)
    TextView tm_tv;

    @BindView(R.id.search_btn)
    ImageView search_btn;
    @BindView(R.id.plus_btn)
    ImageView plus;
    @BindView(R.id.travel_toplay)
    RelativeLayout travel_toplay;


    /**
     * Time of the latest back press, compared with lastBackPressTime in onKeyDown to detect a
     * double press.
     */
    private long backPressTime;
    ApiPresenter dataPresenter;

    private long lastBackPressTime;
    /**
     * Kept so onDestroy can unregister exactly the receiver registered in registerMessageReceiver.
     */
    private MessageReceiver messageReceiver;

    @BindView(R.id.ivNewMessage)
    public ImageView ivNewMessage;

    private CustomDialogFragment hgAttentionDialog;
    /**
     * Set from the app-info response and read later by the download path, including after the
     * asynchronous permission result arrives.
     */
    private AppInfo.VersionData versionData;
    private AppUpdateDialogFragment updateDialog;
    /**
     * Public so the same helper can be restarted from the refresh button and onForeground; it is
     * stopped again after each good fix.
     */
    public LocationHelper locationService;
    private final String userProfileTag = "userprofile";

    GuideHighlighter tipHelper;

    public MainActivity() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Removes the support library's saved-fragment entry from the bundle, so that key never
        // carries fragment state back into onCreate; the fragments are rebuilt from fresh data
        // instead.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.sbblack));
        ToastUtils.logDebug("housego", "现在域名为：" + ApiConstants.getWeatherBaseUrl());

        // Views must be bound before the presenter, the guide helper and setupViews run, because
        // setupViews and the callbacks use the bound fields right away.
        ButterKnife.bind(this);
        dataPresenter = new ApiPresenter(this);
        tipHelper = new GuideHighlighter(this);
        setupViews();
        initLocation();
        registerMessageReceiver();
        // Only the app update check starts here; place and trip lists are loaded later through
        // refreshPage, driven by refresh levels set in onResume or onForeground.
        loadMainData();

        startAndBindUploadService();

        ToastUtils.logDebug("housego", "是否登录：" + UserProfile.getInstance().isLogin() + "，uid==>" + UserProfile.getInstance().getUserId());
    }

    private void loadMainData() {
        dataPresenter.checkAppUpdate();
    }

    /**
     * The service is both started and bound: starting keeps it alive on its own until
     * stopUploadService, and binding hands back the binder used to start and stop uploading.
     */
    private void startAndBindUploadService() {
        startUploadService();
        bindUploadService();
    }

    private void startUploadService() {
        Intent uploadServiceIntent = new Intent(this, AppUploadingService.class);
        startService(uploadServiceIntent);
    }

    private void bindUploadService() {
        Intent bindIntent = new Intent(this, AppUploadingService.class);
        bindService(bindIntent, uploadConnection, BIND_AUTO_CREATE);
    }

    private void stopUploadService() {
        Intent stopUploadService = new Intent(this, AppUploadingService.class);
        stopService(stopUploadService);
    }

    private void unbindUploadService() {
        unbindService(uploadConnection);
    }

    private AppUploadingService.UploadBinder uploadBinder;
    /**
     * Uploading begins as soon as the bind completes; uploadBinder stays null until then, which is
     * why onDestroy checks it before calling stopUploading.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (AppUploadingService.UploadBinder) service;
            startUploading();
        }
    };

    /**
     * Requires a connected binder; it is only called from onServiceConnected.
     */
    private void startUploading() {
        uploadBinder.startUploading();
    }

    private void stopUploading() {
        uploadBinder.stopUploading();
    }

    /**
     * Uses the helper's default option and starts at once, so a first fix can reach the profile
     * before the first full place reload reads getMyLocation.
     */
    public void initLocation() {
        locationService = new LocationHelper(getApplicationContext());
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
    }


    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is kept unless it is null or a server-side error type; other location types,
            // including fallbacks, are still saved.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                Location l = new Location();
                l.setLat(String.valueOf(location.getLatitude()));
                l.setLon(String.valueOf(location.getLongitude()));
                l.setCountryCode(location.getCountryCode());
                l.setCityCode(location.getCityCode());
                l.setCity(location.getCity());
                l.setStreet(location.getStreet());
                l.setDistrict(location.getDistrict());
                l.setAddress(location.getAddrStr());
                l.setLocType(location.getLocType());
                // Stores the fix in the profile, where addSelfWeatherFragment reads its address on
                // the next full reload.
                UserProfile.getInstance().setMyLocation(l);
                // Stops after one good fix; the refresh button and onForeground call start again
                // to get a new one. On failure the helper keeps running and only a toast is shown.
                locationService.stop();
            } else {
                ToastUtils.showToast("手机尝试定位失败，请确认是否打开位置信息~", true);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    };

    /**
     * Called from the place-marker callback; it does nothing when the GPS provider is already on,
     * so the prompt only appears while GPS is off.
     */
    private void showGpsDialog() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//获取位置管理服务
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }

        AlertDialog.Builder gpsDialog = new AlertDialog.Builder(this);
        gpsDialog.setTitle("提示：");
        gpsDialog.setMessage("为了更好的为您服务，请您打开您的GPS!");
        // Not cancelable, so the user has to press one of the two buttons.
        gpsDialog.setCancelable(false);
        // The neutral button opens system location settings; the positive button only closes the
        // dialog.
        gpsDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent GPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(GPSIntent, 0);
            }
        });
        gpsDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        gpsDialog.show();
    }

    /**
     * Sets up the static parts of the screen once: today's and tomorrow's date labels, the map
     * fragment, the three pagers inside the drag panel, and the map and drag listeners. It leaves
     * the today tab selected.
     */
    private void setupViews() {
        DateUtils instance = DateUtils.getInstance();
        td_date.setText(instance.getMonth() + "月" + instance.getDayOfMonth() + "日");
        tm_date.setText(instance.getShortDateAt(1));
        View contentContainer = View.inflate(this, R.layout.drag_cont, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map_lay, mapFragment);
        transaction.commit();

        smPager = contentContainer.findViewById(R.id.sm_viewPager);
        // Keeping up to six pages on each side alive means more cards keep their views, which the
        // today/tomorrow loops rely on when they call isAdded before updating each card.
        smPager.setOffscreenPageLimit(6);
        smPager.setPageMargin((int) DensityUtil.dpToPx(getResources(), 20));
        bgPager = contentContainer.findViewById(R.id.b_viewPager);
        bgPager.setOffscreenPageLimit(6);
        bgPager.setPageMargin((int) DensityUtil.dpToPx(getResources(), 20));
        // A tapped marker moves the pagers of the active channel to the same index, so map markers
        // and cards share one index order, with the user's own marker at 0 in the place channel.
        mapFragment.setMarkerSelectedListener(new GlobeFragment.MarkerSelectedListener() {
            @Override
            public void onMarkerSelected(int position) {
                if (UserProfile.getInstance().getSelectChannel() == 0) {
                    smPager.setCurrentItem(position);
                    bgPager.setCurrentItem(position);
                } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                    travelPager.setCurrentItem(position);
                    travelAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs once place markers are drawn: the map centres on the selected card, then the
        // first-run guide is shown once per install; after that the GPS prompt is shown at most
        // once per activity instance, tracked by tipShown.
        mapFragment.setPoiListener(new GlobeFragment.PoiMarkersListener() {
            @Override
            public void onPoiMarkersReady() {
                mapFragment.moveToPoi(UserProfile.getInstance().getStayLocation());
                if (!PreferenceStore.getInstance("tipFirstOpen").getBoolean("sm_tip")) {
                    showSmFirstTip();
                    PreferenceStore.getInstance("tipFirstOpen").putBoolean("sm_tip", true);
                } else if (!tipShown) {
                    showGpsDialog();
                    tipShown = true;
                }
            }
        });

        // After trip markers are drawn the map is centred on getStayLocation, the place-card
        // index, not the trip index.
        mapFragment.setTravelListener(new GlobeFragment.TravelMarkersListener() {
            @Override
            public void onTravelMarkersReady() {
                mapFragment.moveToPoi(UserProfile.getInstance().getStayLocation());
            }
        });

        travelPager = contentContainer.findViewById(R.id.travel_viewPager);
        travelPager.setOffscreenPageLimit(6);

        // The drag layout takes ownership of the inflated container, which is what puts the three
        // pagers on screen.
        dragLayout.setContainerLayout(contentContainer);
        dragLayout.setSlideListener(new DragLayout.SlideListener() {
            @Override
            public void onSlideFinished(boolean isUpHide) {
                // Any finished slide hides the delete buttons on every weather card.
                MainActivity.this.resumeSmFragments();
                MainActivity.this.resumeBgFragments();


                // The slide result is saved per channel; showSmLayout and showTravelLayout read it
                // to choose the panel height (85 or 322 dp for places, 102 or 190 dp for trips).
                if (UserProfile.getInstance().getSelectChannel() == 0) {
                    UserProfile.getInstance().setPoiNarrow(isUpHide);
                } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                    UserProfile.getInstance().setTravelNarrow(isUpHide);
                }
                // When the panel is expanded (isUpHide false), a one-time guide for the current
                // channel is shown, and its preference flag is set so it never shows again.
                if (!isUpHide) {
                    if (UserProfile.getInstance().getSelectChannel() == 0 && !PreferenceStore.getInstance("tipFirstOpen").getBoolean("smexp_tip")) {
                        showSmExpTip();
                        PreferenceStore.getInstance("tipFirstOpen").putBoolean("smexp_tip", true);
                    }
                    if (UserProfile.getInstance().getSelectChannel() == 9 && !PreferenceStore.getInstance("tipFirstOpen").getBoolean("travexp_tip")) {
                        showTravelExpTip();
                        PreferenceStore.getInstance("tipFirstOpen").putBoolean("travexp_tip", true);
                    }
                }
            }
        });

        selectLeftTab();
    }

    /**
     * Central refresh entry. It first switches the visible layout to the current channel, then
     * picks what to load from the refresh levels: when both are at full reload (6 and 9, as
     * onForeground sets them) both lists load whatever the channel; otherwise only the current
     * channel's list loads, and only if its level is nonzero.
     */
    private void refreshPage() {
        if (UserProfile.getInstance().getSelectChannel() == 0) {
            showSmLayout();
        } else if (UserProfile.getInstance().getSelectChannel() == 9) {
            showTravelLayout();
        }

        // Example: onForeground sets levels 6 and 9, so both requests go out even if the user is
        // on the trip channel; a card delete in channel 0 sets level 4, which reaches the second
        // branch and loads only the place list.
        if (UserProfile.getInstance().getRefreshPoiLevel() == 6 && UserProfile.getInstance().getRefreshTravelLevel() == 9) {
            dataPresenter.loadAttentionList(UserProfile.getInstance().getUserId());
            dataPresenter.loadTravels(UserProfile.getInstance().getUserId());
        } else if (UserProfile.getInstance().getSelectChannel() == 0 && UserProfile.getInstance().getRefreshPoiLevel() != 0) {
            dataPresenter.loadAttentionList(UserProfile.getInstance().getUserId());
        } else if (UserProfile.getInstance().getSelectChannel() == 9 && UserProfile.getInstance().getRefreshTravelLevel() != 0) {
            dataPresenter.loadTravels(UserProfile.getInstance().getUserId());
        }
    }

    /**
     * Place layout: the small-card pager is shown when the panel is narrow (85 dp) and the
     * big-card pager when it is expanded (322 dp). Select type 1 and the two limits tell the drag
     * layout its range for this channel.
     */
    private void showSmLayout() {
        travel_toplay.setVisibility(View.GONE);
        date_lay.setVisibility(View.VISIBLE);
        dragLayout.setVisibility(View.VISIBLE);
        travelPager.setVisibility(View.GONE);
        if (UserProfile.getInstance().isPoiNarrow()) {
            bgPager.setVisibility(View.GONE);
            smPager.setVisibility(View.VISIBLE);
            dragLayout.setContainerHeight(DensityUtil.dpToPx(getResources(), 85));
        } else {
            smPager.setVisibility(View.GONE);
            bgPager.setVisibility(View.VISIBLE);
            dragLayout.setContainerHeight(DensityUtil.dpToPx(getResources(), 322));
        }
        dragLayout.setSelectType(1);
        dragLayout.setCannot_drapup_hight(DensityUtil.dpToPx(getResources(), 85));
        dragLayout.setCan_dragdown_hight(DensityUtil.dpToPx(getResources(), 322));
    }

    /**
     * Trip layout: all markers are cleared, then trips are redrawn from the profile's current
     * list. With no trips the drag panel is hidden but still takes up space (INVISIBLE), and the
     * search button is shown as the way to add one.
     */
    private void showTravelLayout() {
        mapFragment.clearAllMarkers();
        // Sets the map to its own current zoom, leaving the zoom level unchanged.
        mapFragment.setZoom(mapFragment.getZoom());
        travel_toplay.setVisibility(View.VISIBLE);
        date_lay.setVisibility(View.GONE);
        bgPager.setVisibility(View.GONE);
        smPager.setVisibility(View.GONE);
        if (UserProfile.getInstance().getTravels().size() > 0) {
            dragLayout.setVisibility(View.VISIBLE);
            search_btn.setVisibility(View.GONE);
            travelPager.setVisibility(View.VISIBLE);
            showTravelList();
            // The trip guide is shown only the first time trips exist on this channel, and its
            // flag is stored per install.
            if (!PreferenceStore.getInstance("tipFirstOpen").getBoolean("trav_tip")) {
                showTravelTip();
                PreferenceStore.getInstance("tipFirstOpen").putBoolean("trav_tip", true);
            }
        } else {
            mapFragment.setZoomOverrideEnabled(false);
            dragLayout.setVisibility(View.INVISIBLE);
            search_btn.setVisibility(View.VISIBLE);
            travelPager.setVisibility(View.GONE);
        }
        dragLayout.setSelectType(9);
        dragLayout.setCannot_drapup_hight(DensityUtil.dpToPx(getResources(), 102));
        dragLayout.setCan_dragdown_hight(DensityUtil.dpToPx(getResources(), 190));
        if (UserProfile.getInstance().isTravelNarrow()) {
            dragLayout.setContainerHeight(DensityUtil.dpToPx(getResources(), 102));
        } else {
            dragLayout.setContainerHeight(DensityUtil.dpToPx(getResources(), 190));
        }

    }

    @Override
    public void onPoisResult(Pois p) {
        handlePois(p);
    }

    @Override
    public void onPoisError(Throwable e) {
        ToastUtils.showToast("初始化出错，请稍后刷新重试！", true);
    }

    /**
     * Only a response with code 0 is handled; any other code leaves the cards and markers as they
     * were. The steps run in a fixed order: clear markers, change the place cards by refresh
     * level, add or replace the self card at index 0, redraw markers with the self marker first,
     * rebuild both pagers (which resets the level to 0), then update the search button.
     */
    public void handlePois(Pois pois) {
        if (pois.getCode() == 0) {
            clearMapFragment();
            addPoisByMode(pois);
            refreshSelfIfNeeded();
            addSelfPoi();

            setupPoiPagers();
            updateSearchButton();

            // With no places left only the self card remains, so the selection goes back to index
            // 0.
            if (pois.getData().size() == 0) {
                UserProfile.getInstance().setStayLocation(0);
            }
        }
    }

    private void clearMapFragment() {
        mapFragment.clearAllMarkers();
    }

    private void clearFragmentLists() {
        smFragments.clear();
        bgFragments.clear();
        if (smAdapter != null) {
            smAdapter.notifyDataSetChanged();
            bgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the card lists to match the refresh level set by whoever started the load; levels
     * not listed here (0 and 2) leave the place cards untouched.
     */
    private void addPoisByMode(Pois pois) {
        switch (UserProfile.getInstance().getRefreshPoiLevel()) {
            case 3: // newly added pois
                int numberOfNewPois = UserProfile.getInstance().getAddPoiNumber();
                int poiCount = pois.getData().size();
                // New places sit at the end of the server list, and card index is place index + 1
                // because of the self card. Example: 5 places with 2 new gives subList(3, 5),
                // inserted at card positions 4 and 5.
                addPoiFragments(pois.getData().subList(poiCount - numberOfNewPois, poiCount), poiCount - numberOfNewPois + 1);
                UserProfile.getInstance().setAddPoiNumber(0);
                break;
            case 4: // removed poi
                // The removed card is taken to be the selected one; getStayLocation is a card
                // index, so the self card at 0 is counted.
                removePoiFragments(UserProfile.getInstance().getStayLocation());
                break;
            case 5: // changed poi
                refreshPoiFragment(UserProfile.getInstance().getStayLocation());
                break;
            case 6: // full reload
                // At a full reload both lists are emptied, and places are added from index 0;
                // refreshSelfIfNeeded then puts the self card at index 0, pushing place i to i+1.
                clearFragmentLists();
                addPoiFragments(pois.getData(), 0);
                break;
        }
    }

    /**
     * Inserts consecutive cards starting at position, so the same start index must be valid for
     * both lists, that is, no larger than their size.
     */
    private void addPoiFragments(List<Poi> pois, int position) {
        for (Poi p : pois) {
            addPoiFragment(p, position);
            position += 1;
        }
    }

    /**
     * Builds the small and big card for one place with the same arguments and inserts both at the
     * same index, keeping the two lists in line. A null address becomes an empty string. Any
     * exception is logged and stops the insert, so the list that was already changed keeps the new
     * card.
     */
    private void addPoiFragment(Poi poi, int position) {
        try {
            String address = "";
            if (poi.getPoiAddress() != null) {
                address = poi.getPoiAddress();
            }
            SmWeatherFragment smFragment = SmWeatherFragment.newInstance(poi.getPoiLon(), poi.getPoiLat(), poi.getPoiName(),
                    poi.getPoiPhoto(), poi.getCityCode(), true, poi.getPoiId(), address)
                    .setDeleteListener(new SmWeatherFragment.SmDeleteListener() {
                        @Override
                        public void onDeleted() {
                            // A delete inside a card marks this as a removal (level 4) and reloads
                            // the place list through refreshPage, so the card is removed in
                            // handlePois once the response arrives.
                            UserProfile.getInstance().setRefreshPoiLevel(4);
                            refreshPage();
                        }
                    });
            smFragments.add(position, smFragment);
            BgWeatherFragment bgFragment = BgWeatherFragment.newInstance(poi.getPoiLon(), poi.getPoiLat(), poi.getPoiName(),
                    poi.getPoiPhoto(), poi.getCityCode(), true, poi.getPoiId(), address)
                    .setListener(new BgWeatherFragment.DeleteCallback() {
                        @Override
                        public void onDeleted() {
                            UserProfile.getInstance().setRefreshPoiLevel(4);
                            refreshPage();
                        }
                    });
            bgFragments.add(position, bgFragment);
        } catch (Exception e) {
            ToastUtils.logError("message", "初始化Poi出错：" + e.getMessage());
        }
    }

    private void removePoiFragments(int position) {
        smFragments.remove(position);
        bgFragments.remove(position);
    }

    /**
     * Swaps the selected card for one rebuilt from the profile's place list; the list index is
     * position - 1 because card 0 is the user's own. Example: the selected card 3 is rebuilt from
     * getPois().get(2).
     */
    private void refreshPoiFragment(int position) {
        removePoiFragments(position);
        addPoiFragment(UserProfile.getInstance().getPois().get(position - 1), position);
    }

    /**
     * The self card is rebuilt at level 2 (self refresh) and level 6 (full reload) only; other
     * levels keep the existing card at index 0.
     */
    private void refreshSelfIfNeeded() {
        if (UserProfile.getInstance().getRefreshPoiLevel() == 2 || UserProfile.getInstance().getRefreshPoiLevel() == 6) {
            addSelfWeatherFragment();
        }
    }

    /**
     * Builds a marker-only place from the logged-in user's name, avatar and coordinates; no card
     * is made here. It is called again on day switches and channel switches to redraw the place
     * markers.
     */
    private void addSelfPoi() {
        Poi p = new Poi();
        p.setPoiName(UserProfile.getInstance().getUser().getNickName());
        p.setPoiPhoto(UserProfile.getInstance().getUser().getAvatarImage());
        p.setPoiLat(UserProfile.getInstance().getUser().getUserLat());
        p.setPoiLon(UserProfile.getInstance().getUser().getUserLon());
        insertPoiAtTop(p);
    }

    /**
     * The map always receives the user's marker first, then the places, matching the card order.
     * The isToday flag lets the map draw today's or tomorrow's state.
     */
    private void insertPoiAtTop(Poi selfPoi) {
        List<Poi> allPois = new ArrayList<>();
        allPois.add(0, selfPoi);
        allPois.addAll(UserProfile.getInstance().getPois());
        mapFragment.setZoomOverrideEnabled(true);
        mapFragment.setZoom(mapFragment.getZoom());
        mapFragment.showPois(allPois, UserProfile.getInstance().isToday());
    }

    /**
     * New adapters are made on every load and given the same list objects, then each pager jumps
     * to the stored selection. Both listeners write the selection back to the profile and mirror
     * it to the other pager and the map focus.
     */
    private void setupPoiPagers() {
        smAdapter = new SmWeatherPagerAdapter(getSupportFragmentManager());
        smAdapter.setFragments(smFragments);
        smPager.setAdapter(smAdapter);
        smAdapter.notifyDataSetChanged();
        smPager.setCurrentItem(UserProfile.getInstance().getStayLocation(), true);

        bgAdapter = new BgWeatherPagerAdapter(getSupportFragmentManager());
        bgAdapter.setFragments(bgFragments);
        bgPager.setAdapter(bgAdapter);
        bgAdapter.notifyDataSetChanged();
        bgPager.setCurrentItem(UserProfile.getInstance().getStayLocation(), true);

        // Scrolling either pager hides all delete buttons, so a delete control does not stay open
        // on a card that has moved away.
        smPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MainActivity.this.resumeSmFragments();
                MainActivity.this.resumeBgFragments();
            }

            @Override
            public void onPageSelected(int position) {
                UserProfile.getInstance().setStayLocation(position);
                // The other adapter is notified before its current item is set, so it works with
                // the current list size.
                bgAdapter.notifyDataSetChanged();
                bgPager.setCurrentItem(position);
                mapFragment.focusPoi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MainActivity.this.resumeSmFragments();
                MainActivity.this.resumeBgFragments();

            }

            @Override
            public void onPageSelected(int position) {
                UserProfile.getInstance().setStayLocation(position);
                smAdapter.notifyDataSetChanged();
                smPager.setCurrentItem(position);
                mapFragment.focusPoi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Level 0 marks the refresh as handled, so onResume will not reload the places again until
        // something sets a new level.
        UserProfile.getInstance().setRefreshPoiLevel(0);
        ToastUtils.logDebug("userprofile", "UserProfile:" + UserProfile.getInstance().toString());
    }

    /**
     * In the place channel the button stays visible until the search button has been pressed once
     * (the cafirst flag). In the trip channel it is visible only while the trip list is empty.
     */
    private void updateSearchButton() {
        if (UserProfile.getInstance().getSelectChannel() == 0) {
            if (PreferenceStore.getInstance("FristC").getBoolean("cafirst")) {
                search_btn.setVisibility(View.GONE);
            } else {
                search_btn.setVisibility(View.VISIBLE);
            }
        } else if (UserProfile.getInstance().getSelectChannel() == 9) {
            if (UserProfile.getInstance().getTravels().size() > 0) {
                search_btn.setVisibility(View.GONE);
            } else {
                search_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Per-instance flag that limits the GPS prompt to once after the first-run guide has already
     * been seen.
     */
    private boolean tipShown = false;

    public void showSmFirstTip() {
        tipHelper.showMainGuide();
    }

    public void showSmExpTip() {
        tipHelper.showShareGuide();
    }

    /**
     * The trip pager is made visible before the guide runs, presumably because the guide
     * highlights views inside it.
     */
    public void showTravelTip() {
        travelPager.setVisibility(View.VISIBLE);
        tipHelper.showUpDownGuide();
    }

    public void showTravelExpTip() {
        travelPager.setVisibility(View.VISIBLE);
        tipHelper.showTravelDetailGuide();
    }


    /**
     * Puts the user's own card at index 0 of both lists. At level 2 the old self card is removed
     * first; at level 6 the lists were already cleared. On a full reload, if the located address
     * (with the country-name text removed) differs from the stored user address, a new User is
     * built from the current user's identity fields, saved to the profile, and sent to the server
     * through updateUser.
     */
    private void addSelfWeatherFragment() {
        if (UserProfile.getInstance().getRefreshPoiLevel() == 2) {
            removePoiFragments(0);
        }

        User user = new User();
        User currentUser;
        if (UserProfile.getInstance().getRefreshPoiLevel() == 6) {
            currentUser = UserProfile.getInstance().getUser();
            Location userLocation = UserProfile.getInstance().getMyLocation();
            // Requires a saved location with a non-null address; getMyLocation is filled by the
            // location listener.
            String address = userLocation.getAddress().replace("中国", "");
            if (!UserProfile.getInstance().getUser().getUserAddress().equals(address)) {
                user.setId(currentUser.getId());
                user.setNickName(currentUser.getNickName());
                user.setUserPhone(currentUser.getUserPhone());
                user.setAvatarImage(currentUser.getAvatarImage());
                user.setMail(currentUser.getMail());
                user.setDeviceId(UserProfile.getInstance().getImei());
                // The country code is fixed rather than taken from the location fix.
                user.setCountryCode("cn");
                UserProfile.getInstance().saveUser(user, UserProfile.getInstance().isLogin());
                currentUser = UserProfile.getInstance().getUser();
                dataPresenter.updateUser(currentUser);
            }
        } else {
            currentUser = UserProfile.getInstance().getUser();
        }
        // The self card gets false where place cards get true and an empty place id, and is built
        // from the re-read profile user, so any save above is reflected.
        SmWeatherFragment smFragment = SmWeatherFragment.newInstance(currentUser.getUserLon(), currentUser.getUserLat(), currentUser.getNickName(),
                currentUser.getAvatarImage(), currentUser.getCityCode(), false, "", currentUser.getUserAddress());
        smFragments.add(0, smFragment);
        BgWeatherFragment bgFragment = BgWeatherFragment.newInstance(currentUser.getUserLon(), currentUser.getUserLat(), currentUser.getNickName(),
                currentUser.getAvatarImage(), currentUser.getCityCode(), false, "", currentUser.getUserAddress());
        bgFragments.add(0, bgFragment);
    }

    @Override
    public void onUserUpdated(UpdateUser updateUser) {

    }

    @Override
    public void onUserUpdateFailed(Throwable t) {

    }

    /**
     * Hides the delete control on every big card; called on slides and pager scrolls.
     */
    private void resumeBgFragments() {
        if (bgFragments.size() > 0) {
            for (int k = 0; k < bgFragments.size(); k++) {
                bgFragments.get(k).hideDeleteButton();
            }
        }
    }

    private void resumeSmFragments() {
        if (smFragments.size() > 0) {
            for (int j = 0; j < smFragments.size(); j++) {
                smFragments.get(j).hideDeleteButton();
            }
        }
    }

    @Override
    public void onTravelsLoaded(Travels t) {
        handleTravels(t);
    }

    @Override
    public void onTravelsFailed(Throwable e) {
        ToastUtils.showToast("初始化失败，请稍后重试", true);
    }

    /**
     * Trip counterpart of handlePois: runs only for code 0, redraws trip markers, edits the card
     * list by refresh level, rebuilds the pager, then sets visibility only while the trip channel
     * is active. It finally resets the trip level to 0 so onResume does not reload again.
     */
    public void handleTravels(Travels travels) {
        if (travels.getCode() == 0) {
            resetMapFragment();
            addTravelsByMode(travels);
            showTravelList();
            setupTravelPager();
            updateSearchButton();
            if (UserProfile.getInstance().getSelectChannel() == 9) {
                if (travels.getData().size() == 0) {
                    travelPager.setVisibility(View.GONE);
                    dragLayout.setVisibility(View.INVISIBLE);
                } else {
                    travelPager.setVisibility(View.VISIBLE);
                    dragLayout.setVisibility(View.VISIBLE);
                    // With exactly one trip, the selection is forced to index 0 so the pager does
                    // not point past the only card.
                    if (UserProfile.getInstance().getTravels().size() == 1) {
                        UserProfile.getInstance().setStayTravelLocation(0);
                    }
                }
            } else {
                travelPager.setVisibility(View.GONE);
            }

            UserProfile.getInstance().setRefreshTravelLevel(0);
            ToastUtils.logDebug("userprofile", "UserProfile:" + UserProfile.getInstance().toString());
        }
    }

    private void resetMapFragment() {
        mapFragment.removeTravelMarkers();
    }

    /**
     * Trip levels: 7 adds, 8 removes, 9 fully reloads; any other value leaves the cards unchanged.
     */
    private void addTravelsByMode(Travels travels) {
        switch (UserProfile.getInstance().getRefreshTravelLevel()) {
            case 7: // newly added travels
                int numberOfNewTravels = UserProfile.getInstance().getAddTravelNumber();
                int travelCount = travels.getData().size();
                // New trips are the last entries of the response and there is no self card, so
                // there is no +1 shift. Example: 5 trips with 2 new gives subList(3, 5) inserted
                // at positions 3 and 4.
                addTravelFragments(travels.getData().subList(travelCount - numberOfNewTravels, travelCount), travelCount - numberOfNewTravels);
                UserProfile.getInstance().setAddTravelNumber(0);
                break;
            case 8: // removed travel
                // The removed card is taken to be the selected trip, index getStayTravelLocation.
                removeTravelFragment(UserProfile.getInstance().getStayTravelLocation());
                break;
            case 9: // full reload
                travelFragments.clear();
                addTravelFragments(travels.getData(), 0);
                break;
        }
    }

    private void addTravelFragments(List<Travel> travels, int position) {
        for (Travel p : travels) {
            addTravelFragment(p, position);
            position += 1;
        }
    }

    private void addTravelFragment(Travel travel, int position) {
        TravelFragment travelFragment = TravelFragment.newInstance(travel.getTravelId(), travel.getStayLon(), travel.getStayLat(),
                travel.getCityCode(), travel.getStartTime(), travel.getFinishTime(), travel.getStayAddress())
                .setDeleteListener(new TravelFragment.TravelDeleteListener() {
                    @Override
                    public void onDeleted() {
                        // A delete inside a trip card marks level 8 and reloads through
                        // refreshPage; the card itself is removed when the trip response comes
                        // back.
                        UserProfile.getInstance().setRefreshTravelLevel(8);
                        refreshPage();
                    }
                });
        travelFragments.add(position, travelFragment);
    }

    private void removeTravelFragment(int position) {
        travelFragments.remove(position);
    }

    /**
     * Draws markers from the profile's trip list rather than from travelFragments, so markers
     * follow the stored list.
     */
    private void showTravelList() {
        mapFragment.showTravels(UserProfile.getInstance().getTravels());
    }

    /**
     * A new adapter is created on each load; page changes store the trip index and focus the
     * matching map marker.
     */
    private void setupTravelPager() {
        travelAdapter = new TravelPagerAdapter(getSupportFragmentManager(), travelFragments);
        travelPager.setAdapter(travelAdapter);
        travelPager.setCurrentItem(UserProfile.getInstance().getStayTravelLocation());
        travelPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                UserProfile.getInstance().setStayTravelLocation(position);
                mapFragment.focusTravel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Time of the last accepted refresh, used to ignore refresh taps within 1200 ms of each other.
     */
    private long lastFreshTime;

    /**
     * Tap times for the today and tomorrow tabs, used to ignore repeat taps within 700 ms; 0 means
     * not yet tapped.
     */
    private long lastToClickTime = 0;
    private long lastTomClickTime = 0;

    @OnClick({R.id.person_btn, R.id.housego_btn, R.id.trav_btn, R.id.to_lay, R.id.tom_lay
            , R.id.fresh_btn, R.id.more_btn, R.id.search_btn, R.id.plus_btn})
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.to_lay:
                long currentToTime = System.currentTimeMillis();
                // Switches to today only if tomorrow is showing and the last today tap is more
                // than 700 ms old. The tap time is stored even when the switch is skipped, so a
                // burst of taps keeps pushing the window forward. Example: taps at 0, 500 and 1100
                // ms after a day change act only on the first.
                if (!UserProfile.getInstance().isToday() && (lastToClickTime == 0 || (currentToTime - lastToClickTime > 700))) {
                    UserProfile.getInstance().setToday(true);
                    addSelfPoi();
                    selectLeftTab();
                    // Only cards whose fragment is currently added are told to show today's data;
                    // the others are left as they are.
                    for (int k = 0; k < smFragments.size(); k++) {
                        if (smFragments.get(k).isAdded()) {
                            smFragments.get(k).showCurrentWeather();
                        }
                    }
                    for (int j = 0; j < bgFragments.size(); j++) {
                        if (bgFragments.get(j).isAdded()) {
                            bgFragments.get(j).loadToday();
                        }
                    }
                }
                lastToClickTime = currentToTime;
                break;
            case R.id.tom_lay:
                long currentTomTime = System.currentTimeMillis();
                // Mirror of the today case: acts only while today is showing and the last tomorrow
                // tap is more than 700 ms old, then switches the cards and markers to forecast
                // data.
                if (UserProfile.getInstance().isToday() && (lastTomClickTime == 0 || (currentTomTime - lastTomClickTime > 700))) {
                    UserProfile.getInstance().setToday(false);
                    addSelfPoi();
                    selectRightTab();
                    for (int k = 0; k < smFragments.size(); k++) {
                        if (smFragments.get(k).isAdded()) {
                            smFragments.get(k).showForecastWeather();
                        }
                    }
                    for (int j = 0; j < bgFragments.size(); j++) {
                        if (bgFragments.get(j).isAdded()) {
                            bgFragments.get(j).loadTomorrow();
                        }
                    }
                }
                lastTomClickTime = currentTomTime;
                break;
            case R.id.trav_btn:
                // The previous channel is saved before every channel change so onResume can
                // restore it after the housego or more screens close.
                UserProfile.getInstance().setLastSelectChannel(UserProfile.getInstance().getSelectChannel());
                UserProfile.getInstance().setSelectChannel(9);
                updateSearchButton();
                refreshPage();
                break;
            case R.id.person_btn:
                UserProfile.getInstance().setLastSelectChannel(UserProfile.getInstance().getSelectChannel());
                UserProfile.getInstance().setSelectChannel(0);
                // Switching to the place channel redraws the self and place markers right away,
                // because showTravelLayout cleared them.
                addSelfPoi();
                updateSearchButton();

                refreshPage();
                break;
            case R.id.housego_btn:
                onHousegoClick();

                break;
            case R.id.more_btn:
                UserProfile.getInstance().setLastSelectChannel(UserProfile.getInstance().getSelectChannel());
                // Channel 2 marks that the more screen is open. onResume sees it and swaps back to
                // the channel stored here.
                UserProfile.getInstance().setSelectChannel(2);
                Intent intent = new Intent(this, MoreActivity.class);
                boolean receiveMessageFromMainActivity = true;
                // The more screen is told whether the new-message badge was visible when it was
                // opened.
                if (ivNewMessage.getVisibility() != View.VISIBLE) {
                    receiveMessageFromMainActivity = false;
                }
                intent.putExtra("receivemessagefrommain", receiveMessageFromMainActivity);
                startActivity(intent);
                break;
            case R.id.fresh_btn:
                int INTERVAL = 1200;
                // The tap is ignored when offline or within 1200 ms of the last accepted refresh.
                // Example: taps at 0 and 1000 ms give one refresh; a third at 1300 ms is accepted.
                if (!CommonUtils.isNetworkConnected() || System.currentTimeMillis() - lastFreshTime <= INTERVAL) {
                    break;
                }
                // Only the current channel is set to full reload (6 or 9), so refreshPage loads
                // that channel's list alone.
                if (UserProfile.getInstance().getSelectChannel() == 0) {
                    UserProfile.getInstance().setRefreshPoiLevel(6);
                } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                    UserProfile.getInstance().setRefreshTravelLevel(9);
                }
                lastFreshTime = System.currentTimeMillis();
                // Starts a new location fix and cancels pending presenter requests before loading
                // again, so responses from older requests are dropped.
                locationService.start();
                dataPresenter.cancelRequests();
                refreshPage();
                break;
            case R.id.search_btn:
                // The first press of this button also permanently hides it in the place channel
                // through the cafirst flag read by updateSearchButton.
                PreferenceStore.getInstance("FristC").putBoolean("cafirst", true);
                if (UserProfile.getInstance().getSelectChannel() == 0) {
                    search_btn.setVisibility(View.GONE);
                }

                // The very first press opens login and sets jumpLogin; every later press opens the
                // add screen for the current channel, adding a place in channel 0 or a trip in
                // channel 9.
                if (!PreferenceStore.getInstance("FristC").getBoolean("jumpLogin")) {
                    Intent in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                    PreferenceStore.getInstance("FristC").putBoolean("jumpLogin", true);
                } else {
                    if (UserProfile.getInstance().getSelectChannel() == 0) {
                        Intent intent1 = new Intent(this, AddConcernActivity.class);
                        startActivity(intent1);
                    } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                        Intent intent9 = new Intent(this, AddTravelActivity.class);
                        startActivity(intent9);
                    }
                }

                break;
            case R.id.plus_btn:
                deal(search_btn);
                break;
        }
    }

    /**
     * Highlights the today tab: the selected tab's texts turn white and the other tab's turn grey.
     */
    private void selectLeftTab() {
        tom_lay.setSelected(false);
        to_lay.setSelected(true);

        td_tv.setTextColor(Color.parseColor("#ffffff"));
        td_date.setTextColor(Color.parseColor("#ffffff"));

        tm_tv.setTextColor(Color.parseColor("#717171"));
        tm_date.setTextColor(Color.parseColor("#717171"));
    }

    private void selectRightTab() {
        to_lay.setSelected(false);
        tom_lay.setSelected(true);
        td_tv.setTextColor(Color.parseColor("#717171"));
        td_date.setTextColor(Color.parseColor("#717171"));

        tm_tv.setTextColor(Color.parseColor("#ffffff"));
        tm_date.setTextColor(Color.parseColor("#ffffff"));
    }


    /**
     * On devices whose brand string contains the checked value, a one-time notice dialog is shown
     * before the housego screen opens, and its flag is cleared when the button is pressed. Every
     * other device, and later visits, go straight to openHgMain.
     */
    private void onHousegoClick() {
        String deviceBrand = DeviceInfo.getBrand(); //手机品牌
        if (deviceBrand.contains("Huawei")) {
            // The flag defaults to true, so the notice shows until it has been acknowledged once.
            if (CommonUtils.housegoStore.getBoolean("firstIn", true)) {
                hgAttentionDialog = CustomDialogFragment.newInstance(1,
                        "如果出现手机和HouseGo无法断开连接或者连接不成功的情况，请您重新关闭蓝牙重新打开试试吧",
                        null, "确定", null, 0, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                CommonUtils.housegoStore.putBoolean("firstIn", false);
                                hgAttentionDialog.getDialog().dismiss();

                                openHgMain();
                            }
                        }, null);
                hgAttentionDialog.setCancelable(false);
                hgAttentionDialog.show(getSupportFragmentManager(), "hgattentionfragment");
            } else {
                openHgMain();
            }
        } else {
            openHgMain();
        }
    }

    /**
     * Sets channel 1 before opening the screen; onResume later swaps back to the channel saved
     * here.
     */
    private void openHgMain() {
        UserProfile.getInstance().setLastSelectChannel(UserProfile.getInstance().getSelectChannel());
        UserProfile.getInstance().setSelectChannel(1);
        Intent intent = new Intent(this, HgMainActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Channels 1 and 2 only mean another screen was open, so the channel and last channel are
        // swapped to go back. Example: from channel 9, opening more gives last 9 and current 2;
        // onResume makes current 9 and last 2.
        if (UserProfile.getInstance().getSelectChannel() == 1 || UserProfile.getInstance().getSelectChannel() == 2) {
            int temp = UserProfile.getInstance().getLastSelectChannel();
            UserProfile.getInstance().setLastSelectChannel(UserProfile.getInstance().getSelectChannel());
            UserProfile.getInstance().setSelectChannel(temp);
        }
        if (UserProfile.getInstance().getSelectChannel() == 0) {
            person_btn.setChecked(true);
            // The place list reloads only if something set a refresh level while the activity was
            // away, such as an add screen or onForeground.
            if (UserProfile.getInstance().getRefreshPoiLevel() != 0) {
                refreshPage();
            }
        } else if (UserProfile.getInstance().getSelectChannel() == 9) {
            trav_btn.setChecked(true);
            if (UserProfile.getInstance().getRefreshTravelLevel() != 0) {
                // Place pagers and markers are cleared by hand before the trip reload, so no place
                // content shows while trips load.
                bgPager.setVisibility(View.GONE);
                smPager.setVisibility(View.GONE);
                travel_toplay.setVisibility(View.VISIBLE);
                mapFragment.removePoiMarkers();
                refreshPage();
            }
        }
    }

    /**
     * Coming back from the background asks for a full reload of both lists, a new location fix and
     * a reset of the place selection to the self card; onResume then runs the reload.
     */
    @Override
    protected void onForeground() {
        UserProfile.getInstance().setRefreshPoiLevel(6);
        UserProfile.getInstance().setRefreshTravelLevel(9);
        locationService.start();
        UserProfile.getInstance().setStayLocation(0);
    }

    @Override
    protected void onDestroy() {
        // Clean-up releases what onCreate set up: the message receiver, the location listener, the
        // upload work (only if the binder arrived), and the upload service, which stops only once
        // it is both stopped and unbound.
        super.onDestroy();
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver);
        if (null != locationService) {
            locationService.removeListener(locationListener);
        }
        if (uploadBinder != null) {
            stopUploading();
        }
        stopUploadService();
        unbindUploadService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so it never finishes the activity the normal way; other
        // keys go to the default handling.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressTime = System.currentTimeMillis();
            // A second back press within 1000 ms clears the index_fresh preference store and ends
            // the whole process; otherwise a hint toast is shown. Example: presses at 0 and 800 ms
            // exit, presses at 0 and 1200 ms show the toast twice.
            if (backPressTime - lastBackPressTime < 1000) {
                PreferenceStore.getInstance("index_fresh").clear();
                System.exit(0);
            } else {
                ToastUtils.showToast("再按一次退出", true);
            }
            lastBackPressTime = backPressTime;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 监听更新标签
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The only action registered is notify_message, which reveals the new-message badge on
            // the more button.
            if (intent.getAction().equals("notify_message")) {
                ivNewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registered in onCreate and kept until onDestroy, so the badge can update even while another
     * activity is on top.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_message");
        registerReceiver(messageReceiver, filter);
    }

    //region 检查app更新
    @Override
    public void onAppInfoLoaded(AppInfo t) {
        // Keeps the version data for the later download and shows the update dialog whenever an
        // app-info result arrives.
        versionData = t.getData();
        showUpdateDialog();
    }

    @Override
    public void onAppInfoComplete() {
    }

    /**
     * The dialog cannot be cancelled. Its update action checks permission, which may start the
     * download, and then closes the dialog; it uses the platform fragment manager rather than the
     * support one.
     */
    private void showUpdateDialog() {
        updateDialog = AppUpdateDialogFragment.newInstance(versionData.getVersionName(), versionData.getInfo(), versionData.getUrl());
        updateDialog.setCancelable(false);
        updateDialog.setListener(new AppUpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate(String msg, String url) {
                checkWritePermissionAndUpdate();
                updateDialog.getDialog().dismiss();
            }
        });

        updateDialog.show(getFragmentManager(), "appUpdateDialogFragment");
    }

    private void checkWritePermissionAndUpdate() {
        // Below API 23 storage permission is granted at install, so the download starts at once;
        // from API 23 on it is requested at runtime with request code 1, and the download resumes
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            downloadUpdate(versionData);
        } else {
            int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadUpdate(versionData);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage request made in checkWritePermissionAndUpdate; each
        // granted entry starts the download and each denied entry shows a toast.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        downloadUpdate(versionData);
                    } else {
                        ToastUtils.showToast("请打开读写权限，否则WeatherGo将不会为您下载最新升级包");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the download to the system DownloadManager. It does nothing for an empty or null URL,
     * saves the file in the public Downloads folder under a name built from the version name, and
     * shows a notification while running and after completion.
     */
    private void downloadUpdate(AppInfo.VersionData data) {
        final String url = data.getUrl();
        if (TextUtils.isEmpty(url)) return;
        data.getVersionCode();
        String versionName = data.getVersionName();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Roaming is disallowed for this download, and the package-archive MIME type lets the
        // finished file be opened as an installable app.
        request.setAllowedOverRoaming(false);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle("WeatherGo");
        request.setDescription("WeatherGo下载中....");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "WeatherGo_" + versionName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    //endregion

}
