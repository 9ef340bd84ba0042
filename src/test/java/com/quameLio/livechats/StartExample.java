/*
 * Resolves the activity the manifest declares for MAIN/LAUNCHER, builds it with that launch
 * intent, and walks its window's view tree depth first, printing each TextView's text; a dialog
 * left showing is walked the same way. Nothing is asserted.
 */
package com.quameLio.livechats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command, not a test: launches the MAIN/LAUNCHER activity, prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // The class name comes from the manifest at run time, hence the unchecked cast to an
        // Activity class.
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launcher.activityInfo.name), launch).setup().get();
        System.out.println("Launched " + launcher.activityInfo.name);
        print(activity.getWindow().getDecorView());
        // The latest dialog may be one the launched activity showed during setup; a dismissed one
        // is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead, so blank inputs still show
            // what they are for; a missing hint prints as (null).
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
