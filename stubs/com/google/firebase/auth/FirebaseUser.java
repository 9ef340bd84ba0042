// Stand-in for Firebase Auth's FirebaseUser (not served here): the signed-in account.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
