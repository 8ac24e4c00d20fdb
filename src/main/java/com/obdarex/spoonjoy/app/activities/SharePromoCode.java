/*
 * Builds a share screen for a referral promo code. It queries installed apps that accept
 * plain-text sends, drops duplicate packages, groups and orders them, and shows the first six in a
 * grid, with a more button that swaps in the full list. Mail-capable apps are gathered separately,
 * and their lowercased activity names go to the grid's click listener. LoadReferralDetailsTask
 * fetches the code, while a loading fragment can be shown and removed by tag. Once promoCode is
 * set, each resume copies it to the clipboard again.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.ShareAppsAdapter;
import com.obdarex.spoonjoy.app.checkout.LoadingFragment;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class SharePromoCode extends BaseActivity {

    LinearLayout headerLayout;
    TextView shareTextView;
    TextView promoCodeView;
    Button moreButton;
    TextView termsView;
    GridView appGrid;

    ArrayList<ResolveInfo> mailApps;
    ArrayList<ResolveInfo> shareApps;

    private ShareAppsAdapter shareAdapter;

    String promoCode;
    String body, subject, referralCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_promo_code);

        PackageManager pm = getPackageManager();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");


        // The first search is for apps that handle a SENDTO intent with a bare mailto: URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        mailApps = (ArrayList<ResolveInfo>) pm.queryIntentActivities(emailIntent, 0);

        // If no app answers mailto:, the search falls back to apps that accept a message/rfc822
        // multi-send, and the result may still be empty.
        if(mailApps.isEmpty()) {
            emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");
            mailApps = (ArrayList<ResolveInfo>) pm.queryIntentActivities(emailIntent, 0);
        }

        ArrayList<String> mailAppNames = new ArrayList<>();

        for(int i=0; i<mailApps.size(); i++) {
            // These are activity class names in lower case, and the list is handed to
            // SharePickerItemClickListener below.
            mailAppNames.add(mailApps.get(i).activityInfo.name.toLowerCase());
        }

        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        // The grid's first slots go to whatever dedupeAndSort puts first, so the group order there
        // decides which apps are visible without pressing more.
        shareApps = dedupeAndSort(resInfo);

        ArrayList<ResolveInfo> gridApps = new ArrayList<>();

        final int maxApps = 6;

        for (int i=0; i<shareApps.size(); i++) {
            ResolveInfo ri = shareApps.get(i);
            String packageName = ri.activityInfo.packageName;

            // Only the first maxApps entries go into the grid. With 9 share apps, entries 0 to 5
            // are shown and 6 to 8 appear only after showMoreApps.
            if(i<maxApps) {
                gridApps.add(ri);
            }

            Log.d("ShareIntent", ri.toString() + packageName + ri.activityInfo.toString());
        }

        headerLayout = (LinearLayout) findViewById(R.id.header);
        shareTextView = (TextView) headerLayout.findViewById(R.id.sharetext);
        promoCodeView = (TextView) headerLayout.findViewById(R.id.promocode);

        moreButton  = (Button) findViewById(R.id.more);
        termsView = (TextView) findViewById(R.id.terms);

        // With 6 or fewer apps the grid already holds every one of them, so the more button has
        // nothing to add and is removed from the layout.
        if(shareApps.size()<=maxApps) {
            moreButton.setVisibility(View.GONE);
        }

        appGrid = (GridView) findViewById(R.id.gridView2);
        shareAdapter = new ShareAppsAdapter(this, gridApps);
        appGrid.setAdapter(shareAdapter);
        appGrid.setOnItemClickListener(new SharePickerItemClickListener(this, mailAppNames));

        trackEvent("Visit Share Screen", (JSONObject) null);

        // Without a network the code is never requested, and the activity finishes right after the
        // toast.
        if (NetworkUtils.isNetworkAvailable(this))
            loadReferralCode();
        else {
            Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    void loadReferralCode() {
        new LoadReferralDetailsTask(this).execute();
    }

    /**
     * PromoDialogCallback receives the share message and the chosen app's package and class names
     * for use after the dialog is confirmed.
     */
    void showPromoDialog(String message, String packageName, String className) {
        Dialogs.createConfirmDialog(this,
                null, "Your promo code has been copied to clipboard. Please paste it on the next screen.",
                "Got it", new PromoDialogCallback(this, message, packageName, className)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only once a non-empty promoCode is set. From then on every resume calls
        // copyPromoCode, which copies the code to the clipboard.
        if (promoCode != null && promoCode.length() > 0)
            copyPromoCode();
    }

    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // newPlainText uses the same string as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Returns the text of the primary clip's first item, or null when there is no primary clip or
     * the clip holds no items.
     */
    String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        String pasteData = null;

        if(!(clipboard.hasPrimaryClip())){
        } else if(clipboard.getPrimaryClip().getItemCount()>0){
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            pasteData = item.getText().toString();

        }
        return pasteData;
    }

    void copyPromoCode() {
        copyToClipboard(promoCode);
    }

    /**
     * This single tag is what links showLoadingFragment to hideLoadingFragment.
     */
    final static String LOADING_FRAGMENT = "LOADING_FRAGMENT";

    /**
     * The fragment is added under LOADING_FRAGMENT, the tag hideLoadingFragment uses to find and
     * remove it.
     */
    final void showLoadingFragment() {
        LoadingFragment frag = new LoadingFragment();

        Bundle args = new Bundle();
        args.putString("loading_text", "Fetching Your Referral Code...");
        frag.setArguments(args);

        getFragmentManager().beginTransaction()
                .add(R.id.shareLayout, frag, LOADING_FRAGMENT)
                .commit();
    }

    final void hideLoadingFragment() {
        Fragment frag = getFragmentManager().findFragmentByTag(LOADING_FRAGMENT);
        // Removal only happens when the fragment is found and added, so calling this twice, or
        // before showLoadingFragment, does nothing. commitAllowingStateLoss lets the removal run
        // even after the activity state is saved, where commit would throw.
        if (frag != null && frag.isAdded())
            getFragmentManager().beginTransaction()
                    .remove(frag)
                    .commitAllowingStateLoss();
    }

    /**
     * This is a linear scan that returns true at the first case-insensitive match and false for an
     * empty list.
     */
    boolean containsIgnoreCase(ArrayList<String> list, String soughtFor) {
        for (String current : list) {
            if (current.equalsIgnoreCase(soughtFor)) {
                return true;
            }
        }
        return false;
    }

    // Drops duplicate packages and orders the apps: messengers and social apps first,
    // then the rest, then utilities such as bluetooth, clipboard and translate.
    private ArrayList<ResolveInfo> dedupeAndSort(List<ResolveInfo> appInfo) {

        // Apps are keyed by lowercased package name, so only the first activity of a package is
        // kept, and later activities from that package are skipped whatever group they would
        // match.
        HashSet<String> addedApps = new HashSet<>();

        ArrayList<ResolveInfo> finalApps = new ArrayList<>();

        ArrayList<ResolveInfo> bigguns = new ArrayList<>();
        ArrayList<ResolveInfo> biggies = new ArrayList<>();
        ArrayList<ResolveInfo> littlies = new ArrayList<>();

        for(int i=0; i<appInfo.size(); i++) {

            ResolveInfo ri = appInfo.get(i);

            String pk = ri.activityInfo.packageName.toLowerCase();
            // Matching runs on ActivityInfo's string form in lower case, not only on the package
            // name.
            String ai = ri.activityInfo.toString().toLowerCase();

            if (addedApps.contains(pk))
                continue;

            addedApps.add(pk);

            // The checks run in order and each match continues the loop, so an app lands in the
            // first group it matches. An entry containing both "twitter" and "translate" goes to
            // bigguns.
            if(ai.contains("google") && (ai.contains("social") || ai.contains("hangout") || ai.contains("composeactivitygmail"))) {
                bigguns.add(ri);
                continue;
            }

            if(pk.contains("whatsapp") ||
               ai.contains("twitter") ||
               ai.contains("facebook") ||
               ai.contains("composemessage")) {
                bigguns.add(ri);
                continue;
            }

            if(ai.contains("bluetooth") ||
               ai.contains("clipboard") ||
               ai.contains("translate")) {
                littlies.add(ri);
                continue;
            }

            // Apps matching no check keep their query order here, in the middle group.
            biggies.add(ri);
        }

        // Each group keeps the relative order the package manager returned.
        finalApps.addAll(bigguns);
        finalApps.addAll(biggies);
        finalApps.addAll(littlies);

        return finalApps;
    }

    /**
     * The grid's six entries are replaced with the whole sorted list. INVISIBLE hides the button
     * but keeps its space, unlike the GONE used in onCreate.
     */
    public void showMoreApps(View v) {
        moreButton.setVisibility(View.INVISIBLE);
        shareAdapter.setResolveInfos(shareApps);
    }
}
