// Stand-in for Firebase's AuthResult: the outcome of a sign-in (the project reads none of it).
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
