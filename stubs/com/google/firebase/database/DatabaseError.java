// Stand-in for the Firebase Realtime Database's DatabaseError (not served here): why the tree
// could not be read.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
