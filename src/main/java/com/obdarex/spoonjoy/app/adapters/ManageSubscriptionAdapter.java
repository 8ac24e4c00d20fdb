/*
 * Renders each row of a subscription list from a table of strings, one string array per position:
 * column 1 is the title, 4 the price, 3 the image path and 6 the rating state that decides which
 * two of four like and dislike buttons show. The names array given to the constructor sets the row
 * count. Each button gets a listener that holds this adapter, the row position and all four
 * buttons of that row.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.EditSubscriptionFragment;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

/* this class prepares the rows of subscription items with their like and dislike buttons */
public class ManageSubscriptionAdapter extends ArrayAdapter<String> {

	/* member variables */
	private final Activity context;
	EditSubscriptionFragment fragment;

	/**
	 * One array per list position; getView reads indexes 1, 3, 4 and 6, so each array needs at
	 * least seven entries.
	 */
	final String items[][];

	/* constructor */
	public ManageSubscriptionAdapter(Activity context, String[] names,
									 EditSubscriptionFragment fragment, String items[][]) {
		// ArrayAdapter takes its count from names, so items must have an array for every index
		// below names.length or getView goes out of bounds.
		super(context, R.layout.manage_subscription_edit_item, names);
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	/* Method to render one subscription item */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so no recycled row
		// state carries over.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(
				R.layout.manage_subscription_edit_item, parent,
				false);

		TextView titleView = (TextView) rowView.findViewById(R.id.manage_subscription_edit_preference_title);
		TextView price = (TextView) rowView.findViewById(R.id.manage_subscription_edit_preference_price);
		ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.manage_subscription_edit_preference_progressbar);
		ImageView productImage = (ImageView) rowView.findViewById(R.id.manage_subscription_edit_preference_image);
		Button likedButton = (Button) rowView.findViewById(R.id.manage_subscription_edit_preference_like1);
		Button likeButton = (Button) rowView.findViewById(R.id.manage_subscription_edit_preference_like2);
		Button dislikedButton = (Button) rowView.findViewById(R.id.manage_subscription_edit_preference_dislike1);
		Button dislikeButton = (Button) rowView.findViewById(R.id.manage_subscription_edit_preference_dislike2);

		titleView.setText(items[position][1]);
		price.setText(items[position][4]);
		// All four buttons are hidden first, so the switch below shows one pair; a state outside
		// -1 to 2, such as 3, matches no case and leaves all four hidden.
		likedButton.setVisibility(View.GONE);
		likeButton.setVisibility(View.GONE);
		dislikedButton.setVisibility(View.GONE);
		dislikeButton.setVisibility(View.GONE);

		// Throws NumberFormatException if column 6 is not an integer. State -1 shows likeButton and
		// dislikeButton, 0 shows likeButton and dislikedButton, and 1 or 2 shows likedButton and
		// dislikeButton.
		switch(Integer.parseInt(items[position][6])) {
			case -1:
				likeButton.setVisibility(View.VISIBLE);
				dislikeButton.setVisibility(View.VISIBLE);
				break;
			case 0:
				likeButton.setVisibility(View.VISIBLE);
				dislikedButton.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				likedButton.setVisibility(View.VISIBLE);
				dislikeButton.setVisibility(View.VISIBLE);
				break;
		}

		// Column 3 is turned into a full address by NetworkUtils.buildImageUrl and loaded
		// asynchronously, with the stub image options for the placeholder.
		ImageLoader.getInstance()
			.displayImage(NetworkUtils.buildImageUrl(items[position][3]), productImage, AppUtils.getStubImageOptions());

		// Every listener gets the same position and the same four buttons, so each can act on its
		// whole row's button group.
		likedButton.setOnClickListener(new LikedClickListener(this, position, likedButton, likeButton,  dislikedButton, dislikeButton));
		likeButton.setOnClickListener(new LikeClickListener(this, position, likedButton, likeButton,  dislikedButton, dislikeButton));

		dislikedButton.setOnClickListener(new DislikedClickListener(this, position, likedButton, likeButton, dislikedButton, dislikeButton));
		dislikeButton.setOnClickListener(new DislikeClickListener(this, position, likedButton, likeButton, dislikedButton, dislikeButton));

		return rowView;
	}
}
