// Stand-in for Firebase Auth's AuthResult (not served here): the result of a sign-up or sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
