/*
 * Drives the launcher, the guide, the main screen and the older main screen under Robolectric as a
 * user would, then checks what each screen shows or sends against the server that
 * TestSupport.server() returns. Helpers set up the phone (permissions, device id, GPS fix,
 * geocoder address), sign it in, start screens and move the main looper clock on. Each started
 * controller goes into started, so the @After method can close it and reset the shared state that
 * tests change: server version name, login flag and choreographer pause. Tests read the same
 * server paths the screen uses, calling them directly with the phone's app key, and compare the
 * reply with the texts on screen. Because frames are paused in @Before, time only passes through
 * idle or while waitFor waits, so tests use one of these after anything that schedules work.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.text;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.ShadowGeocoderAnswers;
import com.albevia.TestSupport;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.City;
import com.albevia.service.AppUploadingService;
import com.albevia.util.CityDataLoader;
import com.albevia.util.PreferenceStore;
import com.albevia.util.UserProfile;
import com.albevia.util.WeatherUtils;
import com.albevia.view.custom.WeatherAnimView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;

import cn.sharesdk.framework.ShareSDK;

import zhy.com.highlight.view.HightLightView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The main screen and the start: the launcher (LodingActivity) and the main screen (MainV2Activity)
 * driven as a user would, against the server, share and highlight stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswers.class)
public class MainScreenTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Frames come only as the clock moves, as on a phone: the weather page's endless animation
     * would otherwise run the clock on by itself whenever the main looper idles.
     */
    @Before
    public void framesFollowTheClock() {
        // Set back to false in the @After method, so the pause does not carry over into other test
        // classes.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the screen; it is closed after the test, so its animations stop. */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in that order, so the screen
        // returned is already resumed. The intent may be null, as it is for every launcher and
        // main-screen start here.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle(16); // the first frame lays the screen out
        return controller.get();
    }

    @After
    public void closeScreensServerVersionBackLoggedOut() {
        // A screen the app finished by itself can throw on these lifecycle calls. The catch
        // swallows that, so the controllers after it are still closed.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        // The update test raises the server's version. Putting it back to 1.0 keeps later tests
        // from being offered an update.
        TestSupport.server().appVersionName = "1.0";
        // UserProfile is a singleton shared by every test, so the login that signedIn or the
        // profile test sets must not carry over.
        UserProfile.getInstance().setLogin(false);
        ShadowChoreographer.setPaused(false);
    }

    /** The phone as the splash expects it: permissions, device id and a GPS fix in 海淀区. */
    private static void phone(String imei) {
        // The returned server is dropped. The call only makes sure TestSupport.server() has run
        // before the phone is set up.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Location, storage and phone-state permissions are granted up front, so the app's
        // permission checks see them as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The first-start test expects this id to reach both the profile's IMEI and the server's
        // deviceId.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        // The default fix. The first-start test expects its latitude back from the server as
        // userLat 39.959912.
        at(39.959912, 116.298056, "海淀区");
    }

    /** Puts the phone's GPS fix here, and the geocoder's address in this district. */
    private static void at(double lat, double lon, String district) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Timestamped with the current time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The address line is 中国北京市 plus the district plus the street. The screens and the server
        // are expected to show it without the leading 中国, e.g. 北京市海淀区中关村大街.
        Address here = new Address(Locale.CHINA);
        here.setLocality("北京市");
        here.setSubLocality(district);
        here.setAddressLine(0, "中国北京市" + district + "中关村大街");
        // Handed to ShadowGeocoderAnswers, the shadow named in this class's @Config, which answers
        // the app's geocoder lookups.
        ShadowGeocoderAnswers.setHere(here);
    }

    /**
     * Sets up the phone, signs it in through TestSupport, then waits until CityDataLoader.cities
     * holds more than one city. The location test scans that list for a district with an alarm.
     */
    private static void signedIn(String imei) throws Exception {
        phone(imei);
        TestSupport.signedInPhone(imei);
        waitFor("city list", () -> CityDataLoader.cities != null && CityDataLoader.cities.size() > 1);
    }

    private MainV2Activity openMain() {
        // Run before the main screen starts. The update test's second and third starts skip it and
        // rely on this first call.
        ApiClient.initRxServices();
        return start(MainV2Activity.class, null);
    }

    /** Calls the server stand-in directly with the phone's app key; returns the reply's data. */
    private static <T> T call(String method, String path, Object body, Class<T> type) throws Exception {
        // The app key is appended as the only query parameter, so path must not already carry a
        // query. For example, server("api/v2/realTime/116.3/39.9", JSONObject.class) returns the
        // data field of GET api/v2/realTime/116.3/39.9?appKey=<current key>.
        return TestSupport.call(method, path + "?appKey=" + UserProfile.getInstance().getAppKey(), body).getObject("data", type);
    }

    private static <T> T server(String path, Class<T> type) throws Exception {
        return call("GET", path, null, type);
    }

    /** A person the phone's user follows, kept on the server. */
    private static void follow(String name, String cityCode, String lat, String lon) throws Exception {
        // Every followed person gets the same photo, AVATARS[1]. The address is the name plus 的家,
        // which the people test later reads back in the header as 爸爸的家.
        call("POST", "app/userPoi", new JSONObject().fluentPut("userTableId", UserProfile.getInstance().getUserId())
                .fluentPut("poiName", name).fluentPut("poiAddress", name + "的家").fluentPut("cityCode", cityCode)
                .fluentPut("poiLat", lat).fluentPut("poiLon", lon).fluentPut("poiPhoto", standin.AppServer.AVATARS[1]), JSONObject.class);
    }

    private static void idle(long millis) {
        // Moves the paused main looper clock on by millis and runs every task due in that span.
        // With frames paused, this is also the only thing that produces new frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of every view with this id under root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // Walks depth-first in pre-order, so texts come back in on-screen child order. With
        // View.NO_ID it gathers every TextView that has no id, which is how the overlay test reads
        // its tips.
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static void pullToRefresh(View page) throws Exception {
        // The page's refresh listener is read from SwipeRefreshLayout's private mListener field
        // and called directly, as a pull gesture would call it, with no touch events.
        // getDeclaredField throws NoSuchFieldException if the support library names the field
        // differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.srl_mainWeather))).onRefresh();
    }

    /** Lets the drawer slide to where it goes (Robolectric draws only when asked). */
    private static void slideDrawer(MainV2Activity main) {
        View screen = main.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view. Bitmap.createBitmap throws on a zero width
        // or height, so the screen must have been laid out first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten draws with 100 ms between them, one second in all, give the drawer's slide time to
        // finish, because each step of it advances only when the view is drawn.
        for (int i = 0; i < 10; i++) {
            screen.draw(canvas);
            idle(100);
        }
    }

    /** Taps the photo in the header: the drawer with the two lists opens. */
    private static void openDrawer(MainV2Activity main) {
        // Tapping the header photo only starts the drawer sliding. The assertion after slideDrawer
        // checks that it actually ended open at the start edge.
        click(main.findViewById(R.id.iv_contactPhoto));
        slideDrawer(main);
        assertTrue(main.drawerMain.isDrawerOpen(Gravity.START));
    }

    // ---- 1. first start

    @Test
    public void firstStartLogsInSavesPushSettingsAndShowsTheGuideThenTheMainScreen() throws Exception {
        // Each test uses its own device id.
        phone("860000000000501");
        // isFirstOpen false marks a first start. The end of this test checks that leaving the
        // guide turns it to true.
        PreferenceStore.getInstance("appFirstOpen").putBoolean("isFirstOpen", false);
        LodingActivity splash = start(LodingActivity.class, null);
        UserProfile profile = UserProfile.getInstance();
        // The splash does nothing for two seconds. At 1950 ms the profile still lacks the IMEI,
        // and 50 ms later it has it.
        idle(1950);
        assertNotEquals("nothing before 2 s", "860000000000501", profile.getImei());
        idle(50);
        assertEquals("then the fix and the device id", "860000000000501", profile.getImei());
        waitFor("guide", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, whereas the peek above only
        // waited for it to appear.
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertArrayEquals(new int[]{R.drawable.walk_one, R.drawable.walk_two, R.drawable.walk_three},
                guide.getIntArrayExtra("guideImg"));
        assertTrue(splash.isFinishing());

        // The server's user record must hold what the splash logged in with: device id, GPS
        // latitude and the geocoder's line.
        JSONObject user = TestSupport.server().user(profile.getUserId());
        assertEquals("860000000000501", user.getString("deviceId"));
        assertEquals("39.959912", user.getString("userLat"));
        assertEquals("北京市海淀区中关村大街", user.getString("userAddress"));
        JSONArray settings = TestSupport.server().pushSettings(profile.getUserId());
        // Two push settings, FORECAST then ALARM. The profile test relies on this order when it
        // edits index 1 as the alarm setting.
        assertEquals(Arrays.asList("FORECAST", "ALARM"), settings.stream().map(o -> ((JSONObject) o).getString("pnType")).collect(Collectors.toList()));
        assertFalse(profile.getClientId().isEmpty());
        for (Object setting : settings) {
            assertEquals(profile.getClientId(), ((JSONObject) setting).getString("deviceToken"));
        }

        // The guide is started with the very intent the splash sent, so the three image ids arrive
        // as extras.
        GuideActivity guideScreen = start(GuideActivity.class, guide);
        ViewPager pages = guideScreen.findViewById(R.id.guide_viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // The pager keeps neighbouring pages as children, so after moving to page 2 it holds more
        // than one page view.
        pages.setCurrentItem(2);
        idle(16);
        View last = null;
        // Exactly one child may carry a click listener. A second one fails the assertNull on last.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                assertNull("only the last page is tappable", last);
                last = pages.getChildAt(i);
            }
        }
        click(last);
        assertEquals(MainV2Activity.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideScreen.isFinishing());
        // The guide turns the first-open flag to true once the user leaves it.
        assertTrue(PreferenceStore.getInstance("appFirstOpen").getBoolean("isFirstOpen"));
    }

    @Test
    public void firstStartWithTheServerOutOfReachClosesTheSplash() throws Exception {
        phone("860000000000511");
        PreferenceStore.getInstance("appFirstOpen").putBoolean("isFirstOpen", false);
        try (ServerSocket gone = new ServerSocket(0)) { // no network: the app's proxy is a port no one listens on
            // The socket closes when the try block ends, so the recorded port refuses connections
            // while the property stays set.
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        LodingActivity splash = start(LodingActivity.class, null);
        waitFor("the splash closed once the login failed", () -> splash.isFinishing());
        // The app's toast for a failed network call, roughly "network connection failed, please
        // try again later".
        assertEquals("网络连接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertNull("no guide", shadowOf(splash).getNextStartedActivity());
    }

    // ---- 2. later start, back on the splash

    @Test
    public void laterStartGoesStraightToTheMainScreenAndTwoQuickBacksLeaveTheSplash() throws Exception {
        phone("860000000000502");
        // isFirstOpen true means the guide was already seen, so after two seconds the splash opens
        // the main screen directly.
        PreferenceStore.getInstance("appFirstOpen").putBoolean("isFirstOpen", true);
        LodingActivity splash = start(LodingActivity.class, null);
        idle(2000);
        assertEquals(MainV2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Set before the second start. It is checked to be cleared once the two backs close the
        // splash.
        PreferenceStore.getInstance("index_fresh").putBoolean("fresh", true);
        LodingActivity again = start(LodingActivity.class, null);
        // The first back only shows the "press again to exit" toast and keeps the splash. The
        // second, with no time passing in between, finishes it.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertFalse(PreferenceStore.getInstance("index_fresh").getBoolean("fresh"));
        // The second splash is destroyed at once. The 2500 ms wait then checks that its timed jump
        // to the main screen does not fire after destruction.
        started.get(started.size() - 1).pause().stop().destroy();
        idle(2500);
        assertNull("the user left: no screen opens later", shadowOf(again).getNextStartedActivity());
    }

    // ---- 3. the weather page at the user's location

    @Test
    public void theLocationPageShowsTheServersWeatherAndPullToRefreshFetchesAgain() throws Exception {
        signedIn("860000000000503");
        // a district with an alarm today, and a position where it rains now
        String district = null;
        // Picks the first city at admin level 3 for which the server has at least one alarm today.
        for (City city : CityDataLoader.cities) {
            if (district == null && "3".equals(city.getAdminLevel())
                    && !server("api/v3/cityAlarm/" + city.getDivCode(), JSONArray.class).isEmpty()) {
                district = city.getName();
            }
        }
        String lon = null, lat = "39.9";
        // Tries longitudes 116.0, 116.1 and so on, at most 200 of them up to 135.9, at latitude
        // 39.9. For example, i = 3 gives (1160 + 3) / 10.0 = "116.3". It stops at the first one
        // whose nowcast series starts above zero, i.e. rain now.
        for (int i = 0; lon == null && i < 200; i++) {
            String candidate = String.valueOf((1160 + i) / 10.0);
            if (server("api/precNowcast/" + candidate + "/" + lat, JSONObject.class).getJSONArray("series").getFloat(0) > 0) {
                lon = candidate;
            }
        }
        assertNotNull(district);
        assertNotNull(lon);
        // The GPS fix and the geocoder district now point at this rainy spot and this alarmed
        // district.
        at(Double.parseDouble(lat), Double.parseDouble(lon), district);
        MainV2Activity main = openMain();
        View page = main.findViewById(R.id.vp_freLocationWeather);
        // Waits until the temperature view exists and the index list is filled, which the
        // assertions below need.
        waitFor("weather", () -> page.findViewById(R.id.tv_temp) != null && !texts(page, R.id.tv_cityIndex).isEmpty());
        assertEquals("北京市" + district + "中关村大街", text(main.getWindow().getDecorView(), R.id.tv_searchAddress));

        // lon and lat keep the exact strings used above, so these calls hit the same server paths
        // as the screen's own requests.
        String ll = lon + "/" + lat;
        // The alarm is looked up by the city code the signed-in profile carries, and the first
        // alarm is the one the banner shows.
        JSONObject alarm = server("api/v3/cityAlarm/" + UserProfile.getInstance().getUser().getCityCode(), JSONArray.class).getJSONObject(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_pnSetting).getVisibility());
        // The banner is some text, a space, the severity followed by 预警, a space, then the sender.
        assertTrue(text(page, R.id.tv_pnSettingMessage).matches(".+ " + alarm.getString("severity") + "预警 " + alarm.getString("sender")));
        JSONObject now = server("api/v2/realTime/" + ll, JSONObject.class);
        JSONArray days = server("api/v2/poiForecast10DaysFromYestd/" + ll, JSONObject.class).getJSONArray("series");
        JSONObject today = days.getJSONObject(1);
        assertEquals(now.getString("w"), text(page, R.id.tv_weather));
        // The shown temperature is the current reading cut to today's range. For example, tmp 31.7
        // with a range of 18 to 30: (int) gives 31, min(30, 31) = 30, max(18, 30) = 30, so "30°".
        // The cast truncates toward zero, so -2.5 gives -2.
        int temperature = Math.max(today.getIntValue("minTemperature"), Math.min(today.getIntValue("maxTemperature"), (int) now.getDoubleValue("tmp")));
        assertEquals("the server's temperature, within today's range", temperature + "°", text(page, R.id.tv_temp));
        assertEquals(now.getString("rh") + "%", text(page, R.id.tv_rh));
        assertEquals(WeatherUtils.getWindLevel(now.getDoubleValue("ws")) + "级", text(page, R.id.tv_windSpeed));
        int aqi = server("api/v2/realTimeAir/" + ll, JSONObject.class).getIntValue("aqi");
        assertEquals(String.valueOf(aqi), text(page, R.id.tv_aqiIcon));
        assertEquals("AQI " + WeatherUtils.getAqiQuality(aqi), text(page, R.id.tv_aqi));
        assertEquals(server("api/precNowcast/" + ll, JSONObject.class).getString("msg"), text(page, R.id.tv_precise));
        // The rain panel is visible because this spot was chosen for rain now.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_maxPrecise).getVisibility());

        JSONArray hours = server("api/v2/mixPoiForecast6DaysFromCurrentPrivate/" + ll, JSONObject.class).getJSONArray("series");
        List<String> hourly = texts(page, R.id.tv_hourWeatherHint);
        // One hourly hint per entry in the hourly series, in series order.
        assertEquals(hours.size(), hourly.size());
        assertEquals(hours.getJSONObject(0).getString("weather"), hourly.get(0));
        List<String> skies = new ArrayList<>();
        // The ten-day series starts at yesterday. That is why index 1 is today and the first three
        // date labels are 昨天, 今天 and 明天.
        for (int i = 0; i < days.size(); i++) {
            skies.add(days.getJSONObject(i).getString("weather"));
        }
        assertEquals(skies, texts(page, R.id.tv_forecastV2Weather));
        assertEquals(Arrays.asList("昨天", "今天", "明天"), texts(page, R.id.tv_forecastV2Date).subList(0, 3));
        assertEquals(today.getString("minTemperature") + "/" + today.getString("maxTemperature") + "°", text(page, R.id.tv_minMax));
        JSONArray indices = server("api/v2/realTimeIndex/" + ll, JSONObject.class).getJSONArray("values");
        // Six index titles in a fixed order, whatever the server sends. Only the first hint is
        // compared with the reply.
        assertEquals(Arrays.asList("洗车指数", "化妆指数", "舒适度指数", "旅游指数", "运动指数", "穿衣指数"), texts(page, R.id.tv_cityIndex));
        assertEquals(indices.getJSONObject(0).getString("hint"), texts(page, R.id.tv_cityIndexHint).get(0));
        assertTrue(((WeatherAnimView) page.findViewById(R.id.wav_weatherGif)).isWeatherShown());

        ((TextView) page.findViewById(R.id.tv_precise)).setText("");
        // The cleared text comes back only if the refresh fetched the nowcast again.
        pullToRefresh(page);
        waitFor("fetched again", () -> !text(page, R.id.tv_precise).isEmpty());
    }

    // ---- 4. followed people and frequent places

    @Test
    public void followedPeopleAreListedWithWeatherAndOpenEditAndDeleteTheirPages() throws Exception {
        signedIn("860000000000504");
        // Three people in three districts. Each gets a row in the drawer and a page in the contact
        // pager.
        follow("妈妈", "110105", "39.921506", "116.443108");
        follow("爸爸", "110101", "39.928353", "116.416357");
        follow("姐姐", "110102", "39.915", "116.366");
        MainV2Activity main = openMain();
        openDrawer(main);
        RecyclerView people = main.findViewById(R.id.rv_contacts);
        // Waits for three rows and for the third row's temperature to show, so weather has loaded
        // down to the last row.
        waitFor("people with weather", () -> people.getChildCount() == 3
                && people.getChildAt(2).findViewById(R.id.tv_contactTemp).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("妈妈", "爸爸", "姐姐"), texts(people, R.id.tv_contactName));
        // A row's temperature reads min/max with an optional minus sign, e.g. -3/8°.
        assertTrue(text(people.getChildAt(0), R.id.tv_contactTemp).matches("-?\\d+/-?\\d+°"));

        ViewPager pages = main.findViewById(R.id.vp_contactWeather);
        assertEquals(3, pages.getAdapter().getCount());
        // Tapping the second row shows that person's page, index 1, with their address in the
        // header. slideDrawer lets the drawer finish closing.
        click(people.getChildAt(1).findViewById(R.id.ll_contactListV2));
        slideDrawer(main);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("爸爸的家", text(main.getWindow().getDecorView(), R.id.tv_searchAddress));
        assertFalse(main.drawerMain.isDrawerOpen(Gravity.START));

        // Read before any delete, in server order. The edit button on row 0 must pass the first
        // person's poiId as updateid.
        List<JSONObject> onServer = TestSupport.server().places("userPoi", UserProfile.getInstance().getUserId());
        click(people.getChildAt(0).findViewById(R.id.view_list_repo_action_update));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddContactv2Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(onServer.get(0).getString("poiId"), edit.getStringExtra("updateid"));

        // Two deletes before either reply arrives.
        people.getChildAt(0).findViewById(R.id.view_list_repo_action_delete).performClick();
        // No idle runs between the two clicks, so row 1 is still the row shown at index 1 when it
        // is tapped.
        people.getChildAt(1).findViewById(R.id.view_list_repo_action_delete).performClick();
        // The server must end with exactly one person. Both deletes took effect even though
        // neither waited for the other.
        waitFor("deleted", () -> TestSupport.server().places("userPoi", UserProfile.getInstance().getUserId()).size() == 1);
        // Both the pager adapter and the list must shrink to one. Checking the server alone would
        // miss a screen that was not updated.
        waitFor("pages gone", () -> pages.getAdapter().getCount() == 1 && people.getChildCount() == 1);
        // 姐姐 remaining proves that rows 0 and 1 were the ones removed.
        assertEquals("姐姐", text(people.getChildAt(0), R.id.tv_contactName));
    }

    @Test
    public void aFrequentPlaceFromTheAddressSearchGetsAPageAndALineAndIsDeleted() throws Exception {
        signedIn("860000000000514");
        MainV2Activity main = openMain();
        View screen = main.getWindow().getDecorView();
        ViewPager pages = main.findViewById(R.id.vp_freLocationWeather);
        // Only the location page exists before any place is added.
        waitFor("location page", () -> pages.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_myLocation).getVisibility());

        click(screen.findViewById(R.id.tv_searchAddress));
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchAddressV2Acitivity.class.getName(), search.intent.getComponent().getClassName());
        // The search result carries the name, city code, latitude and longitude as strings, as the
        // search screen would return them.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("city", "故宫博物院")
                .putExtra("cityCode", "110101").putExtra("lat", "39.916").putExtra("lon", "116.397"));
        // The new place gets a second page, appended after the location page, and that page is
        // selected.
        waitFor("place page", () -> pages.getAdapter().getCount() == 2 && pages.getCurrentItem() == 1);
        List<JSONObject> places = TestSupport.server().places("userHotPoi", UserProfile.getInstance().getUserId());
        assertEquals(1, places.size());
        // The latitude is stored on the server exactly as the search returned it.
        assertEquals("39.916", places.get(0).getString("poiLat"));
        assertEquals("故宫博物院", text(screen, R.id.tv_searchAddress));
        // The my-location icon shows only on page 0, the location page.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_myLocation).getVisibility());

        openDrawer(main);
        ((TabLayout) main.findViewById(R.id.tbl_Title)).getTabAt(1).select();
        RecyclerView lines = main.findViewById(R.id.rv_freLocations);
        // Two lines: 当前位置 (current location) first, then the added place. The place's temperature
        // showing means its weather has loaded.
        waitFor("lines", () -> lines.getChildCount() == 2
                && lines.getChildAt(1).findViewById(R.id.tv_contactTemp).getVisibility() == View.VISIBLE);
        assertEquals("当前位置", text(lines.getChildAt(0), R.id.tv_contactName));
        assertEquals("故宫博物院", text(lines.getChildAt(1), R.id.tv_contactAddress));
        // Tapping the current-location line returns the pager to page 0 and brings the icon back.
        click(lines.getChildAt(0).findViewById(R.id.ll_contactListV2));
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_myLocation).getVisibility());

        click(lines.getChildAt(1).findViewById(R.id.view_list_repo_action_delete));
        // Deleting the line removes the place on the server and drops its page and line.
        waitFor("deleted", () -> TestSupport.server().places("userHotPoi", UserProfile.getInstance().getUserId()).isEmpty());
        waitFor("page gone", () -> pages.getAdapter().getCount() == 1 && lines.getChildCount() == 1);
    }

    // ---- 5. share

    @Test
    public void theWeatherCardIsSharedAsAnImage() throws Exception {
        signedIn("860000000000505");
        MainV2Activity main = openMain();
        View page = main.findViewById(R.id.vp_freLocationWeather);
        waitFor("weather", () -> page.findViewById(R.id.tv_temp) != null && !texts(page, R.id.tv_cityIndex).isEmpty());
        // Counted before the tap, so the check holds whatever shares were recorded before this
        // test.
        int before = ShareSDK.getShares().size();
        main.findViewById(R.id.iv_shareWeather).performClick();
        assertEquals(before + 1, ShareSDK.getShares().size());
        File image = new File((String) ShareSDK.getShares().get(before).get("imagePath"));
        Bitmap shared = BitmapFactory.decodeFile(image.getPath());
        View card = page.findViewById(R.id.ll_mainWeather);
        // The shared image is as wide as the weather card and taller than it, so more than the
        // card is drawn into it.
        assertEquals(card.getWidth(), shared.getWidth());
        assertTrue(shared.getHeight() > card.getHeight());
        // The image file is removed after sharing. waitFor allows for this happening later rather
        // than at once.
        waitFor("the temporary image removed once shared", () -> !image.exists());
    }

    // ---- 6. app key

    @Test
    public void aWeatherCallRefusedForTheAppKeyGetsANewKeyAndTheNextCallSucceeds() throws Exception {
        signedIn("860000000000506");
        // A key the server does not accept. The main screen's first weather call is then refused
        // for the key.
        UserProfile.getInstance().setAppKey("revoked");
        MainV2Activity main = openMain();
        // Waits until the profile holds a key the server recognises, i.e. a new one was fetched,
        // and the toast asks the user to refresh (key失效，请刷新重试！).
        waitFor("new key", () -> TestSupport.server().isAppKey(UserProfile.getInstance().getAppKey()));
        assertEquals("key失效，请刷新重试！", ShadowToast.getTextOfLatestToast());
        View page = main.findViewById(R.id.vp_freLocationWeather);
        // After the refresh, calls with the new key fill the weather page.
        pullToRefresh(page);
        waitFor("weather", () -> !text(page, R.id.tv_temp).isEmpty() && !texts(page, R.id.tv_cityIndex).isEmpty());
    }

    // ---- 7. app update

    @Test
    public void aNewerServerVersionIsOfferedAndDownloadedTheSameVersionIsNot() throws Exception {
        // Raised before sign-in, so the main screen's version check finds 1.1 on the server.
        TestSupport.server().appVersionName = "1.1";
        signedIn("860000000000507");
        MainV2Activity main = openMain();
        waitFor("update dialog", () -> main.getFragmentManager().findFragmentByTag("appUpdateDialogFragment") != null);
        View box = main.getFragmentManager().findFragmentByTag("appUpdateDialogFragment").getView();
        assertEquals("1.1", text(box, R.id.tv_version));
        assertEquals("新版本 1.1", text(box, R.id.tv_updateMessage));
        // Updating queues one DownloadManager request for the new version's package, then the
        // dialog closes.
        click(box.findViewById(R.id.btn_update));
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://app.forecast.example/app/download/albevia-1.1.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        waitFor("dialog closed", () -> main.getFragmentManager().findFragmentByTag("appUpdateDialogFragment") == null);

        // Back to the installed version, so the next main screen must offer no update.
        TestSupport.server().appVersionName = "1.0";
        MainV2Activity upToDate = start(MainV2Activity.class, null);
        View page = upToDate.findViewById(R.id.vp_freLocationWeather);
        waitFor("weather", () -> page.findViewById(R.id.tv_temp) != null && !text(page, R.id.tv_temp).isEmpty());
        assertNull(upToDate.getFragmentManager().findFragmentByTag("appUpdateDialogFragment"));

        PackageManager packages = upToDate.getPackageManager();
        PackageInfo installed = packages.getPackageInfo(upToDate.getPackageName(), 0);
        // The installed app now reports version 1.9. The test expects an offer for 1.10, so 1.10
        // must count as newer, as it does when compared part by part as numbers (10 > 9) and not
        // as text.
        installed.versionName = "1.9";
        shadowOf(packages).installPackage(installed);
        TestSupport.server().appVersionName = "1.10";
        MainV2Activity older = start(MainV2Activity.class, null);
        waitFor("update dialog for 1.10 over 1.9", () -> older.getFragmentManager().findFragmentByTag("appUpdateDialogFragment") != null);
        assertEquals("1.10", text(older.getFragmentManager().findFragmentByTag("appUpdateDialogFragment").getView(), R.id.tv_version));
    }

    // ---- 8. profile and unit tabs

    @Test
    public void profileTabShowsLoginAndPushSwitchesAndLogsOutAndUnitTabOpensTheUnitHome() throws Exception {
        signedIn("860000000000508");
        UserProfile profile = UserProfile.getInstance();
        // Copied through a JSON round trip, so the edit below works on new objects rather than on
        // the array the server handed back.
        JSONArray settings = JSON.parseArray(TestSupport.server().pushSettings(profile.getUserId()).toJSONString());
        // Index 1 is the ALARM setting, turned off on the server before the screen opens.
        settings.getJSONObject(1).put("pnOperation", "NOPUSH");
        call("POST", "app/appUser/PNSetting/" + profile.getUserId(), settings, JSONArray.class);
        String userId = profile.getUserId();
        // Marks the profile logged in under the same user id, so the profile tab shows the logout
        // entry.
        profile.setLogin(true);
        profile.setUserId(userId);
        MainV2Activity main = openMain();
        View screen = main.getWindow().getDecorView();
        // Page 2 of the main pager is the profile tab.
        main.vpWeather.setCurrentItem(2);
        idle(16);
        SwitchButton forecasts = screen.findViewById(R.id.fc_switch);
        SwitchButton alarms = screen.findViewById(R.id.alm_switch);
        // Forecast pushes on and alarm pushes off, matching the edited server settings.
        waitFor("settings", () -> forecasts.isChecked());
        assertFalse(alarms.isChecked());
        TestSupport.tap(alarms);
        // Tapping the alarm switch turns the server's ALARM setting back to PUSH.
        waitFor("alarms on", () -> "PUSH".equals(TestSupport.server().pushSettings(profile.getUserId()).getJSONObject(1).getString("pnOperation")));

        assertEquals("退出登录", text(screen, R.id.login_tv));
        click(screen.findViewById(R.id.rl_login));
        // Logging out asks for confirmation in a SweetAlert dialog. Its confirm button logs out,
        // and the entry then reads 登录 (log in).
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        waitFor("logged out", () -> "登录".equals(text(screen, R.id.login_tv)));
        assertFalse(profile.isLogin());

        // Page 1 is the unit tab. Its home view has the connect-device button.
        main.vpWeather.setCurrentItem(1);
        waitFor("unit home", () -> screen.findViewById(R.id.btn_connectDevice) != null);
    }

    // ---- 9. first-use guide overlays (the old main screen, MainActivity, shows them)

    @Test
    public void theGuideOverlaysShowOverTheMainScreenAndGoOnTaps() throws Exception {
        signedIn("860000000000509");
        ApiClient.initRxServices();
        Application app = RuntimeEnvironment.getApplication();
        // bindService for AppUploadingService is answered with the binder of a real service
        // instance built by Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppUploadingService.class),
                Robolectric.buildService(AppUploadingService.class).create().get().onBind(new Intent()));
        // sm_tip false means the tips have not been seen yet, so the overlays show. The end of the
        // test checks that it turns to true.
        PreferenceStore.getInstance("tipFirstOpen").putBoolean("sm_tip", false);
        UserProfile.getInstance().setSelectChannel(0); // as the app starts: the weather channel, places to load
        UserProfile.getInstance().setRefreshPoiLevel(6);
        UserProfile.getInstance().setPoiNarrow(true); // the small cards, as on a first start
        MainActivity main = start(MainActivity.class, null);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The overlay is added as the last child of the content view.
        waitFor("overlay", () -> content.getChildAt(content.getChildCount() - 1) instanceof HightLightView);
        HightLightView overlay = (HightLightView) content.getChildAt(content.getChildCount() - 1);
        List<String> tips = new ArrayList<>();
        // Each tap moves the overlay to its next tip or removes it. The cap of ten taps ends the
        // loop even if the overlay never leaves.
        while (overlay.getParent() != null && tips.size() < 10) {
            tips.addAll(texts(overlay, View.NO_ID));
            click(overlay);
        }
        // Eight tips in order, each read once before its tap.
        assertEquals(Arrays.asList("点击这里切换今天/明天的天气", "左右滑动切换地点", "下拉展开大卡片", "点击添加关心的人",
                "关心的人", "差旅天气", "HouseGo设备", "更多"), tips);
        assertTrue(PreferenceStore.getInstance("tipFirstOpen").getBoolean("sm_tip"));
    }

}
