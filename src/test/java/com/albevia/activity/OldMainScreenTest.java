/*
 * Drives the older main screen and the screens it opens under Robolectric, then checks what the
 * user sees against what ApiClient's services return and what TestSupport.server() has stored.
 * Each test starts a signed-in phone with its own IMEI through phone() and seeds followed places,
 * trips or shared units through blocking Rx calls. It then opens MainActivity with openMain(),
 * which sets the profile flags, binds the upload service and enables GPS before setup. Helpers
 * such as cardsOf, page and waitFor poll until asynchronous replies have reached the views.
 * closeMain destroys the main screen after each test so that late replies do not reach the next
 * one.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.text;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.TestSupport;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.Travel;
import com.albevia.model.response.Poi10Days;
import com.albevia.service.AppUploadingService;
import com.albevia.service.PushIntentService;
import com.albevia.service.PushService;
import com.albevia.util.AppFlags;
import com.albevia.util.CityDataLoader;
import com.albevia.util.MessageCache;
import com.albevia.util.PreferenceStore;
import com.albevia.util.UserProfile;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.igexin.sdk.PushManager;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.ScreenMarker;
import com.suke.widget.SwitchButton;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import standin.AppServer;

/** The older main screen (MainActivity) with its cards, globe and trips; settings, messages and pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OldMainScreenTest {

    /**
     * Each place is longitude, latitude and city code in that order, and follow() and
     * tripToShanghai() read them by index 0, 1 and 2.
     */
    private static final String[] SHANGHAI = {"121.436525", "31.188523", "310104"};
    private static final String[] GUANGZHOU = {"113.361200", "23.124690", "440106"};

    // ---- the phone and the server

    /** A phone past the splash, with the app's Rx services. */
    private static void phone(String imei) {
        // Each test passes a different IMEI, which keeps its seeded places, settings and pings
        // apart from other tests' records on the server.
        TestSupport.signedInPhone(imei);
        // The Rx services must exist before any helper below calls ApiClient.appService or
        // dataService.
        ApiClient.initRxServices();
        // City data loads asynchronously. Waiting until Shanghai's code resolves means screens
        // opened afterwards can look up the seeded places' cities.
        waitFor("city list", () -> CityDataLoader.findCityByCode(SHANGHAI[2]) != null);
    }

    private static String userId() {
        return UserProfile.getInstance().getUserId();
    }

    /**
     * Uses the first avatar in the server's catalogue so the place's globe marker has an image to
     * load. The missing-avatar test passes its own path instead.
     */
    private static void follow(String name, String[] place) {
        follow(name, place, AppServer.AVATARS[0]);
    }

    private static void follow(String name, String[] place, String photo) {
        // Builds the place owned by the current user. Its address is the name plus "家", which the
        // detail and share screens later show as the area, e.g. "妈妈家".
        Poi poi = new Poi();
        poi.setUserTableId(userId());
        poi.setPoiName(name);
        poi.setPoiPhoto(photo);
        poi.setPoiLon(place[0]);
        poi.setPoiLat(place[1]);
        poi.setCityCode(place[2]);
        poi.setPoiAddress(name + "家");
        // blockingFirst waits for the server's reply, so the place already exists when openMain
        // fetches the card list.
        ApiClient.appService.addPoi(poi).blockingFirst();
    }

    /** A trip to Shanghai starting tomorrow, for three days. */
    private static void tripToShanghai() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Tomorrow is now plus one day in milliseconds, and the finish adds two more days, so a
        // trip starting on the 2nd finishes on the 4th: three days in all.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        Travel travel = new Travel();
        travel.setUserTableId(userId());
        travel.setCityCode(SHANGHAI[2]);
        travel.setStayLon(SHANGHAI[0]);
        travel.setStayLat(SHANGHAI[1]);
        travel.setStayAddress("上海市");
        travel.setStartTime(day.format(new Date(tomorrow)));
        travel.setFinishTime(day.format(new Date(tomorrow + 2 * 86400000L)));
        ApiClient.appService.addTravel(travel).blockingFirst();
    }

    /** The ten-day forecast the server gives for a place. */
    private static List<Poi10Days.Poi10dayItem> forecast(String[] place) {
        // Asks the same forecast service the screens use, so assertions compare the UI with the
        // server's own numbers. The tests read index 0 as today and index 1 as tomorrow.
        return ApiClient.dataService.getPoi10Days(place[0], place[1], UserProfile.getInstance().getAppKey())
                .blockingFirst().getData().getSeries();
    }

    /** Registers the push service as the splash does; the phone gets its push client id. */
    private static void registerPush() {
        // Initializing the push manager and then registering the intent service gives the phone a
        // push client id, which the settings test expects as a 32-digit lowercase hex device
        // token.
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, PushService.class);
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
    }

    private static void push(JSONObject message) {
        // Hands the JSON to the push SDK as UTF-8 bytes. Idling the main looper then runs the
        // posted work, so the message cache, notifications and dialogs are updated before the
        // caller asserts.
        PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(),
                message.toJSONString().getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
    }

    // ---- the screens

    private ActivityController<MainActivity> mainScreen;

    /** Closes the main screen, so its replies still on the way do not reach the next test. */
    @After
    public void closeMain() {
        // A test may already have destroyed the screen itself, as the upload test does; the
        // isDestroyed check skips a second teardown.
        if (mainScreen != null && !mainScreen.get().isDestroyed()) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** Opens the main screen as a return to the foreground does, on the places tab, guide seen, GPS on. */
    private ActivityController<MainActivity> openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric delivers a bindService connection only for components registered here. The
        // binder comes from a created AppUploadingService, so the main screen's bind reaches a
        // live service whose uploads the upload test counts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppUploadingService.class),
                Robolectric.buildService(AppUploadingService.class).create().get().onBind(new Intent()));
        // Reports the GPS provider as enabled on the shadowed location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Marks the main screen's first-open guide as seen, so no tip sits over the cards the
        // tests click.
        PreferenceStore.getInstance("tipFirstOpen").putBoolean("sm_tip", true);
        // Fixes the profile: channel 0, today's weather, index 0 on both place pagers and the
        // narrow card layout. dragCardsDown and the tom_lay/to_lay switch rely on starting from
        // this state.
        UserProfile profile = UserProfile.getInstance();
        profile.setSelectChannel(0);
        profile.setToday(true);
        profile.setStayLocation(0);
        profile.setStayTravelLocation(0);
        profile.setPoiNarrow(true);
        // Clears the ready flag, which a previous test's screen may have set, before the new
        // screen is built.
        AppFlags.setReady(false);
        // setup runs create, start, resume and visible. The controller is kept so closeMain can
        // tear it down.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        return mainScreen;
    }

    private static ViewPager cardsOf(MainActivity main, int count) {
        ViewPager cards = main.findViewById(R.id.sm_viewPager);
        // The adapter appears only after the server replies, so waiting on the count covers both a
        // missing adapter (pages gives -1) and a list still short. There is one card for the user
        // plus one per followed place, so following two places gives 3.
        waitFor(count + " cards", () -> pages(cards) == count);
        return cards;
    }

    private static int pages(ViewPager pager) {
        // -1 means there is no adapter yet, which is distinct from an adapter with zero pages; the
        // trip deletion waits for that zero.
        return pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
    }

    private static View page(ViewPager pager, int index) {
        // Returns the view of the fragment the adapter's getItem gives for the index. Callers read
        // its texts with TestSupport.text.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static GlobeController globeOf(MainActivity main) throws Exception {
        // The globe controller is read by reflection, using setAccessible, from the
        // GlobeMapFragment found at map_lay, so tests can inspect its screen markers.
        Field control = GlobeMapFragment.class.getDeclaredField("globeControl");
        control.setAccessible(true);
        return (GlobeController) control.get(main.getSupportFragmentManager().findFragmentById(R.id.map_lay));
    }

    private static void longPress(View view) {
        // performLongClick runs the listener at once. Idling afterwards runs whatever the listener
        // posted, such as showing a delete button.
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    private static void layOut(View view) {
        // Measures and lays out the grid at exactly 1080 by 1920 so RecyclerView attaches its cell
        // views; before layout, getChildAt finds none.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Drags the handle under the place cards down by this many pixels, as a finger would. */
    private static void dragCardsDown(MainActivity main, int by) {
        // Lets 16 ms of posted main-thread work run first, so the thumb position is read after it.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        View drag = main.findViewById(R.id.drag_lay);
        View thumb = drag.findViewById(R.id.iv_thumb);
        float x = thumb.getLeft() + thumb.getWidth() / 2f, y = thumb.getTop() + thumb.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart each add a tenth of the distance. With by = 600 the finger passes
        // y+60, y+120 and on to y+600, and the up lands at t+176, one frame after the last move at
        // t+160.
        for (int step = 1; step <= 10; step++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y + by * step / 10f, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + by, 0));
    }

    private static String iconName(ImageView image) {
        // Recovers the resource name of the drawable set on the ImageView from Robolectric's
        // record of its resource id, so the globe marker's image can be matched by name.
        return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    // ---- the jobs

    @Test
    public void followedPlacesAndTripsShowAsCardsThatSwitchDayAndDelete() {
        // Seeds two places and a trip before opening, so the first card list already has 3 cards:
        // the user first as "我", then the places in the order they were added.
        phone("860000000000701");
        follow("妈妈", SHANGHAI);
        follow("爸爸", GUANGZHOU);
        tripToShanghai();
        MainActivity main = openMain().get();
        ViewPager cards = cardsOf(main, 3);
        assertEquals("我", text(page(cards, 0), R.id.nick_tv));
        assertEquals("妈妈", text(page(cards, 1), R.id.nick_tv));
        assertEquals("爸爸", text(page(cards, 2), R.id.nick_tv));
        View mum = page(cards, 1);
        // The temperature arrives asynchronously. A match such as "23℃" or "-4℃" shows the
        // server's reply has been applied to the card.
        waitFor("today's temperature", () -> text(mum, R.id.wt_tv).matches("-?\\d+℃"));

        // tom_lay switches the card from today's single temperature to tomorrow's high and low,
        // taken from forecast index 1; to_lay switches it back.
        Poi10Days.Poi10dayItem tomorrow = forecast(SHANGHAI).get(1);
        click(main.findViewById(R.id.tom_lay));
        assertEquals(View.GONE, mum.findViewById(R.id.wt_tv).getVisibility());
        assertEquals(View.VISIBLE, mum.findViewById(R.id.tm_tp_lay).getVisibility());
        assertEquals(tomorrow.getMaxTemperature() + "℃", text(mum, R.id.tm_hight_tp));
        assertEquals(tomorrow.getMinTemperature() + "℃", text(mum, R.id.tm_low_tp));
        click(main.findViewById(R.id.to_lay));
        assertEquals(View.VISIBLE, mum.findViewById(R.id.wt_tv).getVisibility());
        assertEquals(View.GONE, mum.findViewById(R.id.tm_tp_lay).getVisibility());

        // Selects the mother card before long-pressing it, which shows sm_delete.
        cards.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        longPress(mum.findViewById(R.id.sm_cadview));
        click(mum.findViewById(R.id.sm_delete));
        // The count drops from 3 to 2, and the former third card moves to index 1.
        waitFor("card gone", () -> pages(cards) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("爸爸", text(page(cards, 1), R.id.nick_tv));
        // Reads the server back to confirm the place was deleted there and not only in the pager.
        List<JSONObject> left = TestSupport.server().places("userPoi", userId());
        assertEquals(1, left.size());
        assertEquals("爸爸", left.get(0).getString("poiName"));

        // trav_btn switches to the trips channel, where the single seeded trip gives one page.
        click(main.findViewById(R.id.trav_btn));
        ViewPager trips = main.findViewById(R.id.travel_viewPager);
        waitFor("trip card", () -> pages(trips) == 1);
        View trip = page(trips, 0);
        RecyclerView grid = trip.findViewById(R.id.trav_rcv);
        // The test reads eight cells: cell 0 holds the place, cells 1 to 6 hold six days starting
        // today, and cell 7 holds the countdown.
        waitFor("trip grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        layOut(grid);
        Poi10Days.Poi10dayItem today = forecast(SHANGHAI).get(0);
        assertEquals("上海市", text(grid.getChildAt(0), R.id.loc_tv));
        Calendar now = Calendar.getInstance();
        // The date has no zero padding, e.g. "3月5日" for March 5. Calendar.MONTH is zero-based,
        // hence the added one.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", text(grid.getChildAt(1), R.id.date_tv));
        assertEquals(today.getMaxTemperature() + "℃", text(grid.getChildAt(1), R.id.hight_tp));
        assertEquals(today.getMinTemperature() + "℃", text(grid.getChildAt(1), R.id.low_tp));
        assertEquals("距离行程还有", text(grid.getChildAt(7), R.id.show_top_tv));
        // The trip starts tomorrow, so the countdown shows one day.
        assertEquals("1天", text(grid.getChildAt(7), R.id.show_bottom_tv));
        for (int cell = 1; cell <= 6; cell++) { // tomorrow and the two days after carry the trip frame
            // Today is cell 1, so tomorrow is cell 2. Cells 2, 3 and 4 therefore carry a
            // background, and cells 1, 5 and 6 have none.
            assertEquals("day " + cell, cell >= 2 && cell <= 4, grid.getChildAt(cell).findViewById(R.id.weather_lay).getBackground() != null);
        }

        // Long-pressing a day inside the trip, here cell 3, shows the trip's delete button.
        // Deleting leaves zero trip pages and an empty trip list on the server.
        longPress(grid.getChildAt(3));
        click(trip.findViewById(R.id.delete));
        waitFor("trip card gone", () -> pages(trips) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.server().trips(userId()).isEmpty());
    }

    @Test
    public void aCardOpensTheDetailWithItsDayPagesAndCharts() {
        phone("860000000000702");
        follow("妈妈", SHANGHAI);
        MainActivity main = openMain().get();
        View mum = page(cardsOf(main, 2), 1);
        waitFor("today's temperature", () -> text(mum, R.id.wt_tv).matches("-?\\d+℃"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(mum.findViewById(R.id.sm_cadview));
        // Clicking the card starts WeatherDetailActivity. Robolectric records the intent, so its
        // extras can be checked, including position 1, the card's pager index.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SHANGHAI[0], open.getStringExtra("lon"));
        assertEquals(SHANGHAI[1], open.getStringExtra("lat"));
        assertEquals("上海", open.getStringExtra("cityname"));
        assertEquals(1, open.getIntExtra("position", 0));

        // Marks the detail screen's guide as seen before the screen is built.
        PreferenceStore.getInstance("tipFirstOpen").putBoolean("detail_tip", true);
        // Replays the recorded intent, so the detail screen gets the same lon, lat, city name and
        // position.
        View detail = Robolectric.buildActivity(WeatherDetailActivity.class, open).setup().get().getWindow().getDecorView();
        ViewPager days = detail.findViewById(R.id.sixday_viewPager);
        waitFor("day pages", () -> pages(days) == 6);
        ShadowLooper.idleMainLooper();
        assertEquals("妈妈家", text(detail, R.id.area_tv));
        // The detail's current temperature must equal the one the card showed.
        assertEquals(text(mum, R.id.wt_tv), text(detail, R.id.temp_tv));
        assertEquals(0, days.getCurrentItem());
        // All six day pages are attached as children, which lets the loop reach each page's chart
        // and grid through getChildAt.
        assertEquals(6, days.getChildCount());
        for (int i = 0; i < 6; i++) {
            View dayPage = days.getChildAt(i);
            assertNotNull("day page " + i, ((LineChart) dayPage.findViewById(R.id.lchart)).getData());
            assertTrue("day page " + i, ((GridView) dayPage.findViewById(R.id.wt_gv)).getAdapter().getCount() > 0);
        }
        // The city index grid and the hourly rain chart fill from separate replies, so the test
        // waits for both together.
        waitFor("city index and rain", () -> ((GridView) detail.findViewById(R.id.city_gv)).getAdapter().getCount() > 0
                && ((LineChart) detail.findViewById(R.id.hour_chart)).getData() != null);
        assertFalse(text(detail, R.id.prep_noti_tv).isEmpty());
        LineChart week = detail.findViewById(R.id.weak_linechart);
        waitFor("week chart", () -> week.getData() != null);
        List<Poi10Days.Poi10dayItem> tenDays = forecast(SHANGHAI);
        // Data set 0 holds the highs and set 1 the lows. Entries 0 to 5 must equal the first six
        // days of the ten-day forecast exactly (delta 0).
        ILineDataSet highs = week.getData().getDataSetByIndex(0);
        ILineDataSet lows = week.getData().getDataSetByIndex(1);
        for (int day = 0; day < 6; day++) {
            assertEquals(tenDays.get(day).getMaxTemperature(), highs.getEntryForIndex(day).getY(), 0);
            assertEquals(tenDays.get(day).getMinTemperature(), lows.getEntryForIndex(day).getY(), 0);
        }
    }

    @Test
    public void theGlobeShowsAMarkerPerFollowedPlaceWithItsWeather() throws Exception {
        phone("860000000000703");
        follow("妈妈", SHANGHAI);
        follow("爸爸", GUANGZHOU);
        MainActivity main = openMain().get();
        ViewPager cards = cardsOf(main, 3);
        GlobeController globe = globeOf(main);
        // There is one marker per card: the user's own location plus the two followed places.
        waitFor("markers", () -> globe.getScreenMarkers().size() == 3);
        String[][] places = {{UserProfile.getInstance().getUser().getUserLon(), UserProfile.getInstance().getUser().getUserLat()},
                SHANGHAI, GUANGZHOU};
        for (int i = 0; i < 3; i++) {
            ScreenMarker marker = globe.getScreenMarkers().get(i);
            // Marker i carries card index i as its userObject. Its location is the place's
            // longitude and latitude converted with Point2d.FromDegrees and compared to within
            // 1e-9.
            assertEquals(i, marker.userObject);
            Point2d at = Point2d.FromDegrees(Double.parseDouble(places[i][0]), Double.parseDouble(places[i][1]));
            assertEquals(at.getX(), marker.loc.getX(), 1e-9);
            assertEquals(at.getY(), marker.loc.getY(), 1e-9);
            String icon = iconName(page(cards, i).findViewById(R.id.wt_im));
            // The marker's image is matched to that card's weather icon through the drawable name
            // in the bitmap shadow's description.
            assertTrue(icon, shadowOf(marker.image).getDescription().contains("drawable/" + icon));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a phone does: the server's "no such avatar" is no image
    public void aPlaceWhoseAvatarTheServerLacksLeavesTheOtherPlacesTheirMarkers() throws Exception {
        phone("860000000000708");
        follow("妈妈", SHANGHAI, "头像9/动物头像9"); // not in the server's catalogue: it answers "404 no such avatar"
        follow("爸爸", GUANGZHOU);
        MainActivity main = openMain().get();
        cardsOf(main, 3);
        GlobeController globe = globeOf(main);
        // With the mother's avatar missing, only two markers appear. Their userObjects 0 and 2
        // show that the remaining markers keep their card indices rather than being renumbered.
        waitFor("the other places' markers", () -> globe.getScreenMarkers().size() == 2);
        assertEquals(0, globe.getScreenMarkers().get(0).userObject);
        assertEquals(2, globe.getScreenMarkers().get(1).userObject);
    }

    @Test
    public void aFollowedPlaceCardIsShared() {
        phone("860000000000704");
        follow("妈妈", SHANGHAI);
        MainActivity main = openMain().get();
        ViewPager cards = cardsOf(main, 2);
        ViewPager bigCards = main.findViewById(R.id.b_viewPager);
        // A 600-pixel downward drag switches to the wide layout: the small pager hides, the big
        // pager shows and poiNarrow becomes false.
        dragCardsDown(main, 600);
        waitFor("big cards", () -> bigCards.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.getVisibility());
        assertFalse(UserProfile.getInstance().isPoiNarrow());
        // Moves the small pager to the place's card, then reads the big card at the same index.
        cards.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View mum = page(bigCards, 1);
        waitFor("big card", () -> !text(mum, R.id.b_tp_tv).isEmpty() && !text(mum, R.id.hight_tp).isEmpty());

        // Counts the shares first, so the new share is found by index whatever earlier tests
        // recorded.
        int sharesBefore = ShareSDK.getShares().size();
        click(mum.findViewById(R.id.bg_share_im));
        // The share card is the dialog fragment tagged "concern_share". It shows today's values
        // from the big card and tomorrow's high from forecast index 1.
        DialogFragment card = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("concern_share");
        View shown = card.getView();
        assertEquals("妈妈家", text(shown, R.id.loc_tv));
        assertEquals(text(mum, R.id.b_tp_tv), text(shown, R.id.td_tp_tv));
        assertEquals(text(mum, R.id.hight_tp), text(shown, R.id.td_hight_tp));
        assertEquals(forecast(SHANGHAI).get(1).getMaxTemperature() + "℃", text(shown, R.id.tm_hight_tp));
        click(shown.findViewById(R.id.send_btn));
        waitFor("shared", () -> ShareSDK.getShares().size() == sharesBefore + 1);
        // The share carries an image path ending in all_lay.jpg.
        assertTrue(String.valueOf(ShareSDK.getShares().get(sharesBefore).get("imagePath")).endsWith("all_lay.jpg"));
    }

    private static JSONObject setting(String userId, String type) {
        // Finds the user's stored push setting of the given type. A missing type fails the test
        // instead of returning null.
        for (Object s : TestSupport.server().pushSettings(userId)) {
            if (type.equals(((JSONObject) s).getString("pnType"))) {
                return (JSONObject) s;
            }
        }
        throw new AssertionError("no " + type + " setting");
    }

    @Test
    public void settingsSaveThePushSwitchesAndLogOutToAnonymous() {
        String imei = "860000000000705";
        phone(imei);
        // Keeps the anonymous user id so the test can check that logging out returns to it.
        String anonymous = userId();
        // Registers push before login, so a client id exists when the switches are saved.
        registerPush();
        TestSupport.logIn(imei, "13800000705");
        String me = userId();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        TextView label = more.findViewById(R.id.login_tv);
        SwitchButton forecasts = more.findViewById(R.id.fc_switch);
        SwitchButton alarms = more.findViewById(R.id.alm_switch);
        assertEquals("退出登录", label.getText().toString());
        // Both switches show as on once the logged-in user's settings have loaded.
        waitFor("settings shown", () -> forecasts.isChecked() && alarms.isChecked());

        // Each tap saves one switch. That type's row on the server turns to NOPUSH while the other
        // stays PUSH, and the row carries the push client id and device type ANDROID.
        TestSupport.tap(forecasts);
        waitFor("forecasts off", () -> "NOPUSH".equals(setting(me, "FORECAST").getString("pnOperation")));
        String clientId = UserProfile.getInstance().getClientId();
        assertTrue(clientId, clientId.matches("[0-9a-f]{32}"));
        assertEquals(clientId, setting(me, "FORECAST").getString("deviceToken"));
        assertEquals("ANDROID", setting(me, "FORECAST").getString("deviceType"));
        assertEquals("PUSH", setting(me, "ALARM").getString("pnOperation"));
        TestSupport.tap(alarms);
        waitFor("alarms off", () -> "NOPUSH".equals(setting(me, "ALARM").getString("pnOperation")));
        assertEquals("NOPUSH", setting(me, "FORECAST").getString("pnOperation"));

        // While logged in, rl_login asks for confirmation. Confirming logs out, sets the label
        // back to "登录", restores the anonymous user id and turns the same dialog into a success
        // message.
        click(more.findViewById(R.id.rl_login));
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗?", confirm.getTitleText());
        click(confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        waitFor("logged out", () -> "登录".equals(label.getText().toString()));
        assertFalse(UserProfile.getInstance().isLogin());
        assertEquals(anonymous, userId());
        assertEquals("已退出", confirm.getTitleText());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, confirm.getAlerType());
        // After logout the switches load the anonymous user's settings, which were never turned
        // off.
        waitFor("the anonymous user's settings", () -> forecasts.isChecked() && alarms.isChecked());
    }

    @Test
    public void pushesAreListedNotifiedAndASharedUnitIsAccepted() {
        String imei = "860000000000706";
        String phone = "13800000706";
        phone(imei);
        registerPush();
        TestSupport.logIn(imei, phone);
        String me = userId();
        // A unit owned by another user is shared to this phone's number before any push arrives,
        // so the server holds an offer for this user to accept. A code of 0 is the success reply
        // the test requires.
        HouseGo unit = new HouseGo();
        unit.setDeviceId("HG706");
        unit.setNickName("客厅");
        unit.setUserTableId("owner-706");
        ApiClient.HouseGoService.postHouseGo(unit).blockingFirst();
        assertEquals(0, ApiClient.HouseGoService.shareHouseGo("owner-706", "HG706", phone).blockingFirst().getCode());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts the messages already cached, so every later expectation is an offset from that
        // count.
        int kept = MessageCache.getInstance().getMessages().size();
        long now = System.currentTimeMillis();
        // A type 1 push is a weather message. It is dated a minute before the share push, which is
        // why the list later shows the share first.
        push(new JSONObject().fluentPut("notificationType", 1).fluentPut("notificationMsg", "明天有雨")
                .fluentPut("time", String.valueOf(now - 60000)));
        assertEquals(kept + 1, MessageCache.getInstance().getMessages().size());
        // The test expects each notification id to be one more than the cache size after the
        // message is stored. With nothing kept, the weather push is id 2 and the share push id 3.
        Notification weather = shadowOf(notifications).getNotification(kept + 2);
        assertNotNull("notification " + (kept + 2), weather);
        assertEquals("天气通知", shadowOf(weather).getContentTitle().toString());
        assertEquals("明天有雨", shadowOf(weather).getContentText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.iv_newMessage).getVisibility());

        push(new JSONObject().fluentPut("notificationType", 3).fluentPut("ownerId", "owner-706").fluentPut("userName", "张三")
                .fluentPut("houseGoName", "客厅").fluentPut("deviceId", "HG706").fluentPut("time", String.valueOf(now)));
        Notification share = shadowOf(notifications).getNotification(kept + 3);
        assertNotNull("notification " + (kept + 3), share);
        assertEquals("分享通知", shadowOf(share).getContentTitle().toString());
        // A type 3 push also opens the "besharedFragment" offer dialog. Ignoring it leaves the
        // offer pending in the message list.
        DialogFragment offer = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("besharedFragment");
        assertEquals("同意", text(offer.getView(), R.id.btn_dialogConnect));
        assertEquals("忽略", text(offer.getView(), R.id.btn_dialogCancel));
        click(offer.getView().findViewById(R.id.btn_dialogCancel));

        // The share notification's content intent opens MessageActivity, and the test builds that
        // screen from the saved intent.
        Intent tapped = shadowOf(share.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tapped.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, tapped).setup().get();
        ListView list = messages.findViewById(R.id.lv_message);
        // Both pushes are listed, newest first, and only the share message shows an accept button.
        assertEquals(kept + 2, list.getAdapter().getCount());
        View offered = list.getChildAt(0);
        assertTrue(text(offered, R.id.tv_userName).startsWith("张三"));
        assertEquals("明天有雨", text(list.getChildAt(1), R.id.tv_userName));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_agreeConnect).getVisibility());

        // Accepting moves this user from the unit's offered list to its shared list on the server,
        // disables the button and stores HG706 as the current unit id.
        click(offered.findViewById(R.id.btn_agreeConnect));
        waitFor("accepted", () -> TestSupport.server().sharedWith("HG706").contains(me));
        assertFalse(TestSupport.server().offeredTo("HG706").contains(me));
        waitFor("greyed out", () -> !list.getChildAt(0).findViewById(R.id.btn_agreeConnect).isEnabled());
        assertEquals("HG706", UserProfile.getInstance().getHousegoId());

        // Long-pressing the weather message opens the delete dialog. Confirming removes it from
        // the list and the cache and leaves the share message at the head.
        longPress(list.getChildAt(1));
        DialogFragment delete = (DialogFragment) messages.getSupportFragmentManager().findFragmentByTag("delMessageFragment");
        click(delete.getView().findViewById(R.id.btn_dialogConnect));
        assertEquals(kept + 1, list.getAdapter().getCount());
        List<String> senders = MessageCache.getInstance().getMessages().stream()
                .map(m -> m.getUserName()).collect(Collectors.toList());
        assertEquals("张三", senders.get(0));
    }

    @Test
    public void theUserInfoIsUploadedOnItsTimerWhileTheMainScreenIsBound() throws Exception {
        String imei = "860000000000707";
        phone(imei);
        String me = userId();
        ActivityController<MainActivity> main = openMain();
        // The screen binds the upload service during openMain, and one upload follows. It carries
        // the phone's IMEI and the signed-in phone's fixed coordinates.
        waitFor("first upload", () -> pingsOf(me).size() == 1);
        JSONObject ping = pingsOf(me).get(0);
        assertEquals(imei, ping.getString("deviceId"));
        assertEquals("39.959912", ping.getString("lat"));
        assertEquals("116.298056", ping.getString("lon"));

        // Advancing the main looper's clock by one UPLOAD_PERIOD produces exactly one more upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppUploadingService.UPLOAD_PERIOD));
        waitFor("second upload", () -> pingsOf(me).size() == 2);

        // Once the screen is destroyed, two more periods pass and the count must stay at 2.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * AppUploadingService.UPLOAD_PERIOD));
        Thread.sleep(1000); // long enough for an upload sent now to reach the server
        assertEquals(2, pingsOf(me).size());
    }

    private static List<JSONObject> pingsOf(String userId) {
        // The server keeps pings from every test, so filtering by user id leaves only this test's.
        return TestSupport.server().pings().stream().filter(p -> userId.equals(p.getString("userId")))
                .collect(Collectors.toList());
    }
}
