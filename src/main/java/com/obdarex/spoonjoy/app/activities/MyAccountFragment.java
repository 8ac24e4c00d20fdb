/*
 * Builds the profile screen from one layout whose email, phone, wallet and address rows reuse the
 * same child ids. Each row's children are therefore looked up inside that row's own view. User
 * details come from the UserDetailObject singleton. The wallet balance is fetched through
 * getBalance when the network is up, and read from the cached user otherwise. onCreateView must
 * run first, because the other methods read the view fields it assigns.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profile screen: name, email, phone, wallet balance, and links to Wallet, SelectAddress and
 * UpdateProfile. Text is filled in onActivityCreated, and name and phone again on every resume.
 */
public class MyAccountFragment extends Fragment {
    /**
     * These fields are assigned in onCreateView and read by loadBalance, onResume and the UI
     * runnable in onActivityCreated.
     */
    ImageView profileImage;
    TextView nameText;
    TextView emailText;
    TextView phoneText;
    TextView balanceLabel;
    TextView balanceValue;
    /**
     * balanceProgress and balanceValue are shown one at a time: the spinner while a request is
     * pending, the value otherwise.
     */
    ProgressBar balanceProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myAccountView = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Attribute block, repositioned below only on short screens.
        View view = myAccountView.findViewById(R.id.view_profile_attributes);
        nameText = (TextView) myAccountView.findViewById(R.id.my_account_name);

        View emailView = myAccountView.findViewById(R.id.view_email);
        // Lookups are scoped to emailView because every attribute row holds the same ids.
        // Searching myAccountView instead would return the first matching row's child.
        ImageView emailIcon = (ImageView) emailView.findViewById(R.id.tv_attribute_type);
        emailText = (TextView) emailView.findViewById(R.id.tv_attribute_value);

        View phoneView = myAccountView.findViewById(R.id.view_phone_number);
        ImageView phoneIcon = (ImageView) phoneView.findViewById(R.id.tv_attribute_type);
        phoneText = (TextView) phoneView.findViewById(R.id.tv_attribute_value);

