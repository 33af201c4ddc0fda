/*
 * Robolectric tests that drive the place, trip and search screens through their real views and
 * check what lands on the in-process test server, read back through TestSupport.server(). Each
 * test signs in with its own phone number, then builds activities, clicks views and reads toasts.
 * Where a screen starts another for a result, the helpers either build the real child activity and
 * hand its result back with receiveResult, or hand back an intent made up in the test. Row
 * positions in the city picker, and the city codes they yield, depend on the loaded city list,
 * which the @Before step waits for.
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
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.ShadowGeocoderAnswers;
import com.albevia.TestSupport;
import com.albevia.util.CityDataLoader;
import com.albevia.util.UserProfile;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.SupportMapFragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The tall screen qualifier gives lists room for every row the tests read with getChildAt, since a
 * ListView only has child views for rows that fit on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswers.class, qualifiers = "h2000dp")
public class PlacesTest {

    @Before
    public void citiesLoaded() {
        // Picker row indexes are fixed by this list's order; the tests rely on row 1 yielding city
        // code 110000 and row 2 yielding 110105, which only holds once the list is loaded and
        // begins with the "热门" entry.
        waitFor("city list", () -> CityDataLoader.cities != null && !CityDataLoader.cities.isEmpty()
                && "热门".equals(CityDataLoader.cities.get(0).getName()));
    }


    /** Answers the caller's pending city-picker request by picking a row of the real picker. */
    static void pickCity(Activity caller, int row) {
        // Precondition: the caller must have just clicked the view that starts the picker for a
        // result; otherwise there is no started intent to read here.
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Building the picker from the caller's own intent means it sees the same extras the
        // caller sent.
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        // Idling lets the picker fill its list before a row is looked up by position.
        ShadowLooper.idleMainLooper();
        ListView list = picker.findViewById(R.id.listview_all_city);
        click(list.getChildAt(row).findViewById(R.id.tv_item_city_listview_name));
        // The request intent is handed back with the picker's result code and data, as the system
        // would do, so the caller's onActivityResult runs as in the app.
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String userId() {
        // Read at each call instead of being cached, because each test signs in a different phone
        // number before its first lookup.
        return UserProfile.getInstance().getUserId();
    }

    @Test
    public void addAFollowedPersonThenEditIt() {
        TestSupport.signedInPhone("860000000000031");
        AddConcernActivity add = Robolectric.buildActivity(AddConcernActivity.class).setup().get();
        // Saving an empty form gives the nickname toast, not the city toast, so the nickname is
        // checked before the city.
        click(add.findViewById(R.id.save_im));
        assertEquals("昵称不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.nick_et)).setText("妈妈");
        click(add.findViewById(R.id.save_im));
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.city_chose));
        pickCity(add, 2); // 朝阳区
        // plus_im saves the current form and clears it; the later save with only a nickname and
        // avatar is refused for a missing city, which shows the city was cleared too.
        click(add.findViewById(R.id.plus_im)); // save, and a fresh form for the next person
        waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.nick_et)).setText("外婆");
        TestSupport.pickAvatar(add, 1);
        click(add.findViewById(R.id.save_im));
        assertEquals("the next person needs a city of her own", "请选择城市", ShadowToast.getTextOfLatestToast());
        List<JSONObject> people = TestSupport.server().places("userPoi", userId());
        // Only the first person reached the server, because the second save was refused.
        assertEquals(1, people.size());
        JSONObject mum = people.get(0);
        assertEquals("妈妈", mum.getString("poiName"));
        assertEquals("110105", mum.getString("cityCode"));
        assertNotNull(mum.getString("poiPhoto"));

        // Opening the form in update mode needs the stored record's id and fields passed as
        // extras, with the same keys the form reads.
        Intent edit = new Intent().putExtra("isupdate", true).putExtra("pid", mum.getString("poiId"))
                .putExtra("nickname", "妈妈").putExtra("head", mum.getString("poiPhoto"))
                .putExtra("lat", mum.getString("poiLat")).putExtra("lon", mum.getString("poiLon"))
                .putExtra("cityCode", "110105").putExtra("addr", mum.getString("poiAddress"));
        AddConcernActivity change = Robolectric.buildActivity(AddConcernActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.nick_et)).setText("老妈");
        click(change.findViewById(R.id.save_im));
        waitFor("edited", change::isFinishing);
        people = TestSupport.server().places("userPoi", userId());
        assertEquals(1, people.size());
        assertEquals("老妈", people.get(0).getString("poiName"));
        // Same count and same poiId after the save, so editing updated the record in place rather
        // than adding a new one.
        assertEquals(mum.getString("poiId"), people.get(0).getString("poiId"));
    }

    @Test
    public void followedPeopleAreListedAndOneIsDeleted() throws Exception {
        TestSupport.signedInPhone("860000000000032");
        // Both people pick row 1, so the list differs only by name.
        for (String name : new String[]{"爸爸", "姐姐"}) {
            AddConcernActivity add = Robolectric.buildActivity(AddConcernActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.nick_et)).setText(name);
            click(add.findViewById(R.id.city_chose));
            pickCity(add, 1);
            click(add.findViewById(R.id.save_im));
            waitFor("added " + name, add::isFinishing);
        }
        ConcernManagerActivity manager = Robolectric.buildActivity(ConcernManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.concern_lv);
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Once the adapter count reaches 2, idling lets the list lay out its rows before they are
        // read by index.
        ShadowLooper.idleMainLooper();
        assertEquals("爸爸", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        click(list.getChildAt(0).findViewById(R.id.delete_im));
        // The deletion is confirmed on the server first, then in the list, since the row may go
        // after the server replies.
        waitFor("deleted", () -> TestSupport.server().places("userPoi", userId()).size() == 1);
        assertEquals("姐姐", TestSupport.server().places("userPoi", userId()).get(0).getString("poiName"));
        waitFor("row gone", () -> list.getAdapter().getCount() == 1);

        // The last place is deleted straight through the server API, leaving the list row stale.
        TestSupport.call("DELETE", "app/userPoi/" + TestSupport.server().places("userPoi", userId()).get(0).getString("poiId"), null);
        ShadowLooper.idleMainLooper();
        click(list.getChildAt(0).findViewById(R.id.delete_im));
        // Deleting the stale row is refused with the "地点不存在" toast and the row stays, so the list
        // drops a row only when the server deletion succeeds.
        waitFor("refused", () -> "地点不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void addATripWithCityAndDateRange() {
        TestSupport.signedInPhone("860000000000033");
        AddTravelActivity add = Robolectric.buildActivity(AddTravelActivity.class).setup().get();
        click(add.findViewById(R.id.city_chose));
        pickCity(add, 1);

        click(add.findViewById(R.id.from));
        Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
        CalenderChooseActivity calendar = Robolectric.buildActivity(CalenderChooseActivity.class, choose).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView months = calendar.findViewById(R.id.recyclerViewCalendar);
        // Child 1 of the month list is taken as next month; the date checks below compute their
        // expected values the same way.
        ViewGroup nextMonth = months.getChildAt(1).findViewById(R.id.recyclerViewItem);
        // The first day clicked sets the start and the second the finish, so day 1 and day 3 give
        // a two-day span.
        click(dayCell(nextMonth, "1"));
        click(dayCell(nextMonth, "3"));
        click(calendar.findViewById(R.id.sure_tv));
        shadowOf(add).receiveResult(choose, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

        // As with people, plus_im saves and resets the form; the refused save that follows shows
        // the city was cleared.
        click(add.findViewById(R.id.plus_im)); // save, and a fresh form for the next trip
        waitFor("saved", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        click(add.findViewById(R.id.save_im));
        assertEquals("the next trip needs a city of its own", "请选择城市", ShadowToast.getTextOfLatestToast());
        List<JSONObject> trips = TestSupport.server().trips(userId());
        assertEquals(1, trips.size());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The server stores times as epoch milliseconds in strings, so both sides are formatted as
        // dates; e.g. on any day in May the expected start is June 1.
        assertEquals(day.format(first.getTime()), day.format(Long.parseLong(trips.get(0).getString("startTime"))));
        // Adding 2 days moves from the 1st to the 3rd, the second day clicked.
        first.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(day.format(first.getTime()), day.format(Long.parseLong(trips.get(0).getString("finishTime"))));
        // City code 110000 comes from picker row 1.
        assertEquals("110000", trips.get(0).getString("cityCode"));
    }

    static View dayCell(ViewGroup grid, String day) {
        // Linear scan by label text; the first cell whose tvDay text equals the wanted day is
        // returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tvDay);
            if (day.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // Thrown as an AssertionError so a missing day fails the test with a readable message
        // instead of a null click.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void addressSearchReturnsThePickedPlaceAndRemembersIt() {
        TestSupport.signedInPhone("860000000000034");
        ShadowGeocoderAnswers.answer("故宫北京市", "故宫博物院", "北京市", "北京市东城区景山前街4号", 39.916, 116.397);
        ShadowGeocoderAnswers.answer("景山", "景山公园", "东城区", "北京市东城区景山西街44号", 39.925, 116.396);
        // This answer is given no latitude, and the count check after typing shows it is left out
        // of the results.
        ShadowGeocoderAnswers.answer("景山", "景山后街", "东城区", "北京市东城区景山后街", 0, 0).clearLatitude();
        // The "故宫" answer is registered with "北京市" appended to the search text, while the "景山"
        // answers use the bare text.
        SearchAddressV2Acitivity search = Robolectric.buildActivity(SearchAddressV2Acitivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_searchAddressV2)).setText("景山");
        ShadowLooper.idleMainLooper();
        RecyclerView results = search.findViewById(R.id.rv_searchResult);
        assertEquals("a suggestion without a position is left out", 1, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_searchAddressV2)).setText("故宫");
        ShadowLooper.idleMainLooper();
        // RecyclerView makes its child views only during layout, so it is measured and laid out
        // before getChildAt is used.
        layOut(results);
        click(results.getChildAt(0).findViewById(R.id.ll_searchResult));
        Intent picked = shadowOf(search).getResultIntent();
        // The "city" extra carries the picked place's name, not the city name given in its answer.
        assertEquals("故宫博物院", picked.getStringExtra("city"));
        assertEquals("110000", picked.getStringExtra("cityCode"));
        assertEquals("39.916", picked.getStringExtra("lat"));

        SearchAddressV2Acitivity again = Robolectric.buildActivity(SearchAddressV2Acitivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.rv_historySearch);
        layOut(history);
        // A fresh search screen lists the place picked on the first screen first in its history,
        // so picks outlive the activity.
        assertEquals("故宫博物院", ((TextView) history.getChildAt(0).findViewById(R.id.tv_addressV2)).getText().toString());
        click(again.findViewById(R.id.tv_myLocation));
        // The "my location" entry returns the signed-in user's stored address in the same "city"
        // extra.
        assertEquals(UserProfile.getInstance().getUser().getUserAddress(), shadowOf(again).getResultIntent().getStringExtra("city"));
    }

    static void layOut(View view) {
        // Exact specs force a 1080x1920 size whatever the parent would allow, so every row in that
        // area gets a view.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void poiSearchShowsPlacesWithForecastsOnTheMapAndListAndSharesACard() {
        TestSupport.signedInPhone("860000000000035");
        ShadowGeocoderAnswers.answer("天坛北京市", "天坛公园", "北京市", "北京市东城区天坛东里甲1号", 39.882, 116.406);
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
        click(poi.findViewById(R.id.city_btn));
        Intent pick = shadowOf(poi).getNextStartedActivityForResult().intent;
        // The city result is made up here rather than taken from the real picker, giving the
        // search a city code and centre point.
        shadowOf(poi).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityCode", "110000")
                .putExtra("lat", "39.904200").putExtra("lon", "116.407396"));
        ((EditText) poi.findViewById(R.id.searchkey)).setText("天坛");
        click(poi.findViewById(R.id.search));
        // Waits for exactly one overlay, the one answer registered for this search.
        waitFor("marker", () -> poi.overlays.size() == 1);

        View surface = ((SupportMapFragment) poi.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapView().getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A tap at the centre of the map surface is made from a down event and an up event 50 ms
        // later at the same point.
        float x = surface.getWidth() / 2f, y = surface.getHeight() / 2f;
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // The toast shows the name of the tapped place.
        assertEquals("天坛公园", ShadowToast.getTextOfLatestToast());

        click(poi.findViewById(R.id.list_icon));
        ListView list = poi.findViewById(R.id.poi_lv);
        ShadowLooper.idleMainLooper();
        // Each list row holds a grid of day cells; idling again lets the grid fill before its
        // children are read.
        ViewGroup days = list.getChildAt(0).findViewById(R.id.wt_gv);
        ShadowLooper.idleMainLooper();
        assertEquals("天坛公园", ((TextView) days.getChildAt(0).findViewById(R.id.loc_tv)).getText().toString());
        // Only the ℃ suffix is checked, so the test does not depend on the forecast value.
        assertTrue(((TextView) days.getChildAt(1).findViewById(R.id.hight_tp)).getText().toString().endsWith("℃"));

        // The count before is kept so the new share can be found at that index even if earlier
        // shares exist.
        int sharesBefore = ShareSDK.getShares().size();
        click(days.getChildAt(0).findViewById(R.id.travel_share));
        android.support.v4.app.DialogFragment card = (android.support.v4.app.DialogFragment)
                poi.getSupportFragmentManager().findFragmentByTag("hour_show");
        click(card.getView().findViewById(R.id.send_btn));
        waitFor("shared", () -> ShareSDK.getShares().size() == sharesBefore + 1);
        Platform.ShareParams shared = ShareSDK.getShares().get(sharesBefore);
        // The shared card goes out as an image file whose path ends with all_lay.jpg.
        assertTrue(String.valueOf(shared.get("imagePath")).endsWith("all_lay.jpg"));
    }

    @Test
    public void addAContactAndAFrequentPlaceRefusingTheSameAddressTwice() {
        TestSupport.signedInPhone("860000000000036");
        // contact=true stores into userPoi and false into userHotPoi, as the counts below show;
        // each kind is tried twice with the same address.
        for (boolean contact : new boolean[]{true, false}) {
            for (int attempt = 0; attempt < 2; attempt++) {
                AddContactv2Activity add = Robolectric.buildActivity(AddContactv2Activity.class,
                        new Intent().putExtra("iscontact", contact)).setup().get();
                click(add.findViewById(R.id.btn_contactAddress));
                Intent search = shadowOf(add).getNextStartedActivityForResult().intent;
                shadowOf(add).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("city", "故宫博物院")
                        .putExtra("cityCode", "110101").putExtra("lat", "39.916").putExtra("lon", "116.397"));
                click(add.findViewById(R.id.btn_addContactFinish));
                if (attempt == 0) {
                    waitFor("added", add::isFinishing);
                } else {
                    // The second save of the same address is refused with a toast and the activity
                    // stays open.
                    assertEquals("添加失败：已添加该地点，请勿重复添加~", ShadowToast.getTextOfLatestToast());
                }
            }
        }
        // One record per list after four attempts, since each repeated address was refused.
        assertEquals(1, TestSupport.server().places("userPoi", userId()).size());
        assertEquals(1, TestSupport.server().places("userHotPoi", userId()).size());
        assertEquals("故宫博物院", TestSupport.server().places("userHotPoi", userId()).get(0).getString("poiAddress"));

        String[] addresses = {"景山公园", "北海公园", "天坛公园"};
        // The empty name makes the server assign one; with "地点9" and "地点10" present, the result
        // "地点11" shows the numbers are compared as numbers, because as text "地点9" would sort above
        // "地点10".
        String[] names = {"地点9", "地点10", ""};
        for (int i = 0; i < names.length; i++) {
            AddContactv2Activity add = Robolectric.buildActivity(AddContactv2Activity.class,
                    new Intent().putExtra("iscontact", false)).setup().get();
            ((EditText) add.findViewById(R.id.et_contactName)).setText(names[i]);
            click(add.findViewById(R.id.btn_contactAddress));
            Intent search = shadowOf(add).getNextStartedActivityForResult().intent;
            shadowOf(add).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("city", addresses[i])
                    .putExtra("cityCode", "110101").putExtra("lat", "39.92").putExtra("lon", "116.39"));
            click(add.findViewById(R.id.btn_addContactFinish));
            waitFor("added " + addresses[i], add::isFinishing);
        }
        // The newest place is read as the last entry, so this relies on the server listing places
        // in the order they were added.
        List<JSONObject> places = TestSupport.server().places("userHotPoi", userId());
        assertEquals("an unnamed place is numbered after the highest 地点 name", "地点11",
                places.get(places.size() - 1).getString("poiName"));
    }
}
