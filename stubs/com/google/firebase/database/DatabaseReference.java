// Stand-in for the Firebase Realtime Database's DatabaseReference (not served here): the tree's
// root, read from a JSON file and handed to a listener on the main thread unless it is removed first.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {

    private final String file;
    private static final Handler main = new Handler(Looper.getMainLooper());

    DatabaseReference(String file) {
        this.file = file;
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        Runnable answer;
        try {
            DataSnapshot snapshot = new DataSnapshot(
                    new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            answer = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Can't read the database " + file + ": " + e);
            answer = () -> listener.onCancelled(error);
        }
        main.postDelayed(answer, listener, 0);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
