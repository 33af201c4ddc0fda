package com.albevia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.albevia.base.BaseMarker;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.Location;
import com.albevia.model.response.Login;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.UserProfile;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.AppServer;

/**
 * What the tests share: the server stand-in, waiting for replies, taps, and a phone that has been
 * through the splash (device id, position, anonymous login) or logged in by SMS code.
 */
public final class TestSupport {

    public static AppServer server() {
        return AppServer.start();
    }

    /** Runs the main looper a frame at a time until the condition holds; replies arrive on other threads. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < deadline) {
                frame();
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

    /** Runs what is due on the main looper, a frame's time on (frames come as the clock moves). */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    public static void click(View view) {
        view.performClick();
        frame();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the server stand-in directly, not through the app's proxy setting; returns the reply. */
    public static JSONObject call(String method, String path, Object body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server().port() + "/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return JSONObject.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Logs the phone's user in with the SMS code the server sent, as the login screen does; returns the user id. */
    public static String logIn(String imei, String phone) {
        ApiClient.appService.sendVCode(imei, phone).blockingFirst();
        final boolean[] done = {false};
        new ApiPresenter(new UserServiceCallback.LoginCallback() {
            @Override
            public void onLoginSuccess(Login value) {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(Throwable error) {
                throw new AssertionError("login failed", error);
            }
        }).login(imei, phone, server().smsCode(phone));
        waitFor("login", () -> done[0] && UserProfile.getInstance().isLogin());
        return UserProfile.getInstance().getUserId();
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

    /** Taps the avatar slot of a form and picks the icon at this index of the avatar dialog's first page. */
    public static void pickAvatar(FragmentActivity form, int index) {
        click(form.findViewById(R.id.c_head_lay));
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("show");
        ViewPager pages = dialog.getView().findViewById(R.id.m_viewpager);
        shadowOf(Looper.getMainLooper()).idle();
        GridView icons = (GridView) pages.getChildAt(0).findViewById(R.id.head_gv);
        icons.performItemClick(icons.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
