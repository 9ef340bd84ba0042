/*
 * Home screen with two buttons that each start one call screen; it never finishes itself, so it
 * stays below the call screen on the back stack.
 */
package com.quameLio.livechats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: starts a voice call (MainActivity) or a video call (Video_Call).
 */
public class Home_Activity extends AppCompatActivity {

    /**
     * ScreensTest clicks these fields directly, so they must stay package-visible and keep these
     * names.
     */
    Button voice,video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        voice = findViewById(R.id.voice);
        video = findViewById(R.id.video);

        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this,MainActivity.class));
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video_Call may hand off at once to UserBusy, so this tap does not always end on
                // a playing video.
                startActivity(new Intent(Home_Activity.this,Video_Call.class));
            }
        });
    }
}
