/*
 * Shows a busy screen for 3 seconds, then moves to MainActivity when the "key" extra is 0 or
 * absent, or to Video_Call for any other value. The delayed move is a single runnable posted on a
 * Handler. onPause cancels it and onResume posts it afresh, so each return to the screen restarts
 * the full 3-second wait.
 */
package com.quameLio.livechats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class UserBusy extends AppCompatActivity {
    Runnable runnable;
    private static int busy = 3000;
    Handler handler;
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_busy);
        // MainActivity passes 0, so a busy result there leads back to a new voice call attempt.
        index = getIntent().getIntExtra("key",0);

        runnable = new Runnable() {
            @Override
            public void run() {
                if(index==0)
                {
                    Intent intent = new Intent(UserBusy.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                else
                {
                    Intent intent = new Intent(UserBusy.this,Video_Call.class );
                    startActivity(intent);
                    finish();
                    return;
                }

            }
        };

        handler = new Handler();
        handler.postDelayed(runnable,busy);

    }

    @Override
    public void onBackPressed() {

        // Back opens Video_Call at once, whatever the key was.
        startActivity(new Intent(this,Video_Call.class));
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending move after leaving; onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first leaves only one pending post: onResume follows onCreate, so the post made
        // there is replaced here.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,busy);
    }
}
