/*
 * Drives the rain radar screen under Robolectric with native graphics. Each test opens it at fixed
 * coordinates, with the current address supplied through ShadowGeocoderAnswers, and steps the main
 * looper one task at a time so playback can be observed. One test checks that all 10 frames play
 * and that a tap on the map reports rain and the address. The other checks that the share button
 * hands ShareSDK a GIF holding every frame.
 */
package com.albevia.activity;

import static com.albevia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.ShadowGeocoderAnswers;
import com.albevia.TestSupport;
import com.albevia.model.config.ApiClient;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderAnswers.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarTest {
    RainCoverageActivity radar;
    /**
     * Checked while the frames play; it is unchecked again when playback ends.
     */
    CheckBox play;
    /**
     * Its progress is the index of the frame shown.
     */
    SeekBar slider;

    @Before
    public void openRadar() {
        TestSupport.signedInPhone("860000000000041");
        // The API services are set up before the activity is built, because it starts its requests
        // during setup.
        ApiClient.initRxServices();
        Address here = new Address(Locale.CHINA);
        here.setAdminArea("北京市");
        here.setLocality("北京市");
        here.setSubLocality("东城区");
        here.setThoroughfare("东长安街");
        // Reverse geocoding answers with this address, which is why the tap test expects 东城区.
        ShadowGeocoderAnswers.setHere(here);
        radar = Robolectric.buildActivity(RainCoverageActivity.class, new Intent()
                .putExtra("rainLon", "116.397").putExtra("rainLat", "39.909")).setup().get();
        play = radar.findViewById(R.id.ck_start);
        slider = radar.findViewById(R.id.sk_time);
    }

    /** Runs the main looper one task at a time through one playback; the highest frame shown. */
    int playToEnd() throws InterruptedException {
        boolean started = false;
        int highest = 0;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Work can be posted from other threads or due later, so an idle looper is given a
            // moment before the next step.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Playback counts as ended only after the box has been seen checked. An unchecked box
            // before playback starts is not taken as the end.
            started |= play.isChecked();
            highest = Math.max(highest, slider.getProgress());
            if (started && !play.isChecked()) {
                return highest;
            }
        }
        throw new AssertionError("playback did not run to its end");
    }

    @Test
    public void framesPlayToTheLastAndATapShowsRainAndAddress() throws InterruptedException {
        int highest = playToEnd();
        // Ten frames give progress values 0 to 9.
        assertEquals(9, slider.getMax());
        assertEquals("the last of the 10 frames shows", 9, highest);

        View map = radar.findViewById(R.id.aMap);
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // ACTION_UP follows 40 ms after ACTION_DOWN at the same point, so the map sees a short
        // tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        TextView precise = radar.findViewById(R.id.tv_precise);
        TextView place = radar.findViewById(R.id.tv_loaction);
        waitFor("tap answered", () -> place.getText().toString().contains("东城区"));
        assertTrue(precise.getText().toString(), precise.getText().toString().contains("雨"));
    }

    @Test
    public void theLoopIsSharedAsAGifWithEveryFrame() throws Exception {
        // ShareSDK keeps shares in a static list across tests, so only entries after this count
        // belong to this test.
        int sharesBefore = ShareSDK.getShares().size();
        playToEnd();
        radar.findViewById(R.id.iv_share).performClick();
        // The share click must start another playback; otherwise playToEnd throws after its
        // 20-second limit.
        playToEnd();
        long deadline = System.currentTimeMillis() + 20000;
        // The share can be recorded after playback ends, so the list is polled until a new entry
        // appears.
        while (ShareSDK.getShares().size() == sharesBefore && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        File gif = new File(String.valueOf(ShareSDK.getShares().get(sharesBefore).get("imagePath")));
        assertTrue(gif.getName().endsWith(".gif"));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // getNumImages(true) reads through the whole file to count its frames.
            assertEquals(10, reader.getNumImages(true));
        }
    }
}
