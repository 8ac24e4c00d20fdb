/*
 * Shows one on-demand menu item with its image, descriptions, veg marker and price, and lets the
 * user add it to the cart or change its quantity. The item comes from the "MenuObject" argument
 * and any existing cart entry from "CartObject". The add, minus and plus listeners change the cart
 * through the host activity, re-read the entry from CartManager into cartProduct and then call
 * updateActionState. That method picks one of three looks: sold out, in the cart with quantity
 * controls, or only the add button.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.OnDemandOrdering;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.Product;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.views.AspectRatioImageView;
import com.obdarex.spoonjoy.app.views.OverlayTextview;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFragment extends Fragment{

    TextView quantityText;
    /**
     * The current cart entry for this item, or null when the item is not in the cart. The
     * listeners refresh it after every change, and updateActionState reads it.
     */
    Product cartProduct;
    LinearLayout quantityControls;
    Button addToCartButton;
    /**
     * Faded in on add and faded out when the cart entry disappears; updateActionState sets its
     * visibility.
     */
    OverlayTextview overlay;
    TextView soldOutText;
    View itemView;

    /**
     * The menu item being shown, read from the arguments in onCreateView. Its units left decide
     * the sold-out state and cap the plus button.
     */
    OnDemandProductItemObject item;

    CartManager cartManager;

    public ProductDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_details, container, false);
        itemView = rootView.findViewById(R.id.product_item_view);
        TextView name = (TextView) rootView.findViewById(R.id.on_demand_ordering_title);
        TextView details = (TextView) rootView.findViewById(R.id.tvProductDetails);
        TextView desc = (TextView) rootView.findViewById(R.id.on_demand_ordering_desc);
        quantityText = (TextView) rootView.findViewById(R.id.on_demand_ordering_item_count);
        TextView priceText = (TextView) rootView.findViewById(R.id.on_demand_ordering_item_price);
        quantityControls = (LinearLayout) rootView.findViewById(R.id.btns_plus_minus);
        addToCartButton = (Button) rootView.findViewById(R.id.btn_add_to_cart);
        overlay = (OverlayTextview) rootView.findViewById(R.id.tvOverlay);
        // These three views come from the activity's custom action bar view, so the activity must
        // have set one before this runs.
        TextView titleText = (TextView) ((OnDemandOrdering) getActivity()).getActionBar().getCustomView().findViewById(R.id.action_bar_title);
        TextView subsText = (TextView) ((OnDemandOrdering) getActivity()).getActionBar().getCustomView().findViewById(R.id.action_bar_subtitle);
        TextView slashText = (TextView) ((OnDemandOrdering) getActivity()).getActionBar().getCustomView().findViewById(R.id.action_bar_subtitle_marker);
        soldOutText = (TextView) rootView.findViewById(R.id.txt_sold_out);

        TextView minus = (TextView) rootView.findViewById(R.id.on_demand_ordering_item_minus);
        TextView plus = (TextView) rootView.findViewById(R.id.on_demand_ordering_item_plus);

        ImageView foodTypeIndicator = (ImageView) rootView.findViewById(R.id.iv_food_type_indicator);
        AspectRatioImageView image = (AspectRatioImageView) rootView.findViewById(R.id.on_demand_ordering_item_image);

        cartManager = CartManager.getInstance(getActivity());

        item = getArguments().getParcelable("MenuObject");
        cartProduct = null;
        // The cart argument is optional. Without it, the item counts as not in the cart until a
        // listener re-reads the entry.
        if(getArguments().getParcelable("CartObject") != null) {
            cartProduct = getArguments().getParcelable("CartObject");
        }

        // Icon-font glyphs for the minus and plus buttons
        minus.setText(String.valueOf((char) Integer.parseInt("f208", 16)));
        plus.setText(String.valueOf((char) Integer.parseInt("f217", 16)));

        titleText.setText("Details");
        subsText.setVisibility(View.GONE);
        slashText.setVisibility(View.GONE);

        name.setText(item.getName());
        desc.setText(item.getShortDescription());
        // When the item is not in the cart, the label keeps the layout's own text until an add or
        // plus tap sets it.
        if(cartProduct != null) {
            quantityText.setText("" + cartProduct.getQuantity());
        }
        details.setText(item.getDescription());

        ImageLoader.getInstance().displayImage(item.getImage(), image, AppUtils.getStubImageOptions());

        foodTypeIndicator.setImageDrawable(item.isVeg() ? getActivity().getResources().getDrawable(R.drawable.veg_indicator) : getActivity().getResources().getDrawable(R.drawable.non_veg_indicator));

        SpannableString fontedRs = new SpannableString(getActivity().getString(R.string.Rs));
        fontedRs.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_grey))
                , 0, fontedRs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(fontedRs);
        SpannableString fontedAmount = new SpannableString(String.valueOf(item.getPrice()));
        fontedAmount.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_light_black))
                , 0, fontedAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.append(fontedAmount);

        addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        minus.setOnClickListener(new RemoveFromCartClickListener(this));
        plus.setOnClickListener(new QuantityIncrementListener(this));
        // A JSONException skips only the visit event; the view is still returned.
        try {
            ((BaseActivity) getActivity()).trackEvent(" Visit Product Detail Page", new JSONObject().
                    put("product_name", item.getName()).
                    put("product_id", item.getId()).
                    put("on_demand_type_name", ((OnDemandOrdering) getActivity()).getOnDemandType().getDisplayName()).
                    put("position_of_product",getArguments().getInt("Position"))
                    );
        }catch (JSONException je){
            je.printStackTrace();
        }
        return rootView;
    }

    /**
     * Runs updateActionState each time the screen returns, so the controls match the current
     * cartProduct and stock.
     */
    @Override
    public void onResume(){
        super.onResume();
        updateActionState();
    }

    /**
     * Stock is checked before cart contents. With zero or fewer units left, the item shows as sold
     * out and dimmed even if it is in the cart. With stock left, a quantity above zero shows the
     * quantity controls and the overlay; otherwise only the add button shows. For example, 3 units
     * left with quantity 2 takes the second branch, and quantity 0 or a null cartProduct takes the
     * third.
     */
    final void updateActionState() {
        if(item.getUnitsLeft() <= 0) {
            overlay.setVisibility(View.GONE);
            soldOutText.setVisibility(View.VISIBLE);
            quantityControls.setVisibility(View.INVISIBLE);
            addToCartButton.setVisibility(View.INVISIBLE);
            itemView.setAlpha(0.4f);
        } else if((cartProduct != null) && (cartProduct.getQuantity() > 0)) {
            quantityControls.setVisibility(View.VISIBLE);
            soldOutText.setVisibility(View.INVISIBLE);
            addToCartButton.setVisibility(View.INVISIBLE);
            overlay.setVisibility(View.VISIBLE);
        } else {
            addToCartButton.setVisibility(View.VISIBLE);
            quantityControls.setVisibility(View.INVISIBLE);
            soldOutText.setVisibility(View.INVISIBLE);
            overlay.setVisibility(View.GONE);
        }
    }
}
