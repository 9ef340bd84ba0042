/*
 * Signs an existing email/password account in through FirebaseAuth when the login button is
 * tapped. Empty fields are caught locally with a toast, so no request is made; the completion
 * listener then either toasts the failure message or opens Home_Activity and finishes, dropping
 * this screen from the back stack.
 */
package com.quameLio.livechats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Log-in screen, opened from sign-up: signs an existing email/password account in and moves to
 * Home_Activity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * ScreensTest types into these fields and clicks login directly.
     */
    TextInputEditText email,password;
    Button login;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailId = email.getText().toString();
                String pass = password.getText().toString();
                // Only exactly empty strings are caught here; a field holding just spaces is sent
                // to FirebaseAuth as it is.
                if("".equals(emailId) || "".equals(pass))
                {
                    Toast.makeText(LoginActivity.this,"Enter ID and Password!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registered with the activity, the listener is tied to its lifecycle and runs on
                // the main thread, where toasts and startActivity belong.
                mAuth.signInWithEmailAndPassword(emailId,pass).addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(!task.isSuccessful())
                        {
                            Toast.makeText(LoginActivity.this,"Error: "+task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            startActivity(new Intent(LoginActivity.this, Home_Activity.class));
                            // Finishing keeps back from returning to the login form after sign-in.
                            finish();
                        }
                    }
                });
            }
        });
    }
}
