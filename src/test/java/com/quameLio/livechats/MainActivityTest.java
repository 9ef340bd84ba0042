/*
 * Robolectric tests for MainActivity, the voice-call screen, whose static helpers the other test
 * classes reuse. call relaunches a screen until its random pick takes the wanted branch, database
 * reads the expected value from the JSON file the database stub uses, and idleFor moves the main
 * looper's clock so timed steps fire.
 */
package com.quameLio.livechats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void everySourcePlays() {
        // Gives every data source a 60000 ms duration and no preparation delay, so the shadow
        // player accepts whatever source MainActivity sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Launches the call screen until its random pick takes the wanted branch: busy or not. */
    static <T extends Activity> ActivityController<T> call(Class<T> screen, boolean busy) {
        // With Video_Call's six-in-fifteen busy odds, missing the wanted branch 60 times in a row
        // has a chance of at most 0.6^60, about 5e-14.
        for (int i = 0; i < 60; i++) {
            ActivityController<T> call = Robolectric.buildActivity(screen).setup();
            // A busy pick finishes the screen inside onCreate, so isFinishing tells which branch
            // ran.
            if (call.get().isFinishing() == busy) {
                return call;
            }
            // Pops the intent the discarded launch started, so later getNextStartedActivity checks
            // do not see it.
            shadowOf(call.get()).getNextStartedActivity();
        }
        fail("the random pick never took that branch");
        return null;
    }

    static String database(String key) throws Exception {
        // getString throws if the key is absent, which fails the calling test instead of comparing
        // against null.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.database.file")))))
                .getString(key);
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within the next millis, for example the ticks that turn
        // the timer from 0:00 into 0:05 after 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int color(MainActivity activity) {
        return ((ColorDrawable) activity.ln.getBackground()).getColor();
    }

    @Test
    public void voiceCallPlaysTheDatabaseSourceAndHangsUp() throws Exception {
        ActivityController<MainActivity> call = call(MainActivity.class, false);
        MainActivity activity = call.get();
        assertEquals(DataSource.toDataSource(database(activity.voice)), shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals(0xff00c853, color(activity));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("0:00", activity.timer.getText().toString());
        idleFor(5000);
        assertEquals("0:05", activity.timer.getText().toString());
        assertTrue(Arrays.asList(activity.names).contains(activity.user.getText().toString()));
        assertEquals("Connected", activity.connect.getText().toString());

        activity.declin.performClick();
        assertEquals(0xffff0522, color(activity));
        // Nothing opens on the click itself; Home_Activity opens within the next 3000 ms.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(3000);
        SignupActitvityTest.assertOpened(activity, Home_Activity.class);
        assertTrue(activity.isFinishing());

        // Driving the lifecycle to destroy must release the player and put the audio mode back to
        // normal.
        call.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        assertEquals(AudioManager.MODE_NORMAL, activity.getSystemService(AudioManager.class).getMode());
    }

    @Test
    public void theCallEndsAfterThirtySeconds() {
        MainActivity activity = call(MainActivity.class, false).get();
        // 29000 ms without a start, then one within 1500 ms more, pins the automatic end between
        // 29 and 30.5 seconds.
        idleFor(29000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(1500);
        SignupActitvityTest.assertOpened(activity, Home_Activity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusyPickOpensUserBusyWithKeyZero() {
        MainActivity activity = call(MainActivity.class, true).get();
        Intent busy = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserBusy.class.getName(), busy.getComponent().getClassName());
        assertEquals(0, busy.getIntExtra("key", -1));
    }

    @Test
    public void anUnreadableDatabaseToastsTheError() {
        String file = System.getProperty("firebase.database.file");
        // Points the database stub at a missing file so its read fails; the finally block restores
        // the path for the tests that follow in the same process.
        System.setProperty("firebase.database.file", "no/such/database.json");
        try {
            MainActivity activity = call(MainActivity.class, false).get();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));
            assertFalse(activity.progressDialog.isShowing());
        } finally {
            System.setProperty("firebase.database.file", file);
        }
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void speakerAndMicTogglesKeepTheirOwnState() {
        MainActivity activity = call(MainActivity.class, false).get();
        AudioManager audio = activity.getSystemService(AudioManager.class);

        activity.speakero.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(R.drawable.speakeron, icon(activity.speakero));

        activity.micon.performClick();
        assertEquals(R.drawable.mic_on, icon(activity.micon));

        // The second speaker click turns speakerphone off and returns to normal mode whatever the
        // mic state, so each toggle keeps its own flag.
        activity.speakero.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(R.drawable.speaker_off, icon(activity.speakero));

        activity.micon.performClick();
        assertEquals(R.drawable.mic_off, icon(activity.micon));
    }
}
