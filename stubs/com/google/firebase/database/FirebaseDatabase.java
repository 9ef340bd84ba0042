// Stand-in for the Firebase Realtime Database (a server that no registry here serves): the
// database tree is the JSON file that the system property "firebase.database.file" names.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database.file"));
    }
}
