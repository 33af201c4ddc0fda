/*
 * Hosts the main screen: two view pagers, each paired with a tab layout, plus a side drawer whose
 * slide shifts the weather layout along with it. The upper pager holds a contact list and a
 * frequent-location list. The lower pager holds three pages; each selection is stored in
 * UserProfile, and selecting page 0 reads a refresh level from UserProfile to decide whether to
 * reload or update the fragments. The StateListener callbacks walk the contact and location lists
 * in UserProfile and add weather pages for entries not yet marked added. After setup, an update
 * check runs; its result shows a dialog that leads to a DownloadManager download once storage
 * permission is settled.
 */
package com.albevia.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.callback.PagerCallbacks;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.Poi;
import com.albevia.model.event.IntPair;
import com.albevia.model.response.AppInfo;
import com.albevia.presenter.ApiPresenter;
import com.albevia.receiver.GeTuiReceiver;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.DynamicFragmentPagerAdapter;
import com.albevia.view.adapter.FragmentListPagerAdapter;
import com.albevia.view.fragment.AppUpdateDialogFragment;
import com.albevia.view.fragment.ContactListV2Fragment;
import com.albevia.view.fragment.FreLocationV2Fragment;
import com.albevia.view.fragment.HgMainV2Fragment;
import com.albevia.view.fragment.MainV2Fragment;
import com.albevia.view.fragment.UserProfileV2Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the update-info callback for ApiPresenter, the StateListener for the two upper fragments
 * and the photo-click listener for the first lower fragment, so all of them report back here.
 */
