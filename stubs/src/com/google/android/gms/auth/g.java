package com.google.android.gms.auth;

/**
 * Stand-in for Play services' GoogleAuthException, under the renamed name the code catches.
 */
public class g extends Exception {

    public g(String message) {
        super(message);
    }
}
