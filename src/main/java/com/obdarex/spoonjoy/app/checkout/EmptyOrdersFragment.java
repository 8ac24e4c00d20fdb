/*
 * Shows a general feedback screen with a rating bar and a comment field, and sends the rating and
 * comment through submitFeedback. onCreateView wires helper listeners that each hold this
 * fragment. Tapping the background hides the keyboard, the submit button reads the comment and the
 * rating, and tapping the comment preview starts editing. A keyboard visibility detector on the
 * comment field notifies KeyboardCloseListener when the keyboard closes.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityDetector;

public class EmptyOrdersFragment extends Fragment {
    /**
     * Starts false and is never changed in this class. It is package-visible, so the helper
     * listeners given this fragment can read or set it.
     */
    boolean ratingChanged = false;

    public EmptyOrdersFragment() {   //Empty public constructor created for this class
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_generic_feedback, container, false);
        final RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rb_order_feedback_rating);
        final EditText comment = (EditText) rootView.findViewById(R.id.edtComment);
        final TextView commentText = (TextView) rootView.findViewById(R.id.tvComment);
        final TextView inputBorder = (TextView) rootView.findViewById(R.id.edtBorder);
        final TextView previewBorder = (TextView) rootView.findViewById(R.id.tvBorder);
        // The preview text is sized to the screen width minus 46dp, as converted to pixels by
        // AppUtils.dpToPx.
        int width = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 46.0F);
        commentText.getLayoutParams().width = width;
        Button submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        // Any tap on the root that no child view handles hides the keyboard.
        rootView.setOnClickListener(new HideKeyboardClickListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this, comment, ratingBar));

        ratingBar.setOnRatingBarChangeListener(new FeedbackRatingChangeListener(this));
        // Needs an action bar on the host activity; the title is set again each time the view is
        // created.
        getActivity().getActionBar().setTitle("RATE YOUR EXPERIENCE");

        // The preview click listener and the keyboard close listener receive the same border,
        // preview and input views, so both act on one shared set of views.
        commentText.setOnClickListener(new CommentEditClickListener(this, inputBorder, previewBorder, comment, commentText));

        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(comment);
        KeyboardCloseListener listener = new KeyboardCloseListener(this, inputBorder, previewBorder, commentText, comment);
        detector.addListener(listener);

        return rootView;
    }

    /**
     * A new service is built on every call, and FeedbackCallback gets this fragment to handle the
     * reply.
     */
    final void submitFeedback(String comment, int rating) {
        SpoonJoyService apiInterface = ApiClientFactory.createService(SpoonJoyService.class, "https://www.app.example/mobile/", getActivity());
        apiInterface.submitGenericFeedback(rating,
                comment, new FeedbackCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves the same as the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
