/*
 * Checks the unit home page (HgMainActivity) against the server object and simulated units from
 * the standin package: readings with their grades, the unit menu, Bluetooth and Wi-Fi sources,
 * indicator and energy toggles, day and month charts, ranking and deleting a shared unit. Each
 * test logs a user in through UserProfile, registers units for that user by calling the server
 * directly, opens the page and waits until the readings have arrived. Readings change over time,
 * so expected values come from Readings.of at the start of the test and at the moment of the
 * check, and a shown value must equal one of them. The @After hook turns off the simulated units
 * and logs out so later tests start clean.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.text;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.config.ApiClient;
import com.albevia.TestSupport;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.MySeekbar;
import com.albevia.view.custom.WheelLayout;
import com.albevia.view.fragment.CustomDialogFragment;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import standin.HouseGoUnit;
import standin.Readings;

@RunWith(RobolectricTestRunner.class)
public class HgHomeTest {

    /**
     * UserProfile and the placed units outlive a single test, so clearing them here keeps a unit
     * or login from leaking into the next test.
     */
    @After
    public void unitsOffAndLoggedOut() {
        HouseGoUnit.reset();
        UserProfile.getInstance().setHousegoId("");
        UserProfile.getInstance().setLogin(false);
    }

    // ---- the server stand-in, reached directly (the app's own calls go through its proxy setting)

    private static JSONObject call(String method, String path) throws Exception {
        // Passing null as the body makes this a bare request; the reply's JSON is returned so
        // callers can read its "data".
        return TestSupport.call(method, path, null);
    }

    private static void register(String owner, String deviceId, String nickName) throws Exception {
        // userTableId names the owner, so the unit is listed among that user's own units; the
        // nickname is what the page puts on its title button and menu rows.
        TestSupport.call("POST", "app/houseGo/", new JSONObject().fluentPut("deviceId", deviceId)
                .fluentPut("nickName", nickName).fluentPut("userTableId", owner));
    }

    /** A unit id whose live readings now satisfy the condition (so its grade is known). */
    private static String unitWhere(String prefix, Predicate<Readings> condition) {
        // The loop has no upper bound: it tries prefix + 0, prefix + 1 and so on, and returns the
        // first id whose readings at the current time pass the condition. A condition that no id
        // meets never ends.
        for (int i = 0; ; i++) {
            if (condition.test(Readings.of(prefix + i, System.currentTimeMillis()))) {
                return prefix + i;
            }
        }
    }

    // ---- the phone

    /** A phone on which this user id is logged in, with no unit chosen and none stored locally. */
    private static void loggedIn(String imei, String userId) {
        TestSupport.signedInPhone(imei);
        // With no unit chosen and an empty local list, the page has to take its units from the
        // server.
        UserProfile profile = UserProfile.getInstance();
        profile.setLogin(true);
        profile.setUserId(userId);
        profile.setHousegoId("");
        profile.setHouseGoList(new ArrayList<>());
    }

    /** Logs the phone's user in with an SMS code, as the login screen does; returns the user id. */
    private static String loggedInWithPhone(String imei, String phone) {
        TestSupport.signedInPhone(imei);
        // Unlike loggedIn, this goes through the SMS-code login, so the server knows the phone
        // number; sharing by phone number relies on that.
        String userId = TestSupport.logIn(imei, phone);
        UserProfile.getInstance().setHousegoId("");
        UserProfile.getInstance().setHouseGoList(new ArrayList<>());
        return userId;
    }

    private static HgMainActivity openHome() {
        HgMainActivity home = Robolectric.buildActivity(HgMainActivity.class).setup().get();
        TextView value = home.findViewById(R.id.tv_pm25);
        // The PM2.5 text stays empty until the first readings response is applied, so an opened
        // home has live values on screen.
        waitFor("readings", () -> !value.getText().toString().isEmpty());
        return home;
    }

    private static void idleFor(int seconds) {
        // Moves Robolectric's paused main-looper clock forward, so delayed posts such as the
        // refresh timers run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What the unit measured some time between since and now, as the page writes it. */
    private static Set<String> measured(String deviceId, long since, Function<Readings, String> shown) {
        // Only the two end points are taken, the readings at since and at now. The page must show
        // one of them: two in the set if the value changed during the test, one if it did not.
        return new HashSet<>(Arrays.asList(shown.apply(Readings.of(deviceId, since)),
                shown.apply(Readings.of(deviceId, System.currentTimeMillis()))));
    }

    /** How many requests the server has had for this path of the 405 user or unit. */
    private static int history(String path) {
        // Counts recorded request paths that contain path and end in "405", the user and unit ids
        // of the history test, so other tests' requests are not counted.
        return (int) TestSupport.server().paths().stream().filter(p -> p.contains(path) && p.endsWith("405")).count();
    }

    private static void assertShows(Set<String> expected, View root, int id) {
        String actual = text(root, id);
        // The failure message lists what was shown and the allowed values.
        assertTrue(actual + " not one of " + expected, expected.contains(actual));
    }

    // ---- 1. units listed, one picked, its readings and grades; another picked

    @Test
    public void homeShowsTheChosenUnitsReadingsWithGradesAndSwitchesUnits() throws Exception {
        loggedIn("860000000000401", "hg-user-401");
        // living room: PM2.5 "良", TVOC "中度污染"; bedroom: PM2.5 "轻度污染", TVOC "重度污染"
        String living = unitWhere("HG401L-", r -> r.pm25 >= 40 && r.pm25 <= 70 && r.volatility >= 260 && r.volatility <= 360);
        String bedroom = unitWhere("HG401B-", r -> r.pm25 >= 80 && r.pm25 <= 110 && r.volatility >= 385 && r.volatility <= 495);
        register("hg-user-401", living, "客厅");
        register("hg-user-401", bedroom, "卧室");
        // Taken before the page opens, so anything shown lies between this moment and the check.
        long since = System.currentTimeMillis();

        HgMainActivity home = openHome();
        View page = home.getWindow().getDecorView();
        // With two own units and none chosen, the page picks the last one registered.
        assertEquals("卧室", text(page, R.id.btn_headLine)); // the last own unit
        assertEquals("PM2.5", text(page, R.id.tv_pm));
        assertShows(measured(bedroom, since, r -> "" + r.pm25), page, R.id.tv_pm25);
        assertEquals("ug/m³", text(page, R.id.tv_ppm));
        assertEquals("轻度污染", text(page, R.id.tv_air));
        assertEquals("超标啦，打开空气净化器清新一下", text(page, R.id.tv_tips));
        assertShows(measured(bedroom, since, r -> "" + r.outdoorPm25), page, R.id.tv_outdoorNumber);
        // Temperature and humidity are stored in tenths: a raw temperature of 235 is shown as
        // "23.5℃".
        assertShows(measured(bedroom, since, r -> r.temperature / 10f + "℃"), page, R.id.tv_temperature);
        assertShows(measured(bedroom, since, r -> r.humidity / 10f + "%"), page, R.id.tv_humidify);

        click(page.findViewById(R.id.rbtn_tvoc));
        assertEquals("TVOC", text(page, R.id.tv_pm));
        // TVOC is stored in thousandths of a ppm: a raw volatility of 400 is shown as 0.4.
        assertShows(measured(bedroom, since, r -> "" + r.volatility / 1000f), page, R.id.tv_pm25);
        assertEquals("ppm", text(page, R.id.tv_ppm));
        assertEquals("重度污染", text(page, R.id.tv_air));
        // The outdoor block only applies to PM2.5 and is hidden when TVOC is selected.
        assertEquals(View.GONE, page.findViewById(R.id.ll_outdoor).getVisibility());

        click(page.findViewById(R.id.btn_headLine));
        ListView units = page.findViewById(R.id.lv_devices);
        assertEquals(View.VISIBLE, units.getVisibility());
        String[] rows = new String[units.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = text(units.getAdapter().getView(i, null, units), R.id.tv_hgDeviceName);
        }
        // The menu lists own units in registration order, then the virtual unit, then the add-unit
        // row.
        assertEquals(Arrays.asList("客厅", "卧室", "虚拟设备", "添加设备"), Arrays.asList(rows));

        shadowOf(units).performItemClick(0);
        // Picking row 0 switches to the living room; its TVOC grade differs from the bedroom's, so
        // the grade text shows the switch has happened.
        waitFor("living room readings", () -> "中度污染".equals(text(page, R.id.tv_air)));
        assertEquals("客厅", text(page, R.id.btn_headLine));
        assertEquals(View.GONE, units.getVisibility());
        assertShows(measured(living, since, r -> "" + r.volatility / 1000f), page, R.id.tv_pm25);
        // Six seconds on the looper clock lets a periodic refresh run for the newly chosen unit;
        // it must not end in the refresh-failed toast.
        idleFor(6);
        assertFalse("刷新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 2. no unit: pairing or the virtual unit (the tab MainV2Activity hosts)

    @Test
    public void withNoUnitTheHomeTabOffersPairingAndTheVirtualUnit() throws Exception {
        loggedIn("860000000000402", "hg-user-402");
        ApiClient.initRxServices();
        // The home page here is a tab inside MainV2Activity rather than its own activity, so its
        // views are looked up through the host's decor view.
        MainV2Activity host = Robolectric.buildActivity(MainV2Activity.class).setup().get();
        host.vpWeather.setCurrentItem(1); // the unit tab
        View page = host.getWindow().getDecorView();
        // The wait ends once the no-unit layout with the pairing button is present in the window.
        waitFor("no-unit page", () -> page.findViewById(R.id.btn_connectDevice) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_housegoLayout).getVisibility());

        click(page.findViewById(R.id.btn_connectDevice));
        // The pairing button leads to WaitConnectActivity, the first screen of the pairing flow.
        assertEquals(WaitConnectActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        long since = System.currentTimeMillis();
        click(page.findViewById(R.id.btn_virtualTry));
        waitFor("virtual unit readings", () -> page.findViewById(R.id.tv_pm25) != null
                && !text(page, R.id.tv_pm25).isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.rl_housegoLayout).getVisibility());
        assertEquals("虚拟设备", text(page, R.id.btn_headLine));
        // The virtual unit's readings come from the id "99999", and the no-unit layout is hidden
        // once it is shown.
        assertShows(measured("99999", since, r -> "" + r.pm25), page, R.id.tv_pm25);
    }

    // ---- 3. live readings over Bluetooth

    @Test
    public void theBluetoothSourceShowsTheUnitsLiveReadings() throws Exception {
        loggedIn("860000000000403", "hg-user-403");
        register("hg-user-403", "HG403", "客厅");
        // place puts a simulated unit with this id in Bluetooth range; it records every command it
        // receives.
        HouseGoUnit unit = HouseGoUnit.place("HG403");
        HgMainActivity home = openHome();
        View page = home.getWindow().getDecorView();
        assertFalse(text(page, R.id.tv_outdoorNumber).isEmpty()); // the server's reading has outdoor values

        long since = System.currentTimeMillis();
        // Selecting the Bluetooth source deselects Wi-Fi; the two switches exclude each other.
        click(page.findViewById(R.id.switch_ble));
        assertTrue(page.findViewById(R.id.switch_ble).isSelected());
        assertFalse(page.findViewById(R.id.switch_wifi).isSelected());
        // Seven seconds on the looper clock gives the Bluetooth source time to connect and send
        // its first query.
        idleFor(7);
        waitFor("reading over Bluetooth", () -> !text(page, R.id.tv_pm25).isEmpty());
        // The page asks the unit for its reading with command 409; the failure message shows
        // everything the unit received.
        assertTrue(unit.received().toString(), unit.received().stream().anyMatch(c -> c.contains("cmd=409")));
        assertShows(measured("HG403", since, r -> "" + r.pm25), page, R.id.tv_pm25);
        assertShows(measured("HG403", since, r -> r.temperature / 10f + "℃"), page, R.id.tv_temperature);
        assertShows(measured("HG403", since, r -> r.humidity / 10f + "%"), page, R.id.tv_humidify);
        assertEquals("", text(page, R.id.tv_outdoorNumber)); // the unit knows nothing of outdoors
    }

    // ---- 4. indicator and energy-saving toggles

    @Test
    public void theIndicatorAndEnergySavingTogglesReachTheUnit() throws Exception {
        loggedIn("860000000000404", "hg-user-404");
        register("hg-user-404", "HG404", "客厅");
        HouseGoUnit unit = HouseGoUnit.place("HG404");
        // The unit starts with indicLightMode "1" under setting 206, so the box begins unchecked
        // and the click must turn it to "0".
        unit.setSetting(206, "indicLightMode", "1"); // blinking
        HgMainActivity home = openHome();
        CheckBox indicator = home.findViewById(R.id.ck_real);
        CheckBox energy = home.findViewById(R.id.ck_energy);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_realAenergy).getVisibility());

        click(indicator);
        // The unit's setting changes before the reply reaches the page, so the looper is idled
        // once more before the box state is checked.
        waitFor("indicator set", () -> "0".equals(unit.getSetting(206, "indicLightMode")));
        ShadowLooper.idleMainLooper();
        // The same write also sets paraID to PM25, the pollutant in use on the page.
        assertEquals("PM25", unit.getSetting(206, "paraID"));
        assertTrue(indicator.isChecked());

        click(energy);
        // Energy saving is written as batSaveMode "1" under setting 207; the indicator box stays
        // checked, so one toggle does not clear the other.
        waitFor("energy saving set", () -> "1".equals(unit.getSetting(207, "batSaveMode")));
        ShadowLooper.idleMainLooper();
        assertTrue(energy.isChecked());
        assertTrue(indicator.isChecked());
    }

    // ---- 5. day and month history for the chosen pollutant

    private static void assertSeries(LineChart chart, String deviceId, long since, long step,
                                     ToDoubleFunction<Readings> value, double tolerance) {
        // Entry i is taken to be (samples - 1 - i) steps before now, so the last entry is the
        // current value. With 24 hourly samples, entry 0 lies 23 hours back. Its value must fall
        // between the readings for that offset at since and at now, widened by tolerance for
        // rounding.
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        int samples = set.getEntryCount();
        long now = System.currentTimeMillis();
        for (int i = 0; i < samples; i++) {
            Entry entry = set.getEntryForIndex(i);
            long ago = (samples - 1 - i) * step;
            double early = value.applyAsDouble(Readings.of(deviceId, since - ago));
            double late = value.applyAsDouble(Readings.of(deviceId, now - ago));
            assertTrue("sample " + i + ": " + entry.getY() + " not in [" + early + ", " + late + "]",
                    entry.getY() >= Math.min(early, late) - tolerance && entry.getY() <= Math.max(early, late) + tolerance);
        }
    }

    @Test
    public void historyChartsHoldTheServersSeriesForTheChosenPollutant() throws Exception {
        loggedIn("860000000000405", "hg-user-405");
        register("hg-user-405", "HG405", "客厅");
        long since = System.currentTimeMillis();
        HgMainActivity home = openHome();
        LineChart day = home.findViewById(R.id.lc_dayData);
        LineChart month = home.findViewById(R.id.lc_monthData);
        waitFor("history", () -> day.getData() != null && day.getData().getDataSetByIndex(0) != null
                && month.getData() != null && month.getData().getDataSetByIndex(0) != null);
        // The day chart holds 24 hourly samples and the month chart 30 daily ones.
        assertEquals(24, day.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(30, month.getData().getDataSetByIndex(0).getEntryCount());
        assertSeries(day, "HG405", since, 3600000L, r -> r.pm25, 0.001);
        assertSeries(month, "HG405", since, 86400000L, r -> r.pm25, 0.001);
        // Request counts for the 405 user and unit, taken before polling starts, so later requests
        // can be told apart from the page's first load.
        int listed = history("getOwnHouseGo"), days = history("getDayData/"), ranks = history("getHouseGoRank/");
        click(home.findViewById(R.id.switch_wifi)); // Wi-Fi polling: the unit list comes again in 7 s
        idleFor(8);
        waitFor("the list again", () -> history("getOwnHouseGo") > listed);
        // After the list is fetched again, the main looper is idled for one real second, so any
        // follow-up requests would be recorded before the counts are compared.
        for (long until = System.currentTimeMillis() + 1000; System.currentTimeMillis() < until; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the same unit: its history is not asked again", days, history("getDayData/"));
        assertEquals(ranks, history("getHouseGoRank/"));

        WheelLayout wheel = home.findViewById(R.id.wl_unit);
        // The wheel's second child selects TVOC; both charts switch to volatility / 1000 with a
        // tighter tolerance to match the smaller scale.
        click(wheel.getChildAt(1)); // TVOC
        assertEquals(24, day.getData().getDataSetByIndex(0).getEntryCount());
        assertSeries(day, "HG405", since, 3600000L, r -> r.volatility / 1000.0, 0.0001);
        assertSeries(month, "HG405", since, 86400000L, r -> r.volatility / 1000.0, 0.0001);
        assertEquals("TVOC", text(home.getWindow().getDecorView(), R.id.tv_pm)); // the home page follows the wheel
    }

    // ---- 6. ranking

    @Test
    public void rankingShowsTheUnitsPlaceAndTheShareBeaten() throws Exception {
        loggedIn("860000000000406", "hg-user-406");
        register("hg-user-406", "HG406", "客厅");
        // The rank is fetched before and after the page loads because it can change in between;
        // the page must agree with one of the two snapshots.
        JSONObject before = call("GET", "app/houseGo/getHouseGoRank/hg-user-406/HG406").getJSONObject("data");
        HgMainActivity home = openHome();
        TextView beaten = home.findViewById(R.id.tv_point);
        waitFor("rank", () -> beaten.getText().toString().matches("\\d+%"));
        JSONObject after = call("GET", "app/houseGo/getHouseGoRank/hg-user-406/HG406").getJSONObject("data");

        assertEquals("PM2.5", text(home.getWindow().getDecorView(), R.id.tv_unitTitle));
        MySeekbar bar = home.findViewById(R.id.msk_rank);
        boolean matches = false;
        for (JSONObject rank : Arrays.asList(before, after)) {
            int count = rank.getIntValue("count");
            int place = rank.getIntValue("rankPm25");
            // The share beaten is (count - place) * 100 / count in integer arithmetic: with count
            // 10 and place 3 the page must show "70%". The bar must also show the unit's pm25 from
            // the same snapshot.
            matches |= beaten.getText().toString().equals((count - place) * 100 / count + "%")
                    && bar.getmTextView().equals(rank.getString("pm25")); // the unit's value on the bar
        }
        assertTrue(beaten.getText() + " " + bar.getmTextView() + " vs " + before + " / " + after, matches);
    }

    // ---- 7. deleting a unit shared with this user

    @Test
    public void aSharedUnitIsDeletedFromTheHomeMenu() throws Exception {
        // The user logs in by phone so the share below, addressed to this number, can reach them.
        String me = loggedInWithPhone("860000000000407", "13800000407");
        register("hg-owner-407", "HG407", "妈妈家");
        // The owner offers the unit to this phone and the user accepts it, so it becomes a unit
        // shared with this user rather than owned by them.
        call("GET", "app/houseGo/shareHouseGo/hg-owner-407/HG407/13800000407");
        call("GET", "app/houseGo/acceptHouseGo/hg-owner-407/" + me + "/HG407");
        HgMainActivity home = openHome();
        assertEquals("妈妈家", text(home.getWindow().getDecorView(), R.id.btn_headLine));
        // The indicator and energy toggles are hidden for a unit shared with this user.
        assertEquals(View.GONE, home.findViewById(R.id.ll_realAenergy).getVisibility());

        click(home.findViewById(R.id.iv_setting));
        // The settings icon opens a popup menu; Robolectric hands back the latest popup shown by
        // the application.
        PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.ll_deleteDevice));
        CustomDialogFragment confirm = (CustomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("deleteFragment");
        click(confirm.getDialog().findViewById(R.id.btn_dialogConnect));
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting only removes this user from the share; the unit stays registered to its owner.
        assertFalse(TestSupport.server().sharedWith("HG407").contains(me));
        assertEquals("hg-owner-407", TestSupport.server().units().stream()
                .filter(u -> "HG407".equals(u.getString("deviceId"))).findFirst().get().getString("userTableId"));
    }
}
