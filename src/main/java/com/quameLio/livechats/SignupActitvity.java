/*
 * Shows the sign-up screen, which offers a Facebook Audience Network banner and interstitial, a
 * one-time terms dialog, and email and password sign-up through Firebase Authentication. The
 * sign-up button and the link to LoginActivity both store their destination in the shared intent
 * field first. If the interstitial has loaded, showDialog waits 3 seconds and shows it, and the
 * ad's dismissal callback then starts that intent; otherwise the intent starts at once. The static
 * active flag, set between onStart and onStop, keeps the ad from showing after the screen stops.
 * The auth listener registered in onStart sends a signed-in user straight to Home_Activity.
 */
package com.quameLio.livechats;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class SignupActitvity extends AppCompatActivity {

    TextInputEditText email,password;
    TextView signup;
    Button login;
    FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Destination chosen by the last button tap; onInterstitialDismissed launches it, so it must
     * be set before showDialog runs.
     */
    Intent intent;
    private InterstitialAd fbinterstitialad;

    TermsAndConditionsSaver termsAndConditionsSaver;


    AdView fbad;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * True only between onStart and onStop; being static, it is shared by every instance of this
     * screen.
     */
    static boolean active = false;

    private com.google.android.gms.ads.AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_actitvity);

        // Firebase is initialised before getInstance is called on the next line.
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();

        // Loading starts now so the interstitial may be ready by the time a button is tapped.
        loadfbAd();

        fbad = new AdView(this, getResources().getString(R.string.fb_banner_adid),AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(fbad);
        fbad.loadAd();



        LinearLayout skip = findViewById(R.id.skip);
        // Skipping opens Home_Activity without signing in.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupActitvity.this, Home_Activity.class);
                startActivity(intent);
                finish();
                return;
            }
        });

        // A user already signed in is sent straight to Home_Activity.
        authStateListener =  new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth mAuth) {
                if(mAuth.getCurrentUser()!=null)
                {
                    Intent intent = new Intent(SignupActitvity.this, Home_Activity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        };

        termsAndConditionsSaver = new TermsAndConditionsSaver(this);

        // The terms dialog appears at every launch until acceptance has been saved.
        if(!termsAndConditionsSaver.isAccepted()){
            termsAndConditionsSaver.showTandC();
        }





        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        signup = findViewById(R.id.signup);
        login = findViewById(R.id.login);



        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String emailId = email.getText().toString();
                String pass = password.getText().toString();
                // Only completely empty fields are rejected here; other checks are left to
                // Firebase, whose error message the failure toast below shows.
                if("".equals(emailId) || "".equals(pass))
                {
                    Toast.makeText(SignupActitvity.this,"Enter ID and Password!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This screen's own completion below moves on after sign-up, not the auth listener.
                mAuth.removeAuthStateListener(authStateListener);
                mAuth.createUserWithEmailAndPassword(emailId,pass).addOnCompleteListener(SignupActitvity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(!task.isSuccessful())
                        {
                            Toast.makeText(SignupActitvity.this,"Error: "+task.getException().getMessage().toString() ,Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            intent = new Intent(SignupActitvity.this, Home_Activity.class);

                            // With an ad loaded, moving on waits for the ad to be dismissed;
                            // otherwise it happens at once.
                            if(fbinterstitialad.isAdLoaded()){
                                showDialog();

                                return;
                            }

                            startActivity(intent);
                            finish();

                        }
                    }
                });

            }
        });




        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SignupActitvity.this, LoginActivity.class);


                // Same ad-gated path as sign-up, but the stored destination is LoginActivity.
                if(fbinterstitialad.isAdLoaded()){
                    showDialog();

                    return;
                }

                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // Firebase calls the listener once on registration with the current state, so an already
        // signed-in user leaves right after the screen starts.
        mAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        mAuth.removeAuthStateListener(authStateListener);
    }

    public void showDialog()
    {
        // A 3-second wait dialog that cannot be cancelled comes before the ad.
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Ad is Loading...!");
        pDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
                showFbAd();


            }
        },3000);
        pDialog.show();

    }
    public void loadfbAd(){

        // The ad placement id comes from string resources.
        fbinterstitialad = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_adid));
        fbinterstitialad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Once the ad was shown, closing it is the only way onward; it starts whichever
                // intent the last tap stored.
                startActivity(intent);
                finish();
                return;
            }
        });
        fbinterstitialad.loadAd();
    }

    public void showFbAd(){
        // If the screen stopped during the 3-second wait, the ad is not shown, so
        // onInterstitialDismissed and its navigation do not run.
        if (active){
            fbinterstitialad.show();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner and the interstitial created in onCreate.
        if (fbad != null) {
            fbad.destroy();
        }
        fbinterstitialad.destroy();

    }



}
