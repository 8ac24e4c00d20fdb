package com.helpshift;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Helpshift support SDK (served as an AAR only), under the renamed name the code
 * calls: {@code a(id, name, email)} login, {@code a(name, email)} setNameAndEmail, {@code b()}
 * logout, {@code b(activity, config)} showFAQs and {@code a(activity, config)} showConversation.
 * It keeps the user and shows a plain help screen ({@link SupportActivity}) in place of the FAQ
 * and chat screens; no help desk is reached.
 */
public class ei {

    static String userName;
    static String userEmail;

    public static void a(String id, String name, String email) {
        a(name, email);
    }

    public static void a(String name, String email) {
        userName = name;
        userEmail = email;
    }

    public static void b() {
        userName = null;
        userEmail = null;
    }

    public static void b(Activity activity, HashMap<?, ?> config) {
        show(activity, "FAQ");
    }

    public static void a(Activity activity, HashMap<?, ?> config) {
        show(activity, "Contact us");
    }

    private static void show(Activity activity, String title) {
        activity.startActivity(new Intent(activity, SupportActivity.class).putExtra("title", title));
    }
}
