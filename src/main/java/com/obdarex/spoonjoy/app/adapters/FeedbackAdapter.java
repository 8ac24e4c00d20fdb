package com.obdarex.spoonjoy.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.FeedbackItem;
import com.obdarex.spoonjoy.app.objects.LastOrderItem;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.KeyboardVisibilityDetector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one row per past order item, with a rating bar and a comment field. Also keeps the
 * feedback entered for each item.
 */
public class FeedbackAdapter extends ArrayAdapter<LastOrderItem> {
    /**
     * Keyed by the order item itself, one entry per row, as one product may come in more than one
     * order.
     */
    HashMap<LastOrderItem, FeedbackItem> feedbackByItem;
    ArrayList<LastOrderItem> orderItems;
    int editingPosition;
    KeyboardVisibilityDetector keyboardHelper;

    public FeedbackAdapter(Context context, ArrayList<LastOrderItem> items) {
        super(context, 0, items);
        orderItems = items;
        // -1 means no row is being edited.
        editingPosition = -1;
        feedbackByItem = new HashMap<>();
        // Every item starts out skipped, with rating 0 and an empty comment. This way feedback is
        // returned even for rows the user never touches.
        for (LastOrderItem item : orderItems) {
            FeedbackItem feedbackItem = new FeedbackItem();
            feedbackItem.setComment("");
            feedbackItem.setOrderId(item.getOrderId());
            feedbackItem.setProductId(item.getProductId());
            feedbackItem.setRating(0);
            feedbackItem.setSkipped(true);
            feedbackByItem.put(item, feedbackItem);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view =
                    LayoutInflater.from(getContext()).inflate(R.layout.meal_item_feedback, viewGroup, false);
        }
        LastOrderItem item = getItem(position);
        TextView txtName = (TextView) view.findViewById(R.id.tvTitle);
        ImageView mealImage = (ImageView) view.findViewById(R.id.iv_feedback_meal);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_order_feedback_rating);
        final EditText commentEdit = (EditText) view.findViewById(R.id.edtComment);
        final TextView commentView = (TextView) view.findViewById(R.id.tvComment);
        txtName.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getImageUrl(), mealImage, AppUtils.getStubImageOptions());
        // The comment width is the screen width minus 46dp. For example, a 1080px screen at
        // density 3 gives 1080 - 138 = 942px.
        int width = AppUtils.getScreenWidth((Activity) getContext()) - AppUtils.dpToPx(getContext(), 46);
        commentView.getLayoutParams().width = width;
        // These listeners capture this position's item, so edits and ratings are saved under that
        // item. A recycled row's watcher, kept in the tag, is dropped first: it holds the item the
        // row showed before.
        commentEdit.removeTextChangedListener((CommentTextWatcher) commentEdit.getTag());
        commentEdit.setTag(new CommentTextWatcher(this, item, ratingBar));
        commentEdit.addTextChangedListener((CommentTextWatcher) commentEdit.getTag());
        CommentEditListener commentEditListener = new CommentEditListener(this, commentView, commentEdit);
        commentView.setOnClickListener(new CommentClickListener(this, position, commentEdit, commentView, commentEditListener));
        commentEdit.setOnFocusChangeListener(new CommentFocusListener(this, commentEditListener, commentView, commentEdit));
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, item, commentEdit));
        return view;
    }

    public ArrayList<FeedbackItem> getFeedbackItems() {
        // Returns a new list, but the entries are the same objects held in the map. The order
        // follows the HashMap, not the rows.
        return new ArrayList<>(feedbackByItem.values());
    }
}
