package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleAuthUtil (Google sign-in). It asks no Google server: the OAuth
 * token it hands for an account is the deterministic string "google:" + accountName (for
 * "ann@mail.example": "google:ann@mail.example"), the form the stand-in API server accepts as a
 * Google token and maps to the user with that e-mail. The scope does not change the token.
 */
public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // Never throws either declared exception, unlike Play services.
        return "google:" + accountName;
    }
}
