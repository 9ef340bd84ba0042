/*
 * Robolectric tests for the smaller screens: home navigation, log-in, UserBusy's timed redial and
 * back button, and Video_Call's playback and busy hand-off. They reuse the launch, database and
 * clock helpers from MainActivityTest and assertOpened from SignupActitvityTest.
 */
package com.quameLio.livechats;

import static com.quameLio.livechats.SignupActitvityTest.assertOpened;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void homeStartsTheVoiceAndTheVideoCall() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        home.voice.performClick();
        assertOpened(home, MainActivity.class);
        home.video.performClick();
        assertOpened(home, Video_Call.class);
    }

    @Test
    public void logInSignsAnExistingAccountIn() {
        // Creates the account the log-in steps below use; its result is not checked.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login.performClick();
        assertEquals("Enter ID and Password!", ShadowToast.getTextOfLatestToast());

        login.email.setText("cy@example.com");
        login.password.setText("wrong1");
        login.login.performClick();
        // The completion listener runs from a main-looper task, so the looper must idle before the
        // toast and the started intent can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.password.setText("secret1");
        login.login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(login, Home_Activity.class);
        assertTrue(login.isFinishing());
    }

    static UserBusy busy(int key) {
        // Builds UserBusy with the given key extra, the value the call screens pass to choose
        // which call to redial.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBusy.class).putExtra("key", key);
        return Robolectric.buildActivity(UserBusy.class, intent).setup().get();
    }

    @Test
    public void userBusyRedialsByKeyAfterThreeSecondsAndBackOpensVideo() {
        UserBusy voice = busy(0);
        // 2900 ms without a start and one after 100 ms more pin the redial delay at 3000 ms.
        MainActivityTest.idleFor(2900);
        assertNull(shadowOf(voice).getNextStartedActivity());
        MainActivityTest.idleFor(100);
        assertOpened(voice, MainActivity.class);

        UserBusy video = busy(1);
        MainActivityTest.idleFor(3000);
        assertOpened(video, Video_Call.class);

        // Back opens Video_Call even when the key names the voice call.
        UserBusy back = busy(0);
        back.onBackPressed();
        assertOpened(back, Video_Call.class);
    }

    @Test
    public void videoCallPlaysTheDatabaseSourceOrIsBusy() throws Exception {
        Video_Call call = MainActivityTest.call(Video_Call.class, false).get();
        // The VideoView's path must equal the database value stored under the key the screen
        // picked.
        assertEquals(MainActivityTest.database(call.video), shadowOf(call.videoView).getVideoPath());
        call.declin.performClick();
        assertOpened(call, Home_Activity.class);
        assertTrue(call.isFinishing());

        Video_Call busy = MainActivityTest.call(Video_Call.class, true).get();
        Intent next = shadowOf(busy).getNextStartedActivity();
        assertEquals(UserBusy.class.getName(), next.getComponent().getClassName());
        // Key 1 makes UserBusy redial Video_Call, as the redial test above shows.
        assertEquals(1, next.getIntExtra("key", -1));
    }
}
