package com.helpshift;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Helpshift support SDK (served as an AAR only). It keeps the user and shows a
 * plain help screen ({@link SupportActivity}) in place of the FAQ and chat screens; no help desk
 * is reached.
 */
public class Helpshift {

    static String userName;
    static String userEmail;

    /**
     * The id is dropped, and only the name and email are kept.
     */
    public static void login(String id, String name, String email) {
        setNameAndEmail(name, email);
    }

    public static void setNameAndEmail(String name, String email) {
        userName = name;
        userEmail = email;
    }

    public static void logout() {
        userName = null;
        userEmail = null;
    }

    public static void showFAQs(Activity activity, HashMap<?, ?> config) {
        show(activity, "FAQ");
    }

    public static void showConversation(Activity activity, HashMap<?, ?> config) {
        show(activity, "Contact us");
    }

    private static void show(Activity activity, String title) {
        activity.startActivity(new Intent(activity, SupportActivity.class).putExtra("title", title));
    }
}
