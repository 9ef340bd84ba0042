// Stand-in for Firebase Auth (a sign-in service that no registry here serves): e-mail/password
// accounts kept in memory, one set per application process, so a new process starts signed out.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    /**
     * Accounts live only in memory for the application object, so each new process starts signed
     * out; the real Firebase Auth keeps the signed-in user across app restarts.
     */
    private static final Map<Object, FirebaseAuth> instances = new WeakHashMap<>();

    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        return instances.computeIfAbsent(ActivityThread.currentApplication(), application -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (passwords.containsKey(email)) {
            // A taken email fails here with a plain FirebaseException, where the real service
            // raises FirebaseAuthUserCollisionException.
            return Tasks.forException(new FirebaseException("An account already exists for " + email));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseException("The password must be at least 6 characters long"));
        }
        passwords.put(email, password);
        return signIn();
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new FirebaseException("No account exists for " + email));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseException("The password is wrong"));
        }
        return signIn();
    }

    private Task<AuthResult> signIn() {
        currentUser = new FirebaseUser();
        for (AuthStateListener listener : listeners) {
            tell(listener);
        }
        return Tasks.forResult(new AuthResult() {});
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void tell(AuthStateListener listener) {
        mainThread.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