public class MainV2Activity extends BaseActivity implements UserServiceCallback.AppInfoCallback,
        PagerCallbacks.StateListener, MainV2Fragment.ContactPhotoListener {
    @BindView(R.id.drawer_main)
    public DrawerLayout drawerMain;
    @BindView(R.id.ll_weather)
    public LinearLayout llWeather;
    @BindView(R.id.ll_careAndLocation)
    public LinearLayout llCareAndLocation;
    @BindView(R.id.tbl_Title)
    public TabLayout tblTitle;
    @BindView(R.id.vp_careAndLocation)
    public ViewPager vpCareAndLocation;
    @BindView(R.id.vp_weather)
    public ViewPager vpWeather;
    @BindView(R.id.tbl_navigation)
    public TabLayout tblNavigation;

    /**
     * Upper pager pages in fixed order: index 0 is the contact list and index 1 is the location
     * list; the refresh helpers cast by these indices.
     */
    private List<Fragment> careAndLocationFragments;
    /**
     * Lower pager pages in fixed order: index 0 is MainV2Fragment, then HgMainV2Fragment, then
     * UserProfileV2Fragment; several methods cast index 0 directly.
     */
    private List<Fragment> weatherFragments;
    private ApiPresenter mainPresenter;
    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * shows the exit hint.
     */
    private long lastBackPressTime;
    /**
     * Set by onAppInfoLoaded and read again when the user confirms the update or grants
     * permission, so the download uses the latest loaded version data.
     */
    private AppInfo.VersionData versionData;
    private AppUpdateDialogFragment appUpdateDialog;
    private ViewPager.OnPageChangeListener weatherPageListener;

    /**
     * The order matters: views must be bound before padding and listeners touch them, and loadData
     * must follow initViewPagers because mainPresenter is created there.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainv2);
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBarPadding(llCareAndLocation);
        initViews();
        initViewPagers();
        GeTuiReceiver.register(this);
        loadData();
    }

    //初始化界面
    private void initViews() {
        initDrawer();
        initTitleTabs();
    }

    //初始化抽屉
    private void initDrawer() {
        // The drawer is locked closed below, so edge swipes cannot open it; it opens only through
        // openDrawer in onPhotoClick, which DrawerLayout still allows programmatically.
        drawerMain.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The slide offset runs from 0 to 1, so a drawer 600 px wide at half open gives
                // 300. Scrolling llWeather to -300 moves its content 300 px right, keeping it
                // beside the drawer edge, and it returns to 0 when closed.
                int offset = (int) (drawerView.getWidth() * slideOffset);
                llWeather.scrollTo(-offset, 0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // 禁止从侧边边缘划出
        drawerMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    //初始化标题栏选项卡
    private void initTitleTabs() {
        tblTitle.addTab(tblTitle.newTab());
        tblTitle.addTab(tblTitle.newTab());
    }

    private void initViewPagers() {
        // The presenter gets this activity as its AppInfoCallback, so onAppInfoLoaded receives the
        // result of checkAppUpdate.
        mainPresenter = new ApiPresenter(this);
        //关爱Contact和周边Location
        if (careAndLocationFragments == null) {
            careAndLocationFragments = new ArrayList<>();
        }
        // The list is reused if present and emptied first, so calling this method again does not
        // leave stale fragments ahead of the new ones.
        careAndLocationFragments.clear();
        ContactListV2Fragment contactListFragment = new ContactListV2Fragment();
        //设置监听
        contactListFragment.setLoadingListener(this);
        FreLocationV2Fragment freLocationFragment = new FreLocationV2Fragment();
        freLocationFragment.setLoadingListener(this);
        careAndLocationFragments.add(contactListFragment);
        careAndLocationFragments.add(freLocationFragment);
        // This listener only logs. It keeps the pixel offset seen when a drag starts so it can
        // detect a drag that does not move the pager.
        vpCareAndLocation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPixels = 0, lastPixels = 0;
            private boolean dragging;

            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {
                ToastLog.logDebug("message", "position==>" + i + ",positionOffset==>" + v + ",positionOffsetPixels==>" + positionOffsetPixels);
                currentPixels = positionOffsetPixels;
                // With two pages this is true when position is 1. On the last page a further drag
                // cannot move the pager, so the pixel offset stays equal to the value recorded at
                // drag start.
                if (careAndLocationFragments.size() - 1 == i) {
                    if (dragging && (currentPixels - lastPixels) == 0) {
                        ToastLog.logDebug("message", "正在向右滑动");
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                ToastLog.logDebug("message", "position==>" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; the current offset is snapshotted
                // here for the comparison in onPageScrolled, and idle or settling clears the flag.
                if (i == 1) {
                    dragging = true;
                    lastPixels = currentPixels;
                } else {
                    dragging = false;
                }
                ToastLog.logDebug("message", "state==>" + i + "..." + dragging);
            }
        });
        vpCareAndLocation.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), careAndLocationFragments));
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so custom tab views can
        // only be set afterwards; getTabAt(0) and getTabAt(1) exist because the adapter holds two
        // fragments.
        tblTitle.setupWithViewPager(vpCareAndLocation);
        tblTitle.getTabAt(0).setCustomView(LayoutInflater.from(this).inflate(R.layout.tablayout_contractv2, null));
        tblTitle.getTabAt(1).setCustomView(LayoutInflater.from(this).inflate(R.layout.tablayout_frelocationv2, null));

        //底部导航页面
        if (weatherFragments == null) {
            weatherFragments = new ArrayList<>();
        }
        weatherFragments.clear();
        MainV2Fragment mainFragment = new MainV2Fragment();
        mainFragment.setContactPhotoListener(this);
        weatherFragments.add(mainFragment);
        HgMainV2Fragment hgFragment = new HgMainV2Fragment();
        weatherFragments.add(hgFragment);
        UserProfileV2Fragment profileFragment = new UserProfileV2Fragment();
        weatherFragments.add(profileFragment);
        // On each selection the page index is stored in UserProfile before the refresh check runs
        // for that page.
        weatherPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                UserProfile.getInstance().setSelectChannel(i);
                onWeatherPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        vpWeather.setOnPageChangeListener(weatherPageListener);
        vpWeather.setAdapter(new DynamicFragmentPagerAdapter(getSupportFragmentManager(), weatherFragments));
        // 缓存界面
        vpWeather.setOffscreenPageLimit(4);
        // Three custom tab views are set below, one for each page that setupWithViewPager created.
        tblNavigation.setupWithViewPager(vpWeather);
        tblNavigation.getTabAt(0).setCustomView(LayoutInflater.from(this).inflate(R.layout.tablayout_weatherv2, null));
        tblNavigation.getTabAt(1).setCustomView(LayoutInflater.from(this).inflate(R.layout.tablayout_hgv2, null));
        tblNavigation.getTabAt(2).setCustomView(LayoutInflater.from(this).inflate(R.layout.tablayout_userprofilev2, null));

        // Resetting the level to 0 means the first selection of page 0 triggers neither reload nor
        // update.
        UserProfile.getInstance().setRefreshPoiLevel(0);
    }

    private void loadData() {
        //检测更新
        mainPresenter.checkAppUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so drawer-closing
        // events are delivered only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    /**
     * Any IntPair event closes the drawers; the pair's values are ignored.
     */
    @Subscribe
    public void closeDrawer(IntPair intPair) {
        drawerMain.closeDrawers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver here pairs with registering it in onCreate.
        GeTuiReceiver.unregister(this);
    }

    @Override
    public void onAppInfoLoaded(AppInfo appInfo) {
        versionData = appInfo.getData();
        showUpdateDialog();
    }

    @Override
    public void onAppInfoComplete() {

    }

    /**
     * Opens from the start edge; the edge-swipe lock does not block this call.
     */
    @Override
    public void onPhotoClick() {
        drawerMain.openDrawer(Gravity.START);
    }

    /**
     * The dialog is not cancellable, so it closes only through its buttons. The update button uses
     * the versionData field rather than the url passed to onUpdate.
     */
    private void showUpdateDialog() {
        appUpdateDialog = AppUpdateDialogFragment.newInstance(versionData.getVersionName(), versionData.getInfo(), versionData.getUrl());
        appUpdateDialog.setCancelable(false);
        appUpdateDialog.setListener(new AppUpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate(String versionName, String url) {
                // On API 23 and above, storage permission must be checked at runtime first; below
                // that, the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission();
                } else {
                    enqueueDownload(versionData);
                }
                appUpdateDialog.getDialog().dismiss();
            }
        });
        appUpdateDialog.show(getFragmentManager(), "appUpdateDialogFragment");
    }

    /**
     * Request code 1 here must match the check in onRequestPermissionsResult, which starts the
     * download once access is granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            enqueueDownload(versionData);
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //如果有读写权限则进行下载
                enqueueDownload(versionData);
            }
        }
    }

    /**
     * grantResults[i] of 0 equals PackageManager.PERMISSION_GRANTED. Only one permission is
     * requested, so one iteration either downloads or shows the hint; empty arrays from a
     * cancelled request do neither.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == 0) {
                    //获得读写权限，进行下载
                    enqueueDownload(versionData);
                } else {
                    ToastLog.showToast("请打开读写权限，否则WeatherGo将不会为您下载最新升级包");
                }
            }
        }
    }

    /**
     * A null or empty url makes TextUtils.isEmpty true, so nothing is enqueued.
     */
    private void enqueueDownload(AppInfo.VersionData data) {
        String url = data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            data.getVersionCode();
            String versionName = data.getVersionName();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //不允许漫游时下载
            request.setAllowedOverRoaming(false);
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle("WeatherGo");
            //在通知栏中显示
            request.setDescription("WeatherGo下载中....");
            // The file name is a fixed prefix plus the version name, so version 2.1 gives a name
            // ending in _2.1 with no extension added. A null version name becomes the text null.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "WeatherGo_" + versionName);
            //显示通知，下载完成后进行提示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //添加请求下载
            DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downManager.enqueue(request);
        }
    }

    /**
     * Only page 0 reacts. Level 6 fully reloads the weather, contact and location fragments, level
     * 2 only updates the weather location page and the cached locations, and other levels do
     * nothing. The reset to 0 makes each request run once: after level 2 triggers an update, the
     * next visit to page 0 does nothing.
     */
    private void onWeatherPageSelected(int position) {
        if (position == 0) {
            if (UserProfile.getInstance().getRefreshPoiLevel() == 6) {
                //刷新Fragment
                refreshWeatherFragment();
                refreshContactFragment();
                refreshLocationFragment();
                UserProfile.getInstance().setRefreshPoiLevel(0);
            } else if (UserProfile.getInstance().getRefreshPoiLevel() == 2) {
                updateWeatherFragment();
                updateLocationFragment();
                UserProfile.getInstance().setRefreshPoiLevel(0);
            }
        }
    }

    /**
     * These helpers rely on the list order built in initViewPagers; reordering either list would
     * make the casts fail with ClassCastException.
     */
    public void refreshWeatherFragment() {
        ((MainV2Fragment) weatherFragments.get(0)).reloadPages();
    }

    public void refreshContactFragment() {
        ((ContactListV2Fragment) careAndLocationFragments.get(0)).refresh();
    }

    public void refreshLocationFragment() {
        ((FreLocationV2Fragment) careAndLocationFragments.get(1)).reloadPois();
    }

    public void updateWeatherFragment() {
        MainV2Fragment mainFragment = (MainV2Fragment) weatherFragments.get(0);
        mainFragment.refreshLocationPage();
    }

    public void updateLocationFragment() {
        ((FreLocationV2Fragment) careAndLocationFragments.get(1)).showCachedPois();
    }

    /**
     * Presses at 5000 and 5600 ms differ by 600, which is under 1000, so the process exits. A
     * press at 6500 after one at 5000 differs by 1500 and only shows the hint. Returning true
     * consumes the back key, so the activity is not finished by default handling.
     */
    @Override
    //捕获全局返回按键事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime < 1000) {
                System.exit(0);
            } else {
                ToastLog.showToast("再按一次退出", true);
            }
            // The timestamp is updated on every press, so each hint restarts the one-second
            // window.
            lastBackPressTime = time;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Contacts map to contact pages by the same index. New entries are marked added before their
     * page is created, so later calls skip them. An already-added contact flagged for refresh is
     * selected again only when select type is 0 and its page is the current one.
     */
    @Override
    public void onShown() {
        MainV2Fragment mainFragment = (MainV2Fragment) weatherFragments.get(0);
        List<Poi> contacts = UserProfile.getInstance().getPois();
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                Poi contact = contacts.get(i);
                if (!contact.isAdded()) {
                    contact.setAdded(true);
                    mainFragment.addContactPage(contact.getPoiLon(), contact.getPoiLat(), contact.getCityCode());
                } else {
                    if (UserProfile.getInstance().getSelectType() == 0 && contact.isRefresh()) {
                        if (mainFragment.isContactPageSelected(i)) {
                            mainFragment.selectContactPage(i);
                        }
                    }
                }
            }

        }
    }

    /**
     * Same walk over frequent locations, but a location at list index i corresponds to hot-POI
     * page i + 1, so index 0 is checked as page 1; select type 1 gates the reselect.
     */
    @Override
    public void onHidden() {
        MainV2Fragment mainFragment = (MainV2Fragment) weatherFragments.get(0);
        List<Poi> locations = UserProfile.getInstance().getFreLocations();
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                Poi place = locations.get(i);
                if (!place.isAdded()) {
                    place.setAdded(true);
                    mainFragment.addHotPoiPage(place.getPoiLon(), place.getPoiLat(), place.getCityCode());
                } else {
                    if (UserProfile.getInstance().getSelectType() == 1 && place.isRefresh()) {
                        if (mainFragment.isHotPoiPageSelected(i + 1)) {
                            mainFragment.selectHotPoiPage(i + 1);
                        }
                    }
                }
            }

        }
    }
}
