// Stand-in for the Firebase Realtime Database's DataSnapshot (not served here): one node of the
// JSON tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public <T> T getValue(@NonNull Class<T> valueType) {
        return value == null || value == JSONObject.NULL ? null : valueType.cast(value);
    }
}
