/*
 * Keeps references to the views of one inflated on-demand ordering row, so the adapter looks each
 * view up once per inflation instead of on every bind. The constructor inflates the row layout and
 * fills every field at once, and OnDemandOrderingAdapter stores the holder in the root view's tag
 * and reads the package-private fields directly when it binds a product.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

class OnDemandOrderingViewHolder {

    View root;
    TextView title;
    com.obdarex.spoonjoy.app.views.OverlayTextview overlay;
    TextView description;
    TextView itemCount;
    TextView price;
    View plusMinusButtons;
    View actionBar;
    Button addToCartButton;
    TextView soldOutText;
    TextView minusButton;
    TextView plusButton;
    ImageView foodTypeIndicator;
    com.obdarex.spoonjoy.app.views.AspectRatioImageView image;
    ProgressBar progressBar;

    OnDemandOrderingViewHolder(final Context context, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false: the parent supplies layout parameters, but the list adds the row
        // itself.
        root = inflater.inflate(R.layout.on_demand_ordering_list_item, parent, false);
        title  = (TextView) root.findViewById(R.id.on_demand_ordering_title);
        overlay = (com.obdarex.spoonjoy.app.views.OverlayTextview) root.findViewById(R.id.tvOverlay);
        description  = (TextView) root.findViewById(R.id.on_demand_ordering_desc);
        itemCount  = (TextView) root.findViewById(R.id.on_demand_ordering_item_count);
        price  = (TextView) root.findViewById(R.id.on_demand_ordering_item_price);
        // Cast to LinearLayout but stored as a View, since the adapter only changes its
        // visibility.
        plusMinusButtons = (LinearLayout) root.findViewById(R.id.btns_plus_minus);
        actionBar = root.findViewById(R.id.actionItemsBar);
        addToCartButton = (Button) root.findViewById(R.id.btn_add_to_cart);
        soldOutText = (TextView) root.findViewById(R.id.txt_sold_out);
        minusButton  = (TextView) root.findViewById(R.id.on_demand_ordering_item_minus);
        plusButton  = (TextView) root.findViewById(R.id.on_demand_ordering_item_plus);
        foodTypeIndicator  = (ImageView) root.findViewById(R.id.iv_food_type_indicator);
        image  = (com.obdarex.spoonjoy.app.views.AspectRatioImageView) root.findViewById(R.id.on_demand_ordering_item_image);
        progressBar = (ProgressBar) root.findViewById(R.id.on_demand_ordering_item_progressbar);
    }
}