        View walletView = myAccountView.findViewById(R.id.view_wallet_balance);
        // Clickable with the list selector, so the row shows press feedback and opens Wallet.
        walletView.setClickable(true);
        walletView.setBackgroundResource(R.drawable.list_selector);
        walletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Wallet.class);
                startActivity(i);
            }
        });
        ImageView walletIcon = (ImageView) walletView.findViewById(R.id.tv_attribute_type);
        TextView walletArrow = (TextView) walletView.findViewById(R.id.tvArrowIcon);
        // The arrow is made visible here and on the address row, the two rows that open other
        // screens.
        walletArrow.setVisibility(View.VISIBLE);
        balanceLabel = (TextView) myAccountView.findViewById(R.id.tv_balance_text);
        balanceValue = (TextView) myAccountView.findViewById(R.id.tv_balance_value);
        balanceProgress = (ProgressBar) myAccountView.findViewById(R.id.balance_progress);

        View locationView = myAccountView.findViewById(R.id.view_delivery_address);
        locationView.setClickable(true);
        locationView.setBackgroundResource(R.drawable.list_selector);
        locationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent selectLocationIntent = new Intent(getActivity(), SelectAddress.class);
                selectLocationIntent.putExtra("title", getString(R.string.title_activity_manage_address));
                startActivity(selectLocationIntent);
            }
        });
        ImageView addressLocationIcon = (ImageView) locationView.findViewById(R.id.tv_attribute_type);
        TextView manageTextView = (TextView) locationView.findViewById(R.id.tv_attribute_value);
        // This row shows a fixed label, not a user value.
        manageTextView.setText("Manage Delivery Addresses");
        TextView addressArrow = (TextView) locationView.findViewById(R.id.tvArrowIcon);
        addressArrow.setVisibility(View.VISIBLE);
        TextView btnEdit = (TextView) myAccountView.findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateProfileIntent = new Intent(getActivity(), UpdateProfile.class);
                startActivity(updateProfileIntent);
            }
        });

        emailIcon.setImageResource(R.drawable.email);
        phoneIcon.setImageResource(R.drawable.phone);
        walletIcon.setImageResource(R.drawable.cash_multiple);
        addressLocationIcon.setImageResource(R.drawable.profile_manage_addresses);

        profileImage = (ImageView) myAccountView.findViewById(R.id.my_account_pic);
        getActivity().setTitle(getResources().getString(R.string.title_activity_my_account));

        // On short screens, place the profile attributes below the name with a fixed top margin
        if (AppUtils.getScreenHeight(getActivity()) - AppUtils.dpToPx(getActivity(), 550.0F) <= 0) {
            // For example, if 550dp converts to 1100 px, a 1000 px screen gives -100 and gets
            // these params, while a 1280 px screen gives 180 and keeps the layout's own. The new
            // params replace any rules or margins the XML gave this view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.my_account_name);
            params.setMargins(0, AppUtils.dpToPx(getActivity(), 48.0F), 0, 0);
            view.setLayoutParams(params);
        }

        return myAccountView;
    }

    /**
     * Online, it swaps the value for the spinner and asks getBalance asynchronously. Offline, it
     * shows the cached balance at once. It changes views directly, so it must be called on the UI
     * thread, as the runnable in onActivityCreated does.
     */
    final void loadBalance() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            balanceValue.setVisibility(View.GONE);
            balanceProgress.setVisibility(View.VISIBLE);
            // A new service client is built on every call.
            SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.food-service.example/mobile/", getActivity());
            service.getBalance(new Callback<RetrofitResponse<JsonElement>>() {
                @Override
                public void success(RetrofitResponse<JsonElement> result, Response response) {
                    // A callback can arrive after the fragment is detached. getActivity() is then
                    // null and the views are left alone.
                    if (getActivity() != null) {
                        try {
                            // If the data or the "balance" field is missing, the exception goes to
                            // Crashlytics.logException. The visibility lines after it are skipped, so
                            // the spinner stays.
                            String balance = result.getData().getAsJsonObject().get("balance").toString();
                            balanceProgress.setVisibility(View.GONE);
                            balanceValue.setVisibility(View.VISIBLE);
                            balanceValue.setText("  " + getString(R.string.Rs) + " " + balance);
                        } catch (NullPointerException e) {
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        // The value view is shown again with the text it already had; the cached
                        // balance is not used on this path.
                        balanceProgress.setVisibility(View.GONE);
                        balanceValue.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, the text comes from the balance held by UserDetailObject.
            balanceProgress.setVisibility(View.GONE);
            balanceValue.setVisibility(View.VISIBLE);
            UserDetailObject user = UserDetailObject.getInstance(getActivity());
            balanceValue.setText("  " + getString(R.string.Rs) + " " + user.getBalance());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(getActivity());
        // Shows a name or phone saved in UpdateProfile on return.
        UserDetailObject user = UserDetailObject.getInstance(getActivity());
        nameText.setText(user.getUserName());
        phoneText.setText(user.getPhone());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The thread only reads getActivity() and posts back to the UI thread, where all view work
        // and loadBalance run.
        new Thread(new Runnable() {
            public void run() {
                final Activity activity = getActivity();
                // Detached before this thread ran: there is nothing left to show.
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Email, label, balance and image are set only here, once per activity
                        // creation. Name and phone are also refreshed in every onResume.
                        UserDetailObject user = UserDetailObject.getInstance(getActivity());
                        nameText.setText(user.getUserName());
                        emailText.setText(user.getEmail());
                        phoneText.setText(user.getPhone());
                        balanceLabel.setText("Wallet Balance  ");
                        loadBalance();
                        // The image goes through the ImageLoader singleton with options built from
                        // R.drawable.profile_default.
                        ImageLoader.getInstance().displayImage(user.getImageUrl(), profileImage, AppUtils.buildImageOptions(R.drawable.profile_default));
                    }
                });
            }
        }).start();
    }
}
