/*
 * Drives pairing and the unit settings screens against simulated HouseGo units, checking both the
 * screens and the values the unit holds afterwards. A unit is placed in range with
 * HouseGoUnit.place, connected over the app's Bluetooth helper, then registered with the server
 * and made current in UserProfile; each settings screen is opened only after that, and opening
 * waits for its queries to reach the unit. Commands the unit received are read from its list, and
 * written values are read back through getSetting with a setting number and a key. Robolectric
 * keeps a paused main-looper clock, so tests move it with advance or idleMainLooper, and the
 * WorkerThreadsSleep shadow lets worker threads sleep in real time.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.TestSupport;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.service.PushIntentService;
import com.albevia.service.PushService;
import com.albevia.util.CommonUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.ColorPickerView;
import com.albevia.view.custom.MySeekbar;
import com.albevia.view.custom.PickerView;
import com.albevia.view.fragment.CustomDialogFragment;
import com.albevia.view.fragment.DayModeFragment;
import com.albevia.view.fragment.IndividaModeFragment;
import com.albevia.view.fragment.MoAChModeFragment;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.suke.widget.SwitchButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import standin.AppServer;
import standin.HouseGoUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeUnitTest {

    /**
     * Placed units are static state; resetting them removes every unit so none carries a
     * connection or settings into the next test.
     */
    @After
    public void unitsOff() {
        HouseGoUnit.reset();
    }

    /** Runs the main looper as if this much time had passed. */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The state after the splash, with the phone logged in by SMS code as the login screen does. */
    private static String loggedIn(String imei, String phone) {
        TestSupport.signedInPhone(imei);
        return TestSupport.logIn(imei, phone);
    }

    /** Another phone's account, made on the server only; returns its user id. */
    private static String otherAccount(String imei, String phone) {
        ApiClient.appService.sendVCode(imei, phone).blockingFirst();
        // The code is read back from the server's record for this phone and used to log in, the
        // same way a user typing it would.
        ApiClient.appService.login(imei, phone, TestSupport.server().smsCode(phone)).blockingFirst();
        return TestSupport.server().userIdOfPhone(phone);
    }

    /**
     * A unit in range, connected over Bluetooth as the home page does before the settings screens,
     * registered to the logged-in user and chosen as the current unit.
     */
    private static HouseGoUnit connectedUnit(String id) {
        HouseGoUnit unit = HouseGoUnit.place(id);
        // A one-element array holds the connected operator, because the anonymous callback can
        // only write to an effectively final local.
        final HouseGoOperate[] operate = {null};
        AlbeViaApplication.bluetoothHelper.connectByHouseGoId(id, new HouseGoOperate.ServiceCallback() {
            @Override public void onScanning() { }
            @Override public void onConnecting() { }
            @Override public void onSuccess(HouseGoOperate o) { operate[0] = o; }
            // Connection failures throw AssertionError inside the callback; on success the wait
            // below ends only once the operator reports itself connected.
            @Override public void onConnectFail(Exception e) { throw new AssertionError(e); }
            @Override public void onDisConnected(int status, BluetoothGatt gatt) { }
            @Override public void onConnectTimeOut() { throw new AssertionError("connect timeout"); }
            @Override public void findNotifyError(BluetoothGatt gatt) { throw new AssertionError("notify"); }
        });
        waitFor("connected", () -> operate[0] != null && operate[0].isConnected());
        registerUnit(id);
        return unit;
    }

    /** Registers the unit to the logged-in user, as pairing does, and makes it the current unit. */
    private static void registerUnit(String id) {
        HouseGo houseGo = CommonUtils.createHouseGo();
        houseGo.setDeviceId(id);
        houseGo.setDeviceName(id);
        houseGo.setNickName("HG" + id);
        // Code 0 from the server means the unit was accepted. The stored name "HG" + id is what
        // the rename screen shows at first.
        assertEquals(0, ApiClient.HouseGoService.postHouseGo(houseGo).blockingFirst().getCode());
        UserProfile.getInstance().setHousegoId(id);
        CommonUtils.housegoStore.putString("housegoName", "HG" + id);
    }

    private static JSONObject registered(String id) {
        // Searches the server's unit records by deviceId and returns null when the unit is not
        // registered, which lets tests wait for a deletion.
        for (JSONObject unit : TestSupport.server().units()) {
            if (id.equals(unit.getString("deviceId"))) {
                return unit;
            }
        }
        return null;
    }

    /**
     * SystemClock.sleep as on a phone for the app's worker threads: they wait for real instead of
     * moving the main looper's clock on at once (ConnectingFragment's counter sleeps 100 ms a step
     * while the Bluetooth exchange runs on the main thread). The main thread keeps Robolectric's
     * paused clock.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class WorkerThreadsSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // A plain worker thread has no looper, so Looper.myLooper() returns null there and the
            // sleep takes the real-time branch.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // The thread's interrupt flag is set again so callers further up can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        // Idling first runs pending fragment transactions, so a dialog that was just shown can be
        // found. A missing tag gives null, which tests use to check that no dialog appeared.
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        T dialog = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    /** Opens a settings screen of the current unit and lets its queries go out and come back. */
    private static <T extends FragmentActivity> T openSettingsScreen(Class<T> screen, HouseGoUnit unit, int queries) {
        // Commands already received are counted first, so only this screen's own queries satisfy
        // the wait.
        int before = unit.received().size();
        T activity = Robolectric.buildActivity(screen).setup().get();
        // A screen that closes as soon as it opens usually leaves a toast, which goes into the
        // failure message.
        assertFalse("screen closed: " + ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        // Fifty milliseconds on the looper clock lets the screen's delayed first query go out.
        advance(50);
        waitFor("device queried", () -> unit.received().size() >= before + queries);
        // One more idle applies the unit's replies to the screen before the test reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String lastCommand(HouseGoUnit unit) {
        // The newest command is the last in the list; the list must not be empty.
        return unit.received().get(unit.received().size() - 1);
    }

    /** A finger put down on the view at (x, y), dragged to (toX, toY) and lifted. */
    private static boolean touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // MOVE and UP are sent only when the view took the DOWN event, 50 and 100 ms after it; the
        // boolean tells the caller whether the view took it.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (taken) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        }
        ShadowLooper.idleMainLooper();
        return taken;
    }

    /** Drags a seekbar's thumb to x: the bar is drawn first, as a frame would, to place its thumb. */
    private static void dragThumb(MySeekbar bar, float toX) {
        // The bar is drawn once onto an off-screen bitmap so its thumb position is worked out, as
        // a real frame would do.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The thumb is looked for just right of the progress position; each row y is tried top to
        // bottom until the bar takes the touch.
        float thumbX = (float) bar.getmProgress() + 2;
        for (int y = 0; y < bar.getHeight(); y++) {
            if (touch(bar, thumbX, y, toX, y)) {
                return;
            }
        }
        throw new AssertionError("no thumb on the seekbar");
    }

    private static <T extends Fragment> T page(ModeManagerActivity modes, Class<T> kind) {
        // Returns the first attached fragment of that class, whichever pager position it is at.
        for (Fragment fragment : modes.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    private static String thresholds(HouseGoUnit unit) {
        StringBuilder values = new StringBuilder();
        // Joins data1 to data5 of setting 208 with commas, for example "1300,120,80,35,50".
        for (int i = 1; i <= 5; i++) {
            values.append(i > 1 ? "," : "").append(unit.getSetting(208, "data" + i));
        }
        return values.toString();
    }

    /** Presses 完成 on one page of the modes screen and waits for the screen to close. */
    private static void finishPage(ModeManagerActivity modes, Fragment page) {
        click(page.getView().findViewById(R.id.btn_finish));
        // The modes screen closes once the unit has confirmed, and the success toast is checked
        // only after that.
        waitFor("mode set", modes::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanFindsTheUnitAndPairingRegistersIt() {
        String uid = loggedIn("860000000000101", "13800000101");
        Context app = RuntimeEnvironment.getApplication();
        // The package manager must report Bluetooth LE for the connect screen; the adapter starts
        // switched off so the screen has to turn it on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);

        WaitConnectActivity wait = Robolectric.buildActivity(WaitConnectActivity.class).setup().get();
        click(wait.findViewById(R.id.btn_next));
        Intent next = shadowOf(wait).getNextStartedActivity();
        ConnectBtActivity connect = Robolectric.buildActivity(ConnectBtActivity.class, next).setup().get();
        assertTrue("Bluetooth switched on", adapter.isEnabled());
        assertFalse(connect.isFinishing());

        HouseGoUnit unit = HouseGoUnit.place("11000101");
        // Two units are in range, but the list must show only one row after the four-second
        // search.
        HouseGoUnit.place("OTHER0101");
        click(connect.findViewById(R.id.btn_searthBt));
        ListView devices = connect.findViewById(R.id.lv_devices);
        advance(4000);
        assertEquals(1, devices.getAdapter().getCount());
        // With every unit removed, a new search finds nothing and the list must not keep the row
        // from the search before.
        HouseGoUnit.reset();
        click(connect.findViewById(R.id.btn_searthBt));
        advance(4000);
        assertEquals("没有搜索到设备", ShadowToast.getTextOfLatestToast());
        assertEquals("no row left from the last search", 0, devices.getChildCount());
        unit = HouseGoUnit.place("11000101");
        click(connect.findViewById(R.id.btn_searthBt));
        advance(4000);
        assertEquals(1, devices.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        // Choosing the row and pressing next registers the unit to the logged-in user, makes it
        // current and moves on to the Wi-Fi screen.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        click(connect.findViewById(R.id.btn_next));
        waitFor("registered", () -> registered("11000101") != null);
        assertEquals(uid, registered("11000101").getString("userTableId"));
        waitFor("Wi-Fi screen", () -> shadowOf(connect).peekNextStartedActivity() != null);
        assertEquals(ConnectWiFiActivity.class.getName(),
                shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        assertEquals("11000101", UserProfile.getInstance().getHousegoId());
        // The unit stays connected after pairing, ready for the credentials to be sent.
        assertTrue(unit.isConnected());
    }

    @Test
    @Config(shadows = WorkerThreadsSleep.class)
    public void wifiCredentialsReachTheUnitAndItComesOnline() throws Exception {
        loggedIn("860000000000102", "13800000102");
        HouseGoUnit unit = connectedUnit("11000102");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi on but no network joined, the network field is left empty.
        ConnectWiFiActivity notJoined = Robolectric.buildActivity(ConnectWiFiActivity.class).setup().get();
        assertEquals("Wi-Fi on but not joined", "", ((TextView) notJoined.findViewById(R.id.btn_wifi)).getText().toString());
        // With Wi-Fi off the network name has to be typed in; a password alone is refused and
        // nothing reaches the unit.
        wifi.setWifiEnabled(false);
        ConnectWiFiActivity screen = Robolectric.buildActivity(ConnectWiFiActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.et_password);
        password.setText("secret-42");
        click(screen.findViewById(R.id.btn_connect));
        assertEquals("请输入WIFI或密码", ShadowToast.getTextOfLatestToast());
        assertTrue(unit.received().isEmpty());

        ((EditText) screen.findViewById(R.id.et_wifi)).setText("HomeNet");
        click(screen.findViewById(R.id.btn_connect));
        // The network name and the password arrive at the unit together.
        waitFor("credentials", () -> "HomeNet".equals(unit.getSsid()));
        assertEquals("secret-42", unit.getPassword());
        // Two seconds on the looper clock let the progress view move on; the wait then runs until
        // its button row is shown with the success text.
        advance(2000);
        View progress = screen.findViewById(R.id.rl_connecting);
        waitFor("online", () -> progress.findViewById(R.id.ll_btnSet) != null
                && progress.findViewById(R.id.ll_btnSet).getVisibility() == View.VISIBLE);
        assertEquals("HouseGo连接成功", ((TextView) screen.findViewById(R.id.tv_loading)).getText().toString());
    }

    @Test
    public void myDeviceReadsTheUnitsModesAndWritesChanges() {
        loggedIn("860000000000103", "13800000103");
        HouseGoUnit unit = connectedUnit("11000103");
        // indicLightMode "0" shows the real-time switch checked and batSaveMode "1" shows energy
        // saving checked; paraID CH2O is shown by its display name.
        unit.setSetting(206, "indicLightMode", "0");
        unit.setSetting(206, "paraID", "CH2O");
        unit.setSetting(207, "batSaveMode", "1");
        MyDeviceActivity myDevice = openSettingsScreen(MyDeviceActivity.class, unit, 2);
        SwitchButton realTime = myDevice.findViewById(R.id.sbtn_realMode);
        SwitchButton energy = myDevice.findViewById(R.id.sbtn_energyMode);
        TextView element = myDevice.findViewById(R.id.tv_detection);
        assertTrue(realTime.isChecked());
        assertTrue(energy.isChecked());
        assertEquals("甲醛", element.getText().toString());

        click(myDevice.findViewById(R.id.rl_pm25));
        // The result round trip is done by hand: the intent started for a result opens the unit
        // list, row 1 is chosen, and the list's result is delivered back to the settings screen.
        Intent pick = shadowOf(myDevice).getNextStartedActivityForResult().intent;
        DetectionUnitActivity units = Robolectric.buildActivity(DetectionUnitActivity.class, pick).setup().get();
        ListView list = units.findViewById(R.id.lv_units);
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(units.findViewById(R.id.btn_complete));
        shadowOf(myDevice).receiveResult(pick, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        waitFor("element chosen", () -> "TVOC".equals(unit.getSetting(206, "paraID")));
        assertEquals("TVOC", element.getText().toString());

        // Each tap writes the opposite value to the unit: indicLightMode becomes "1" and
        // batSaveMode "0".
        TestSupport.tap(realTime);
        waitFor("real-time off", () -> "1".equals(unit.getSetting(206, "indicLightMode")));
        TestSupport.tap(energy);
        waitFor("energy saving off", () -> "0".equals(unit.getSetting(207, "batSaveMode")));
    }

    @Test
    public void myDeviceStaysUsableWhenAShareAcceptedOverItMakesAnUnconnectedUnitCurrent() {
        loggedIn("860000000000113", "13800000113");
        HouseGoUnit unit = connectedUnit("11000113");
        Application app = RuntimeEnvironment.getApplication();
        // The push manager is started with the app's push services so the delivered message below
        // reaches the app.
        PushManager.getInstance().initialize(app, PushService.class);
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
        String friend = otherAccount("860000000000123", "13900000113");
        HouseGo friends = new HouseGo();
        friends.setDeviceId("11000123");
        friends.setUserTableId(friend);
        // The friend's unit 11000123 is registered to the friend and offered to this user's phone;
        // it is never placed in range, so it can't be connected.
        ApiClient.HouseGoService.postHouseGo(friends).blockingFirst();
        assertEquals(0, ApiClient.HouseGoService.shareHouseGo(friend, "11000123", "13800000113").blockingFirst().getCode());
        MyDeviceActivity myDevice = openSettingsScreen(MyDeviceActivity.class, unit, 2);

        // notificationType 3 carries the owner, the device and the time of the offer; the screen
        // reacts with the dialog tagged "besharedFragment".
        PushManager.getInstance().deliver(app, new JSONObject().fluentPut("notificationType", 3).fluentPut("ownerId", friend)
                .fluentPut("userName", "张三").fluentPut("deviceId", "11000123")
                .fluentPut("time", String.valueOf(System.currentTimeMillis())).toJSONString().getBytes(StandardCharsets.UTF_8));
        CustomDialogFragment offer = dialog(myDevice, "besharedFragment");
        click(offer.getDialog().findViewById(R.id.btn_dialogConnect));
        // Accepting makes the friend's unit current while the settings screen still shows the
        // connected one.
        waitFor("accepted", () -> "11000123".equals(UserProfile.getInstance().getHousegoId()));
        int sent = unit.received().size();
        TestSupport.tap(myDevice.findViewById(R.id.sbtn_energyMode));
        // Tapping a switch for a unit that isn't connected must leave no loading overlay and send
        // nothing to the connected unit.
        assertNull("loading left over the screen", myDevice.findViewById(R.id.rl_progress));
        assertEquals(sent, unit.received().size());
    }

    @Test
    public void renameIsKeptByTheServer() {
        loggedIn("860000000000104", "13800000104");
        registerUnit("11000104");
        RenameDeviceActivity rename = Robolectric.buildActivity(RenameDeviceActivity.class).setup().get();
        EditText name = rename.findViewById(R.id.et_rename);
        // The rename field starts with the name stored by registerUnit, "HG" + id.
        assertEquals("HG11000104", name.getText().toString());
        name.setText("客厅");
        click(rename.findViewById(R.id.btn_complete));
        waitFor("renamed", rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("客厅", registered("11000104").getString("nickName"));
    }

    @Test
    public void deletingFromMyDeviceRemovesTheUnitFromTheServer() {
        loggedIn("860000000000105", "13800000105");
        HouseGoUnit unit = connectedUnit("11000105");
        MyDeviceActivity myDevice = openSettingsScreen(MyDeviceActivity.class, unit, 2);
        click(myDevice.findViewById(R.id.btn_deleteDevice));
        CustomDialogFragment confirm = dialog(myDevice, "deleteFragment");
        click(confirm.getDialog().findViewById(R.id.btn_dialogConnect));
        // The unit is gone from the server, the screen closes and the Bluetooth link to the unit
        // is closed.
        waitFor("deleted", () -> registered("11000105") == null);
        waitFor("closed", myDevice::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitFor("link closed", () -> !unit.isConnected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightOpensOnTheUnitsSettingsAndSendsTheChoice() {
        loggedIn("860000000000106", "13800000106");
        HouseGoUnit unit = connectedUnit("11000106");
        unit.setSetting(203, "LI", "3");
        unit.setSetting(203, "timeSpan", "60");
        LightManagerActivity light = openSettingsScreen(LightManagerActivity.class, unit, 1);
        ColorPickerView wheel = light.findViewById(R.id.cpv_color);
        MySeekbar brightness = light.findViewById(R.id.sb_light);
        MySeekbar duration = light.findViewById(R.id.sb_lightTime);
        assertEquals("3", brightness.getmTextView());
        assertEquals("60", duration.getmTextView());
        // The unit's colour is white, which the colour wheel does not hold, so the wheel opens on
        // its default point instead.
        assertEquals("255,255,255", unit.getSetting(203, "R") + "," + unit.getSetting(203, "G") + "," + unit.getSetting(203, "B"));
        assertEquals("the unit's white is not on the plain wheel: it opens on its default point", "[253, 207, 129]", Arrays.toString(wheel.getColorRGB()));

        // A touch that starts and ends at the wheel's centre; afterwards the colour sent is still
        // 253,207,129.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        dragThumb(brightness, brightness.getWidth() / 2f);
        String chosen = brightness.getmTextView();
        assertNotEquals("3", chosen);
        click(light.findViewById(R.id.btn_finish));
        // The light is written with command 203; brightness takes the dragged value while timeSpan
        // keeps 60.
        waitFor("light set", () -> lastCommand(unit).contains("cmd=203"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(chosen, unit.getSetting(203, "LI"));
        assertEquals("60", unit.getSetting(203, "timeSpan"));
        assertEquals("253,207,129", unit.getSetting(203, "R") + "," + unit.getSetting(203, "G") + "," + unit.getSetting(203, "B"));

        // Using the default writes brightness "1" and timeSpan "120" and keeps the colour sent
        // before.
        click(light.findViewById(R.id.tv_useDefault));
        click(light.findViewById(R.id.btn_finish));
        waitFor("default set", () -> "1".equals(unit.getSetting(203, "LI")));
        assertEquals("120", unit.getSetting(203, "timeSpan"));
        assertEquals("253,207,129", unit.getSetting(203, "R") + "," + unit.getSetting(203, "G") + "," + unit.getSetting(203, "B"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightGivesUpOnMalformedRepliesAndItsControlsStillWork() {
        loggedIn("860000000000112", "13800000112");
        HouseGoUnit unit = connectedUnit("11000112");
        // The extra "&X=1" makes the unit's light reply malformed, so the screen's first query is
        // never answered in a usable form.
        unit.setSetting(203, "LI", "3&X=1");
        SettingActivity settings = openSettingsScreen(SettingActivity.class, unit, 1);
        click(settings.findViewById(R.id.rl_setLight));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(LightManagerActivity.class.getName(), opened.getComponent().getClassName());
        int before = unit.received().size();
        LightManagerActivity light = Robolectric.buildActivity(LightManagerActivity.class, opened).setup().get();
        waitFor("retries exhausted", () -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly five 403 queries go out before the screen gives up with its failure toast.
        assertEquals(5, unit.received().subList(before, unit.received().size()).stream().filter(c -> c.contains("cmd=403")).count());

        MySeekbar brightness = light.findViewById(R.id.sb_light);
        // After giving up, the brightness bar can still be dragged and the value it shows is
        // written to the unit.
        dragThumb(brightness, brightness.getWidth() / 2f);
        String chosen = brightness.getmTextView();
        click(light.findViewById(R.id.btn_finish));
        waitFor("light set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(chosen, unit.getSetting(203, "LI"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modePagesSendTheirModeAndThresholds() {
        loggedIn("860000000000107", "13800000107");
        HouseGoUnit unit = connectedUnit("11000107");
        unit.setSetting(205, "opeMode", "1");
        ModeManagerActivity modes = openSettingsScreen(ModeManagerActivity.class, unit, 2);
        ViewPager pages = modes.findViewById(R.id.vp_mode);
        // The pager opens on the page that matches the unit's current opeMode: 1 here, then 0 and
        // 2 on the later openings.
        assertEquals(1, pages.getCurrentItem());
        finishPage(modes, page(modes, DayModeFragment.class));
        assertEquals("0", unit.getSetting(205, "opeMode"));
        assertEquals("1300,120,80,35,50", thresholds(unit));

        modes = openSettingsScreen(ModeManagerActivity.class, unit, 2);
        assertEquals(0, ((ViewPager) modes.findViewById(R.id.vp_mode)).getCurrentItem());
        finishPage(modes, page(modes, MoAChModeFragment.class));
        assertEquals("1", unit.getSetting(205, "opeMode"));
        assertEquals("1000,80,60,20,30", thresholds(unit));

        modes = openSettingsScreen(ModeManagerActivity.class, unit, 2);
        IndividaModeFragment custom = page(modes, IndividaModeFragment.class);
        // The custom bars are dragged to a third and to half of their widths; the values must
        // differ from the defaults 20 and 0.08.
        dragThumb(custom.skPm25, custom.skPm25.getWidth() / 3f);
        dragThumb(custom.skTvoc, custom.skTvoc.getWidth() / 2f);
        String pm25 = custom.skPm25.getmTextView();
        String tvoc = custom.skTvoc.getmTextView();
        assertFalse(pm25.equals("20") || tvoc.equals("0.08"));
        finishPage(modes, custom);
        assertEquals("2", unit.getSetting(205, "opeMode"));
        assertEquals(pm25, unit.getSetting(208, "data4"));
        // The TVOC value is sent in thousandths as a float string: a shown "0.5" is stored as
        // "500.0".
        assertEquals(Float.valueOf(tvoc) * 1000 + "", unit.getSetting(208, "data2"));

        modes = openSettingsScreen(ModeManagerActivity.class, unit, 2);
        assertEquals(2, ((ViewPager) modes.findViewById(R.id.vp_mode)).getCurrentItem());
        custom = page(modes, IndividaModeFragment.class);
        // Reopening reads the custom thresholds back from the unit onto the bars.
        assertEquals(pm25, custom.skPm25.getmTextView());
        assertEquals(tvoc, custom.skTvoc.getmTextView());
    }

    @Test
    public void nightModeAndItsSpanReachTheUnitAndReadBack() {
        loggedIn("860000000000108", "13800000108");
        HouseGoUnit unit = connectedUnit("11000108");
        NightModeActivity night = openSettingsScreen(NightModeActivity.class, unit, 1);
        SwitchButton on = night.findViewById(R.id.sbtn_openNight);
        assertFalse(on.isChecked());
        assertEquals("22:30", ((TextView) night.findViewById(R.id.tv_openTime)).getText().toString());
        click(night.findViewById(R.id.rl_openTime));
        // The time picker stays closed while night mode is off.
        assertNull("no picker while night mode is off", dialog(night, "chooseDialog"));

        TestSupport.tap(on);
        click(night.findViewById(R.id.rl_openTime));
        CustomDialogFragment picker = dialog(night, "chooseDialog");
        PickerView hours = picker.hourPicker;
        // A picker row is taken as 2.8 eighths of the view's height, and the finger moves up 0.6
        // of a row from the centre, enough to move the hour on by one, from 22 to 23.
        float row = hours.getHeight() / 8f * 2.8f;
        touch(hours, hours.getWidth() / 2f, hours.getHeight() / 2f, hours.getWidth() / 2f, hours.getHeight() / 2f - row * 0.6f);
        waitFor("hour picked", () -> "23".equals(picker.getHour()));
        click(picker.finishButton);
        assertEquals("23:30", ((TextView) night.findViewById(R.id.tv_openTime)).getText().toString());
        click(night.findViewById(R.id.btn_sure));
        waitFor("night mode set", night::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", unit.getSetting(204, "nightMode"));
        // The span is sent as start-end, here "23:30-06:00", with night mode "1"; reopening the
        // screen reads both back.
        assertEquals("23:30-06:00", unit.getSetting(204, "timeSpan"));

        night = openSettingsScreen(NightModeActivity.class, unit, 1);
        assertTrue(((SwitchButton) night.findViewById(R.id.sbtn_openNight)).isChecked());
        assertEquals("23:30", ((TextView) night.findViewById(R.id.tv_openTime)).getText().toString());
    }

    @Test
    public void sharingOffersTheUnitToThatPhonesUserOrInvitesByWeChat() {
        loggedIn("860000000000109", "13800000109");
        registerUnit("11000109");
        String friend = otherAccount("860000000000119", "13900000109");
        ShareDeviceActivity share = Robolectric.buildActivity(ShareDeviceActivity.class).setup().get();
        EditText number = share.findViewById(R.id.et_shareNumber);
        number.setText("12900000109");
        click(share.findViewById(R.id.btn_share));
        // A number that is not valid gets the error dialog tagged "pwerror" and no request; the
        // looper then moves on 1.5 s before the next try.
        assertNotNull("refused", dialog(share, "pwerror"));
        advance(1500);

        number.setText("13900000109");
        click(share.findViewById(R.id.btn_share));
        // A number with an account gets an offer recorded on the server and the dialog tagged
        // "shareFragment"; exactly one offer is recorded.
        waitFor("offered", () -> TestSupport.server().offeredTo("11000109").contains(friend));
        waitFor("shared dialog", () -> dialog(share, "shareFragment") != null);
        assertEquals(1, TestSupport.server().offeredTo("11000109").size());

        // The count of past shares is taken first, so the invitation can be found as the next
        // entry.
        int shares = ShareSDK.getShares().size();
        number.setText("13700000109");
        click(share.findViewById(R.id.btn_share));
        // A number with no account gets the invite dialog instead; confirming shares a download
        // link to WeChat through ShareSDK and shows a success toast.
        waitFor("invite dialog", () -> dialog(share, "sharedFragment") != null);
        CustomDialogFragment invite = dialog(share, "sharedFragment");
        click(invite.getDialog().findViewById(R.id.btn_dialogConnect));
        waitFor("WeChat invite", () -> ShareSDK.getShares().size() == shares + 1);
        Platform.ShareParams sent = ShareSDK.getShares().get(shares);
        assertEquals(Wechat.NAME, sent.get("platform"));
        assertEquals("www.app-download.example/other/index.html", sent.get("url"));
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchersAreListedAndOneIsRemoved() {
        String owner = loggedIn("860000000000110", "13800000110");
        registerUnit("11000110");
        String[] phones = {"13900000110", "13900000111"};
        String[] watchers = new String[2];
        for (int i = 0; i < 2; i++) {
            watchers[i] = otherAccount("86000000000012" + i, phones[i]);
            ApiClient.HouseGoService.shareHouseGo(owner, "11000110", phones[i]).blockingFirst();
            // Each watcher is offered the unit by phone and accepts it; code 0 means the accept
            // succeeded.
            assertEquals(0, ApiClient.HouseGoService.acceptHouseGo(owner, watchers[i], "11000110").blockingFirst().getCode());
        }
        WatchUserActivity watch = Robolectric.buildActivity(WatchUserActivity.class).setup().get();
        ListView users = watch.findViewById(R.id.lv_shareUser);
        // Rows follow the order in which the watchers accepted.
        waitFor("watchers", () -> users.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals(phones[0], ((TextView) users.getChildAt(0).findViewById(R.id.tv_userNumber)).getText().toString());
        assertEquals(phones[1], ((TextView) users.getChildAt(1).findViewById(R.id.tv_userNumber)).getText().toString());

        users.performItemClick(users.getChildAt(0), 0, 0);
        click(watch.findViewById(R.id.btn_deleteUser));
        CustomDialogFragment confirm = dialog(watch, "deletefragment");
        click(confirm.getDialog().findViewById(R.id.btn_dialogConnect));
        // Removing the selected first watcher leaves only the second one on the server, and the
        // list reloads to one row.
        waitFor("removed", () -> TestSupport.server().sharedWith("11000110").size() == 1);
        assertTrue(TestSupport.server().sharedWith("11000110").contains(watchers[1]));
        waitFor("list reloaded", () -> users.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(phones[1], ((TextView) users.getChildAt(0).findViewById(R.id.tv_userNumber)).getText().toString());
    }

    @Test
    public void olderFirmwareIsOfferedAndTheUpdateTransfersTheImage() {
        loggedIn("860000000000111", "13800000111");
        HouseGoUnit unit = connectedUnit("11000111");
        AppServer server = TestSupport.server();
        // The server's firmware version and the stored "hgversion" outlive this test, so both are
        // saved here and put back in finally.
        String released = server.unitFirmwareVersion;
        String known = CommonUtils.housegoStore.getString("hgversion");
        try {
            server.unitFirmwareVersion = "1.1.0";
            CommonUtils.housegoStore.putString("hgversion", "1.1.0");
            SettingActivity settings = openSettingsScreen(SettingActivity.class, unit, 1);
            // With version 1.1.0 on the server and in the store, the settings screen marks an
            // update as available.
            assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_otaToast).getVisibility());

            // The unit is set to cancel the next update partway; the screen reports the failure
            // with its return code, closes the progress dialog, and the unit keeps its old
            // firmware.
            unit.cancelNextUpdateAfter(2);
            click(settings.findViewById(R.id.rl_otaUpdate));
            click(((CustomDialogFragment) dialog(settings, "updateota")).getDialog().findViewById(R.id.btn_dialogConnect));
            waitFor("update cancelled", () -> "升级失败：返回码错误：24".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse("progress dialog closed", ShadowDialog.getLatestDialog().isShowing());
            assertEquals("1.0.0", unit.getFirmwareVersion());

            click(settings.findViewById(R.id.rl_otaUpdate));
            CustomDialogFragment confirm = dialog(settings, "updateota");
            click(confirm.getDialog().findViewById(R.id.btn_dialogConnect));
            waitFor("updated", () -> "升级完成".equals(ShadowToast.getTextOfLatestToast()));
            byte[] image = server.firmware();
            assertNotNull(unit.getFirmwareImage());
            // The second attempt completes: the unit holds exactly the server's image bytes,
            // reports 1.1.0, and the update marker is hidden.
            assertArrayEquals(image, unit.getFirmwareImage());
            assertEquals("1.1.0", unit.getFirmwareVersion());
            assertEquals(View.GONE, settings.findViewById(R.id.iv_otaToast).getVisibility());
        } finally {
            server.unitFirmwareVersion = released;
            CommonUtils.housegoStore.putString("hgversion", known);
        }
    }
}
