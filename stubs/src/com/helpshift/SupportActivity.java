package com.helpshift;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Helpshift's FAQ and conversation screens: it shows which screen was asked for and
 * the user the help session is for (registered in the app's manifest).
 */
public class SupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(Helpshift.userName == null ? title
                : title + "\n" + Helpshift.userName + " <" + Helpshift.userEmail + ">");
        setContentView(text);
    }
}
