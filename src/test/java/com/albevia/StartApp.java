/*
 * Drives the app from its launcher intent through each activity it starts, as a phone would see
 * it. Before launch it starts the app server, places a unit, grants the runtime permissions, and
 * sets the device id, a last known GPS fix, and the address that reverse geocoding returns. open()
 * builds and settles each activity and saves a PNG of its window; runUntilNextScreen() advances
 * the main looper until the screen starts another activity, pushing the guide to its end on the
 * way. Screens are numbered by one counter shared for the whole run.
 */
package com.albevia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import standin.HouseGoUnit;

/**
 * Starts the app as a user's phone would: the server and unit stand-ins up, the permissions the
 * app asks for granted, the phone's position and device id set through the host, then the
 * launcher activity through the real Application. Each screen that opens is printed and saved as
 * a PNG under target/screens/; the guide is swiped through to the main screen.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswers.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so the first requests find it.
        TestSupport.server();
        HouseGoUnit.place("HG1100001");
        Application app = RuntimeEnvironment.getApplication();
        // Granted in advance so the app's permission checks pass without waiting on a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000009999");
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.959912);
        fix.setLongitude(116.298056);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // ShadowGeocoderAnswers hands this address back for any position, so the fix above
        // resolves to it.
        Address here = new Address(Locale.CHINA);
        here.setCountryCode("CN");
        here.setAdminArea("北京市");
        here.setLocality("北京市");
        here.setSubLocality("海淀区");
        here.setThoroughfare("中关村大街");
        here.setAddressLine(0, "中国北京市海淀区中关村大街");
        ShadowGeocoderAnswers.setHere(here);
        screens.mkdirs();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // At most ten screens are followed; the walk stops early once a screen starts nothing in
        // its time.
        for (int step = 0; step < 10 && screen != null; step++) {
            Intent next = runUntilNextScreen(screen);
            if (next == null) {
                break;
            }
            screen = open(next);
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name; setup() takes it through
        // create, start and resume until it is visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        settle();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        save(activity);
        return activity;
    }

    /** Lets the screen run (its timers, the servers' replies); a guide is swiped to its end. */
    private Intent runUntilNextScreen(Activity screen) throws Exception {
        // Up to 100 rounds of 500 ms of looper time each, about 50 seconds of app time per screen.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The guide waits for the user, so it is moved to its last page, saved, and the
            // pager's last child view is clicked; a started activity is picked up in the next
            // round.
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                android.support.v4.view.ViewPager pages = screen.findViewById(R.id.guide_viewPager);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                settle();
                save(screen);
                View page = pages.getChildAt(pages.getChildCount() - 1);
                page.performClick();
            }
            // The real sleep lets replies from other threads reach the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        return null;
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of idling, with short sleeps between them, so replies posted from other
        // threads are run as well.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has width zero, and createBitmap rejects a zero size, so that
        // screen is skipped.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Numbered in the order taken, e.g. the third shot of an activity named Foo is saved as
        // 03-Foo.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }

    @After
    public void stopUnits() {
        HouseGoUnit.reset();
    }
}
