/*
 * Runs a simulated incoming voice call: a random pick either hands off to the UserBusy screen or
 * chooses a voice key. That key's value is read once from the Firebase Realtime Database root and
 * played through a MediaPlayer in call audio mode. Playback starts only after asynchronous
 * preparation, which also dismisses the connecting dialog and starts a 30-second timer that shows
 * elapsed seconds and ends the call when it runs out. The decline button, the back key, timer
 * expiry and seek completion all stop the player and return to Home_Activity, the first two after
 * a 3-second red screen. onDestroy removes the database listener, releases the player and restores
 * normal audio mode.
 */
package com.quameLio.livechats;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds (3 seconds) between hanging up and opening Home_Activity.
     */
    private  static  int SPLASH_TIME = 3000;
    ImageView img,declin,speakero,micon;
    ProgressDialog progressDialog;
    String voice,name;
    String voices[],names[];
    LinearLayout ln;
    MediaPlayer mediaPlayer;
    TextView timer,connect,user;
    CountDownTimer countDownTimer;
    DatabaseReference databaseReference;
    ValueEventListener valueEventListener;
    public static int count;
    /**
     * Speaker state, true while the speakerphone is on; it starts false, so the first tap turns
     * the speaker on.
     */
    boolean flag = false;
    boolean micFlag = false;
    private final String TAG = Home_Activity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs 30 seconds with 1-second ticks, but time counts up from 0, so the label shows
        // elapsed time such as 0:00, 0:01 and so on until onFinish ends the call at the limit.
        countDownTimer = new CountDownTimer(30*1000,1000) {
            int time = 0;
            @Override
            public void onTick(long millisUntilFinished) {
                timer.setText("0:"+checkDigit(time));
                time++;

            }


            @Override
            public void onFinish() {
                // Reaching the time limit hangs up: playback stops, this screen closes and
                // Home_Activity opens.
                mediaPlayer.stop();
                finish();
                startActivity(new Intent(MainActivity.this,Home_Activity.class));


            }
        };

        user = findViewById(R.id.user);
        connect = findViewById(R.id.connect);
        timer = findViewById(R.id.timer);
        img = findViewById(R.id.img);
        declin = findViewById(R.id.declin);
        mediaPlayer = new MediaPlayer();
        speakero = findViewById(R.id.speakero);
        micon = findViewById(R.id.micon);

        // index is always 0 here, so the busy screen later returns to MainActivity rather than
        // Video_Call.
        int index = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting call...");
        progressDialog.setCancelable(false);
        // Stays up and cannot be cancelled until playback is prepared or the load fails or is
        // cancelled.
        progressDialog.show();

        ln = findViewById(R.id.colors);

        databaseReference = FirebaseDatabase.getInstance().getReference();

        voices = getResources().getStringArray(R.array.voices);


        Random rand = new Random();
        // n runs from 0 to 14; values 0 to 8 (9 of 15 outcomes) pick voices[n], so the voices
        // array needs at least 9 entries, and values 9 to 14 show the busy screen instead.
        int n = rand.nextInt(15);
        if(n<9)
        {
            voice = voices[n];
        }
        else{
            Intent intent = new Intent(this,UserBusy.class);
            intent.putExtra("key",index);
            startActivity(intent);
            finish();
            // Returning here skips every setup step below, so no click handlers are set and no
            // caller name is picked.
            return;
        }


        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Sets the source once; a later change must not set it again.
                databaseReference.removeEventListener(this);
                // The string stored under the chosen voice key at the database root becomes the
                // player's data source.
                String vi = snapshot.child(voice).getValue(String.class);
                try {
                    mediaPlayer.setDataSource(vi);
                    // Preparation runs asynchronously; the prepared listener registered below
                    // starts playback once it completes.
                    mediaPlayer.prepareAsync();

                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // Routes the played audio as a phone call through the earpiece.
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setSpeakerphoneOn(false);

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The green background marks the call as connected.
                            ln.setBackgroundColor(Color.parseColor("#00c853"));
                            progressDialog.dismiss();
                            mediaPlayer.start();
                            // The timer starts only here, so the 30-second limit counts from the
                            // start of playback, not from screen launch.
                            countDownTimer.start();

                        }
                    });

                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            // Ends the call the same way as timer expiry.
                            mediaPlayer.stop();
                            finish();
                            startActivity(new Intent(MainActivity.this,Home_Activity.class));
                        }
                    });

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // After a data-source error only the dialog closes; no playback or timer
                    // starts.
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // A failed or denied read closes the dialog and shows the database error message.
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this,"Error:"+error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

        // Speaker toggle. "flag" is its own state; the mic button below keeps "micFlag".
        speakero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the speaker on switches to communication mode with speakerphone; turning
                // it off goes to normal mode, not the in-call mode set when playback began.
                if(flag)
                {
                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    am.setMode(AudioManager.MODE_NORMAL);
                    am.setSpeakerphoneOn(false);
                    speakero.setImageResource(R.drawable.speaker_off);
                    flag=false;
                }
                else
                {
                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    am.setSpeakerphoneOn(true);
                    speakero.setImageResource(R.drawable.speakeron);
                    flag=true;
                }
            }
        });


        micon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon and micFlag change; no audio setting is touched.
                if(micFlag)
                {
                    micon.setImageResource(R.drawable.mic_off);
                    micFlag=false;
                }
                else
                {
                    micon.setImageResource(R.drawable.mic_on);
                    micFlag=true;
                }
            }
        });




        names = getResources().getStringArray(R.array.names);
        // n1 runs from 0 to 87, so the names array needs at least 88 entries.
        int n1 = rand.nextInt(88);
        name = names[n1];

        // After 5 seconds the caller name and "Connected" appear, whether or not playback has
        // started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                user.setText(name);
                connect.setText("Connected");
            }
        },5000);





        declin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up stops playback and turns the screen red, then opens Home_Activity
                // after SPLASH_TIME; the countdown is left running here, and onPause cancels it
                // once the screen is left.
                mediaPlayer.stop();
                ln.setBackgroundColor(Color.parseColor("#ff0522"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this,Home_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                },SPLASH_TIME);



            }
        });



    }

    @Override
    public void onBackPressed() {
        mediaPlayer.stop();
        progressDialog.dismiss();
        ln.setBackgroundColor(Color.parseColor("#ff0522"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(new Intent(MainActivity.this,Home_Activity.class));
            }
        },SPLASH_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here means onFinish cannot fire after the screen has been left.
        countDownTimer.cancel();
        progressDialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The busy pick adds no listener.
        if (valueEventListener != null) {
            databaseReference.removeEventListener(valueEventListener);
        }
        // Frees the player's resources, so it must not be used after this.
        mediaPlayer.release();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }


    public String checkDigit(int number)
    {
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        return  number<=9?"0"+number:String.valueOf(number);
    }
}
