/*
 * Drives the login, feedback, web-page and WeChat-callback screens under Robolectric and checks
 * what each shows, starts or sends. Each test first calls TestSupport.signedInPhone with its own
 * device number, builds the screen, clicks through it with TestSupport.click, and reads the
 * outcome from the latest toast, the next started activity, the UserProfile singleton or the
 * records kept by TestSupport.server(). Calls that reach the server finish asynchronously, so the
 * tests poll with waitFor rather than asserting straight after a click.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.TestSupport;
import com.albevia.model.config.ApiConstants;
import com.albevia.util.UserProfile;
import com.albevia.wxapi.WXEntryActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void smsCodeRefusesBadNumbersAndLocksTheButton() throws Exception {
        // Each test uses a different device number, so server records such as SMS codes and
        // feedback can be told apart between tests.
        TestSupport.signedInPhone("860000000000011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        View send = login.findViewById(R.id.send_vcode);

        // An empty number is refused before any request goes out, and so is the seven-digit
        // "1381234"; only the eleven-digit number below gets a code sent.
        click(send);
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1381234");
        click(send);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000011");
        click(send);
        // The send button stops being clickable once the request succeeds, so the wait ends only
        // after the server has replied.
        waitFor("code sent", () -> !send.isClickable());
        assertEquals("发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestSupport.server().smsCode("13800000011"));
    }

    @Test
    public void loginWithTheSmsCodeOpensProfileCompletion() throws Exception {
        TestSupport.signedInPhone("860000000000012");
        AppServer server = TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000012");
        click(login.findViewById(R.id.send_vcode));
        // The code is read back from the server's record for this phone, the same value a user
        // would receive by SMS.
        waitFor("code sent", () -> server.smsCode("13800000012") != null);

        ((EditText) login.findViewById(R.id.et_vcode)).setText("wrong1");
        click(login.findViewById(R.id.bt_login));
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_vcode)).setText(server.smsCode("13800000012"));
        click(login.findViewById(R.id.bt_login));
        // After a good code the screen finishes and opens AccountManagerActivity with an int extra
        // "type" of 1; the default 0 in getIntExtra makes a missing extra fail the check.
        waitFor("login", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // The logged-in state, phone and user id land in the shared UserProfile, and the user id
        // must match the one the server assigned to this phone.
        assertTrue(UserProfile.getInstance().isLogin());
        assertEquals("13800000012", UserProfile.getInstance().getUser().getUserPhone());
        assertEquals(server.userIdOfPhone("13800000012"), UserProfile.getInstance().getUserId());
    }

    @Test
    public void skipLoginFollowsTheChannel() {
        TestSupport.signedInPhone("860000000000013");
        // Where the skip link goes depends on the stored channel: 0 leads to AddConcernActivity
        // and 9 to AddTravelActivity. The profile is a singleton, so each setting holds for the
        // screen built after it.
        UserProfile.getInstance().setSelectChannel(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_jump));
        assertEquals(AddConcernActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        UserProfile.getInstance().setSelectChannel(9);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_jump));
        assertEquals(AddTravelActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // When the extra "frommoreactivity" is true, skipping only closes the screen and starts
        // nothing, whatever the channel.
        Intent fromMore = new Intent().putExtra("frommoreactivity", true);
        login = Robolectric.buildActivity(LoginActivity.class, fromMore).setup().get();
        click(login.findViewById(R.id.tv_jump));
        assertTrue(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() {
        TestSupport.signedInPhone("860000000000014");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback.findViewById(R.id.submit));
        // Submitting with no message is refused by a toast before anything is sent.
        assertEquals("请填写反馈", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.message_et)).setText("雷达图加载慢");
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800000014");
        click(feedback.findViewById(R.id.submit));
        View success = feedback.findViewById(R.id.success_lay);
        waitFor("feedback sent", () -> success.getVisibility() == View.VISIBLE);
        // Feedback is matched by deviceId, which equals the number given to signedInPhone; the
        // last match is kept. If none matched, sent stays null and the assertions below fail with
        // a NullPointerException.
        JSONObject sent = null;
        for (JSONObject f : TestSupport.server().feedbacks()) {
            if ("860000000000014".equals(f.getString("deviceId"))) {
                sent = f;
            }
        }
        assertEquals("雷达图加载慢", sent.getString("message"));
        assertEquals("13800000014", sent.getString("userPhone"));
    }

    @Test
    public void webPagesOpenInTheirScreenAndKeepTheirLinksInIt() {
        // Intent extra "type" 1, 2 and 3 pick the help, about and questions pages. Types 1 and 3
        // share the same title, so the index arithmetic type - 1 must keep both arrays in step.
        String[] pages = {"help", "about", "questions"};
        String[] titles = {"帮助", "关于", "帮助"};
        JumpWapActivty wap = null;
        for (int type = 1; type <= 3; type++) {
            wap = Robolectric.buildActivity(JumpWapActivty.class, new Intent().putExtra("type", type)).setup().get();
            assertEquals(titles[type - 1], ((TextView) wap.findViewById(R.id.title)).getText().toString());
            assertEquals(ApiConstants.weatherBaseUrl + "app/pages/" + pages[type - 1] + ".html",
                    shadowOf((WebView) wap.findViewById(R.id.wap_wv)).getLastLoadedUrl());
        }
        // wap is the type 3 screen left over from the loop's last pass.
        WebView web = wap.findViewById(R.id.wap_wv);
        String link = ApiConstants.weatherBaseUrl + "app/pages/about.html";
        // A link returned as handled (true) by the WebView client is loaded in the same WebView,
        // which then reports it as its last loaded URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        click(wap.findViewById(R.id.back));
        assertTrue(wap.isFinishing());
    }

    @Test
    public void weChatCallbackOpensTheAppOrShowsTheMessageAndFinishes() {
        // The "showMessage" command shows the "wx_ext_info" text as a toast and closes the
        // callback screen straight away.
        WXEntryActivity show = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra("wx_command", "showMessage").putExtra("wx_ext_info", "来自微信的邀请")).setup().get();
        assertEquals("来自微信的邀请", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());

        WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("wx_command", "getMessage")).setup().get();
        // The class is compared by its name as a string, so the check does not rely on importing
        // that activity.
        assertEquals("com.albevia.activity.LodingActivity",
                shadowOf(get).getNextStartedActivity().getComponent().getClassName());
        assertTrue(get.isFinishing());
    }
}
