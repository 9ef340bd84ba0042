/*
 * Robolectric tests for SignupActitvity: the terms dialog, account creation, navigation with and
 * without an ad fill, and the redirect for a user already signed in, plus a manifest permission
 * check. Its assertOpened helper is shared by the other test classes.
 */
package com.quameLio.livechats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActitvityTest {

    @After
    public void noFill() {
        // The fill flag is static in the ad stub, so it is reset after each test to keep a filled
        // ad from carrying into the next one.
        InterstitialAd.setFill(false);
    }

    static SignupActitvity launch() {
        return Robolectric.buildActivity(SignupActitvity.class).setup().get();
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // Each call pops the next started intent, so two calls in a row check two starts in their
        // order; if nothing started, getComponent on null throws a NullPointerException.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsDialogNeedsTheTickAndShowsOnlyUntilAccepted() {
        SignupActitvity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iAccept).performClick();
        assertEquals("Confirm Terms and Conditions, to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.check)).setChecked(true);
        dialog.findViewById(R.id.iAccept).performClick();
        assertFalse(dialog.isShowing());
        // Acceptance is stored where TermsAndConditionsSaver reads it, so a second launch skips
        // the dialog and the latest dialog is still the first one.
        assertTrue(new TermsAndConditionsSaver(activity).isAccepted());

        launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensHome() {
        SignupActitvity activity = launch();
        activity.login.performClick();
        assertEquals("Enter ID and Password!", ShadowToast.getTextOfLatestToast());

        activity.email.setText("ann@example.com");
        // Five characters fail the auth stub's six-character minimum, so this attempt toasts an
        // error; 123456 then passes.
        activity.password.setText("12345");
        activity.login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.password.setText("123456");
        activity.login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(activity, Home_Activity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAdFillSkipAndLogInNavigateAtOnce() {
        SignupActitvity activity = launch();
        // The Audience Network banner view must be the first child of the banner container.
        assertSame(activity.fbad, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0));
        activity.findViewById(R.id.skip).performClick();
        assertOpened(activity, Home_Activity.class);

        activity = launch();
        activity.signup.performClick();
        assertOpened(activity, LoginActivity.class);
    }

    @Test
    public void signedInUserIsSentHome() {
        // Creating the account also signs it in, so the next launch must send the user straight to
        // Home_Activity.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@example.com", "secret1");
        SignupActitvity activity = launch();
        assertOpened(activity, Home_Activity.class);
    }

    @Test
    public void aFilledInterstitialShowsBeforeNavigating() {
        InterstitialAd.setFill(true);
        SignupActitvity activity = launch();
        activity.signup.performClick();
        // With a fill, a loading dialog shows and nothing starts yet; after 3000 ms the dialog is
        // dismissed and LoginActivity opens.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Ad is Loading...!", shadowOf(loading).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        MainActivityTest.idleFor(3000);
        assertFalse(loading.isShowing());
        assertOpened(activity, LoginActivity.class);
    }

    @Test
    public void theAppDeclaresItsOwnC2dMessagePermission() throws Exception {
        PermissionInfo permission = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.protectionLevel);
    }
}
