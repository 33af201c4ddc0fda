package com.albevia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.albevia.base.BaseMarker;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.Location;
import com.albevia.model.response.Login;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.UserProfile;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AppServer;

/**
 * What the tests share: the server stand-in, waiting for replies, and a phone that has been
 * through the splash (device id, position, anonymous login).
 */
public final class TestSupport {

    public static AppServer server() {
        return AppServer.start();
    }

    /** Runs the main looper until the condition holds; replies arrive on other threads. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** A finger's tap on the view's middle, then half a second of the main looper (a switch's animation). */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The state the splash leaves: device id, a fix in Beijing, an anonymous user, the avatars. */
    public static void signedInPhone(String imei) {
        server();
        UserProfile profile = UserProfile.getInstance();
        profile.setImei(imei);
        Location location = new Location();
        location.setLat("39.959912");
        location.setLon("116.298056");
        location.setCity("北京市");
        location.setDistrict("海淀区");
        location.setStreet("中关村大街");
        location.setAddress("中国北京市海淀区中关村大街");
        location.setCountryCode("0");
        location.setLocType(161);
        profile.setMyLocation(location);
        final boolean[] done = {false};
        new ApiPresenter(new UserServiceCallback.LoginResultCallback() {
            @Override
            public void onLoggedIn(Login object) {
                done[0] = true;
            }

            @Override
            public void onLoginError(Throwable error) {
                fail("anonymous login failed: " + error);
            }
        }).anonymousLogin(imei);
        waitFor("anonymous login", () -> done[0]);
        new ApiPresenter(new BaseMarker() {
        }).loadAvatars();
        waitFor("avatars", () -> profile.getImages() != null && !profile.getImages().isEmpty());
    }
}
