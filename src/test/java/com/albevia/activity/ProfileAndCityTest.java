/*
 * Exercises the profile editor and the city picker under Robolectric, with geocoder answers
 * supplied per test through ShadowGeocoderAnswers. Each test signs in with its own phone number,
 * builds activities with setup() and drives them through views, touch events and the main looper.
 * Results are read from the picker's result intent or from the test server's stored user. The
 * profile test chains both screens: the picker is built from the editor's started intent, and its
 * result is handed back with receiveResult before saving.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.click;
import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.ShadowGeocoderAnswers;
import com.albevia.TestSupport;
import com.albevia.util.CityDataLoader;
import com.albevia.util.UserProfile;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswers.class)
public class ProfileAndCityTest {

    @Before
    public void citiesLoaded() {
        // Each test relies on the list order checked here: row 0 is the hot entry, which is not a
        // city, and row 1 is Beijing (110000).
        waitFor("city list", () -> CityDataLoader.cities != null && !CityDataLoader.cities.isEmpty()
                && "热门".equals(CityDataLoader.cities.get(0).getName()));
    }

    static CityPickerActivity picker() {
        return Robolectric.buildActivity(CityPickerActivity.class).setup().get();
    }

    static void clickRow(ListView list, int childIndex) {
        // Rows exist only after the list has laid out its children. getChildAt counts visible
        // children, not adapter positions.
        ShadowLooper.idleMainLooper();
        click(list.getChildAt(childIndex).findViewById(R.id.tv_item_city_listview_name));
    }

    @Test
    public void editProfileSavesAvatarNicknameMailAndCityOnTheServer() {
        TestSupport.signedInPhone("860000000000021");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        TestSupport.pickAvatar(account, 1);

        ((EditText) account.findViewById(R.id.nick_et)).setText("小雨");
        ((EditText) account.findViewById(R.id.mail_et)).setText("bad-mail");
        // An invalid mail address stops the save with a toast, so the activity stays open for the
        // next edits.
        click(account.findViewById(R.id.save_im));
        assertEquals("请正确填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.mail_et)).setText("xiaoyu@example.com");

        click(account.findViewById(R.id.city_chose));
        // The editor starts the picker for a result. Building the picker from this same intent
        // lets receiveResult match the request.
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        CityPickerActivity cityPicker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        clickRow(cityPicker.findViewById(R.id.listview_all_city), 1);
        shadowOf(account).receiveResult(pick, shadowOf(cityPicker).getResultCode(), shadowOf(cityPicker).getResultIntent());

        click(account.findViewById(R.id.save_im));
        // The activity finishes only after the server accepted the save, so waiting on isFinishing
        // orders the server reads below after the save.
        waitFor("saved", account::isFinishing);
        JSONObject user = TestSupport.server().user(UserProfile.getInstance().getUserId());
        assertEquals("小雨", user.getString("nickName"));
        assertEquals("xiaoyu@example.com", user.getString("mail"));
        // Index 1 matches the avatar picked with pickAvatar(account, 1).
        assertEquals(standin.AppServer.AVATARS[1], user.getString("avatarImage"));
        assertEquals("110000", user.getString("cityCode"));
        assertEquals("北京市", user.getString("userAddress"));
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // A fresh editor shows the saved mail, so the profile is reloaded rather than kept in the
        // old activity.
        assertEquals("xiaoyu@example.com", ((EditText) again.findViewById(R.id.mail_et)).getText().toString());
    }

    @Test
    public void cityPickerReturnsTheCityPickedFromTheList() {
        TestSupport.signedInPhone("860000000000022");
        CityPickerActivity cityPicker = picker();
        ListView list = cityPicker.findViewById(R.id.listview_all_city);
        clickRow(list, 0);
        // Clicking the hot entry must neither finish the picker nor set a result.
        assertTrue("the hot entry is no city", !cityPicker.isFinishing());
        clickRow(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cityPicker).getResultCode());
        Intent result = shadowOf(cityPicker).getResultIntent();
        assertEquals("北京市", result.getStringExtra("city"));
        assertEquals("110000", result.getStringExtra("cityCode"));
        // List picks give coordinates as strings with six decimals.
        assertEquals("39.904200", result.getStringExtra("lat"));
        assertEquals("116.407396", result.getStringExtra("lon"));
    }

    @Test
    public void letterBarJumpsToTheLettersCities() {
        TestSupport.signedInPhone("860000000000023");
        CityPickerActivity cityPicker = picker();
        View bar = cityPicker.findViewById(R.id.side_letter_bar);
        ListView list = cityPicker.findViewById(R.id.listview_all_city);
        // The bar has 27 equal slots (the hot entry and A to Z), and H is slot 8 counting from 0.
        // Its centre lies at 8.5/27 of the height; a 540-pixel bar gives 20-pixel slots and y =
        // 170.
        float y = (8 + 0.5f) * bar.getHeight() / 27; // 热门, A..Z: H is the ninth
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        assertEquals("H", ((TextView) cityPicker.findViewById(R.id.tv_letter_overlay)).getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // The jump to the letter's first city is applied on the main looper after ACTION_UP.
        ShadowLooper.idleMainLooper();
        // The list's positions are used as indexes into CityDataLoader.cities, so the adapter must
        // keep that list's order.
        String first = CityDataLoader.cities.get(list.getFirstVisiblePosition()).getPinyin();
        assertTrue(first, first.startsWith("h"));
        clickRow(list, 0);
        assertEquals(CityDataLoader.cities.get(list.getFirstVisiblePosition()).getDivCode(),
                shadowOf(cityPicker).getResultIntent().getStringExtra("cityCode"));
    }

    @Test
    public void keywordSearchListsPlacesAndReturnsThePickedOne() {
        TestSupport.signedInPhone("860000000000024");
        ShadowGeocoderAnswers.answer("中关村北京市", "中关村", "海淀区", "北京市海淀区中关村大街", 39.98, 116.31);
        ShadowGeocoderAnswers.answer("颐和", "颐和园", "海淀区", "北京市海淀区新建宫门路19号", 39.999, 116.275);
        ShadowGeocoderAnswers.answer("颐和园", "颐和园", "海淀区", "北京市海淀区新建宫门路19号", 39.999, 116.275);
        // A second answer for the same keyword with no latitude; the assertion below expects
        // places without a position to be left out.
        ShadowGeocoderAnswers.answer("颐和园", "颐和园东宫门", "海淀区", "北京市海淀区颐和园路", 0, 0).clearLatitude();
        CityPickerActivity cityPicker = picker();
        ListView results = cityPicker.findViewById(R.id.listview_search_result);
        ((EditText) cityPicker.findViewById(R.id.et_search)).setText("颐和");
        ((EditText) cityPicker.findViewById(R.id.et_search)).setText("颐和园"); // typed before the first answer
        // Both texts are set before any answer is delivered, yet one row results. The earlier
        // keyword's answer is not added to the list, and the place without a position is dropped.
        ShadowLooper.idleMainLooper();
        assertEquals("not limited to the city: found by the keyword alone, once, and only where it has a position",
                1, results.getAdapter().getCount());
        ((EditText) cityPicker.findViewById(R.id.et_search)).setText("中关村");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, results.getVisibility());
        // While search results show, the full city list is hidden.
        assertEquals(View.GONE, cityPicker.findViewById(R.id.listview_all_city).getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        Intent result = shadowOf(cityPicker).getResultIntent();
        assertNotNull(result);
        // The search pick returns a code other than the 110000 from the list pick. Its coordinates
        // come back as the answer gave them, without six-decimal formatting.
        assertEquals("110108", result.getStringExtra("cityCode"));
        assertEquals("39.98", result.getStringExtra("lat"));
        assertEquals("116.31", result.getStringExtra("lon"));
    }
}
