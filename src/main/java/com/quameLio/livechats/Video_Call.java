/*
 * Decides at launch between a busy outcome and a simulated call. A busy pick hands off to UserBusy
 * and finishes at once; otherwise a random entry of the videos array becomes the key into the
 * database root, and the string stored there is played in the VideoView after a single read.
 * Hang-up stops playback before leaving.
 */
package com.quameLio.livechats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

/**
 * Simulated video-call screen in MainActivity's pattern: plays the database's source for a random
 * video key. Hang-up returns to Home_Activity.
 */
public class Video_Call extends AppCompatActivity {

    VideoView videoView;
    ImageView declin;
    /**
     * The picked key; ScreensTest reads it to look up the expected path in the database file.
     */
    String video;
    String videos[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);

        videoView = findViewById(R.id.video);
        declin = findViewById(R.id.declin);
        videos = getResources().getStringArray(R.array.videos);

        Random rand = new Random();
        // As in MainActivity, 6 of 15 calls show the busy screen; key 1 makes it redial this screen.
        if(rand.nextInt(15)>=9)
        {
            Intent intent = new Intent(this,UserBusy.class);
            intent.putExtra("key",1);
            startActivity(intent);
            finish();
            // Without this return onCreate would go on to read the database and start playback on
            // a screen that is already finishing.
            return;
        }
        // nextInt(length) yields 0 to length-1, so any entry can be picked; an empty array would
        // make nextInt throw.
        video = videos[rand.nextInt(videos.length)];

        FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Removing the listener on its first delivery makes this a one-shot read, so later
                // changes to the tree do not reload the video.
                FirebaseDatabase.getInstance().getReference().removeEventListener(this);
                videoView.setVideoPath(snapshot.child(video).getValue(String.class));
                videoView.start();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Video_Call.this,"Error:"+error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

        declin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                startActivity(new Intent(Video_Call.this,Home_Activity.class));
                finish();
            }
        });
    }
}
