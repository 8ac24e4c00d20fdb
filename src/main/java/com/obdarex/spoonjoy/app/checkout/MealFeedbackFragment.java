/*
 * Lists the items of the last order for rating and sends the collected feedback to the meal
 * service. The item list arrives through newInstance as a parcelable argument and is fed to
 * FeedbackAdapter; the adapter's getFeedbackItems then supplies the request body. feedbackPending
 * starts true and is cleared only by the submit button. While it stays true, submitPendingFeedback
 * lets the host send on the user's behalf, and FeedbackSubmitCallback then closes the screen
 * without a toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.FeedbackAdapter;
import com.obdarex.spoonjoy.app.objects.LastOrderItem;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.util.ArrayList;

public class MealFeedbackFragment extends Fragment {
    FeedbackAdapter feedbackAdapter;
    boolean feedbackPending = true;

    public static MealFeedbackFragment newInstance(ArrayList<LastOrderItem> lastOrderItems) {
        MealFeedbackFragment instance = new MealFeedbackFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("LastOrderedItems", lastOrderItems);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_meal_feedback, container, false);
        final Button submitButton = (Button) v.findViewById(R.id.btn_submit);
        // The fragment must be built through newInstance, and the list must hold at least one
        // item, because the header reads the delivery date from element 0; an empty list throws.
        final ArrayList<LastOrderItem> lastOrderItems = getArguments().getParcelableArrayList("LastOrderedItems");

        feedbackAdapter = new FeedbackAdapter(getActivity(), lastOrderItems);
        ListView feedbacklistView = (ListView) v.findViewById(R.id.list_feedback_items);

        ViewGroup feedbackHeader = (ViewGroup) inflater.inflate(R.layout.item_feedback_list_header, feedbacklistView, false);
        ((TextView) feedbackHeader.findViewById(R.id.tvFeedbackHeader)).setText(lastOrderItems.get(0).getDeliveryDateText());

        // The header is passed as not selectable and is added before setAdapter, which older
        // ListView versions require.
        feedbacklistView.addHeaderView(feedbackHeader, null, false);
        feedbacklistView.setHeaderDividersEnabled(true);
        feedbacklistView.setAdapter(feedbackAdapter);

        v.setOnClickListener(new MealFeedbackRootClickListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitButtonListener(this));

        if (getActivity().getActionBar() != null)
            getActivity().getActionBar().setTitle(" RATE YOUR LAST MEAL");

        return v;
    }

    final void submitFeedback() {
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", getActivity());
        service.submitMealFeedback(feedbackAdapter.getFeedbackItems(), new FeedbackSubmitCallback(this));
    }

    /**
     * Sends only while the button has not been used; because this method leaves the flag set, two
     * calls before a button tap send twice.
     */
    public void submitPendingFeedback() {
        if (feedbackPending) {
            submitFeedback();
        }
    }
}
