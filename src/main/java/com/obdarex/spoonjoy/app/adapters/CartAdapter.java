/*
 * Lists the checkout cart rows. Each row takes its quantity from CartManager's product at that
 * position, and its name, price and veg flag from the products map keyed by calendar id. The plus
 * and minus buttons hand the row's product to IncrementClickListener and DecrementClickListener,
 * which ask OrderSummaryFragment to change the quantity. The row count comes from the cart rather
 * than from the ArrayAdapter's own list, which is never filled.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.OrderSummaryFragment;
import com.obdarex.spoonjoy.app.objects.CartObject;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.Product;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.FontUtils;

import java.util.TreeMap;

public class CartAdapter extends ArrayAdapter<CartObject> {
    OrderSummaryFragment fragment;
    /**
     * Catalogue entries keyed by calendar id. Each product in the cart needs an entry here, since
     * every row looks its product up by that key.
     */
    TreeMap<String, OnDemandProductItemObject> products;
    CartManager cart;

    public CartAdapter(OrderSummaryFragment fragment, TreeMap<String, OnDemandProductItemObject> products) {
        super(fragment.getActivity(), R.layout.checkout_item_1);
        this.fragment = fragment;
        this.products = products;
        cart = CartManager.getInstance(getContext());
        // Sorted here and again in refresh, so a position always maps to the same product in
        // getProductAt.
        cart.sortProducts();
    }

    @Override
    public int getCount() {
        // Counts the cart's products instead of the empty backing list.
        return cart.getProductCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.checkout_item_1, parent, false);
        TextView nameView = (TextView) rowView.findViewById(R.id.checkout_item_name);
        TextView priceView = (TextView) rowView.findViewById(R.id.checkout_item_each_price);
        TextView totalView = (TextView) rowView.findViewById(R.id.checkout_item_total);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.dish_type);
        Button minusView = (Button) rowView.findViewById(R.id.checkout_item_minus);
        Button plusView = (Button) rowView.findViewById(R.id.checkout_item_plus);
        TextView countView = (TextView) rowView.findViewById(R.id.checkout_item_count);
        LinearLayout incrementHolder = (LinearLayout) rowView.findViewById(R.id.checkout_item_increment_holder);
        minusView.setTypeface(FontUtils.getGlyphTypeface(getContext()));
        // Glyph code points from the icon font for the minus and plus buttons.
        minusView.setText(String.valueOf((char) Integer.parseInt("f208", 16)));
        plusView.setTypeface(FontUtils.getGlyphTypeface(getContext()));
        plusView.setText(String.valueOf((char) Integer.parseInt("f217", 16)));
        // While an order is in progress the total and the plus and minus controls are hidden, so
        // quantities cannot be changed from the list.
        if (fragment.orderInProgress) {
            totalView.setVisibility(View.GONE);
            incrementHolder.setVisibility(View.GONE);
        } else {
            totalView.setVisibility(View.VISIBLE);
            incrementHolder.setVisibility(View.VISIBLE);
        }

        final Product item = cart.getProductAt(position);
        // The catalogue entry for the product's calendar id supplies the veg flag, name and unit
        // price.
        if (products.get(item.getCalendarId()).isVeg()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.veg_indicator));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_veg_indicator));
        }
        nameView.setText(products.get(item.getCalendarId()).getName());
        countView.setText(String.valueOf(item.getQuantity()));
        priceView.setText("Rs. " + products.get(item.getCalendarId()).getPrice() + " x " + item.getQuantity());
        // The total is unit price times quantity; for example, price 120 and quantity 3 show " =
        // Rs. 360".
        totalView.setText(" = Rs. " + String.valueOf(products.get(item.getCalendarId()).getPrice() * item.getQuantity()));

        // Both listeners capture this row's product, so a click acts on the product drawn here.
        minusView.setOnClickListener(new DecrementClickListener(this, item));
        plusView.setOnClickListener(new IncrementClickListener(this, item));
        return rowView;
    }

    /**
     * Call after the cart changes: it re-sorts so positions match getProductAt again, then
     * redraws.
     */
    public void refresh() {
        cart.sortProducts();
        notifyDataSetChanged();
    }
}
