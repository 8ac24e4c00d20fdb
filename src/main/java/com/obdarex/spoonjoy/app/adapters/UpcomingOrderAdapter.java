/*
 * Builds each upcoming-order row from a string matrix of order data, not from the items array,
 * which only sets the row count. A row shows title, upper-cased time, description, price and
 * image. It reveals the cancel notice when column 9 is '1' and shows either the cancel or the
 * resume button according to column 10. Both buttons get listeners that hold this adapter, the two
 * buttons and the row position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.UpcomingOrdersFragment;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

public class UpcomingOrderAdapter extends ArrayAdapter<String>
{
    final Activity activity;
    /**
     * Given to the superclass, where its length sets the row count; getView never reads these
     * strings.
     */
    private final String[] items;
    /**
     * Columns used: 0 order id, 1 title, 2 time, 3 description, 4 image, 5 price, 6 subscription id, 9 cancel
     * notice flag, 10 cancel or resume flag. Each row needs at least 11 entries, and there must be
     * a row for each item.
     */
    final String[][] orderRows;

    UpcomingOrdersFragment fragment;

    public UpcomingOrderAdapter(Activity activity, String[] items, UpcomingOrdersFragment fragment, String[][] orderRows)
    {
        super(activity, R.layout.upcoming_order_item, items);
        this.items = items;
        this.fragment = fragment;
        this.activity = activity;
        this.orderRows = orderRows;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated for every position and convertView is ignored, so views start at
        // their layout defaults. This matters for the cancel notice, which is only ever made
        // visible here.
        final View rowView = inflater.inflate(R.layout.upcoming_order_item, parent, false);

        final TextView txtTitle = (TextView) rowView.findViewById(R.id.upcoming_order_item_title);
        final TextView txtTime = (TextView) rowView.findViewById(R.id.upcoming_order_item_time);
        final TextView txtDesc = (TextView) rowView.findViewById(R.id.upcoming_order_item_description);
        final TextView txtPrice = (TextView) rowView.findViewById(R.id.upcoming_order_item_price);
        final TextView txtCancelText = (TextView) rowView.findViewById(R.id.upcoming_order_item_cancel_text);
        final Button btnCancel = (Button) rowView.findViewById(R.id.upcoming_order_item_cancel);
        final Button btnResume = (Button) rowView.findViewById(R.id.upcoming_order_item_resume);
        final RelativeLayout cancelHolder = (RelativeLayout) rowView.findViewById(R.id.upcoming_order_item_cancel_holder);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.upcoming_order_item_image);
        final TextView txtDefaultImage = (TextView) rowView.findViewById(R.id.upcoming_order_item_default_image);

        txtDefaultImage.setTypeface(FontUtils.getIconTypeface(getContext()));
        // The glyph is parsed from a hexadecimal code and relies on the icon typeface set just
        // above to show as an icon.
        txtDefaultImage.setText(String.valueOf((char) Integer.parseInt("f147", 16)));

        txtTitle.setText(orderRows[position][1]);
        txtTime.setText(orderRows[position][2].toUpperCase());
        txtDesc.setText(orderRows[position][3]);
        txtPrice.setText(orderRows[position][5]);

        // Only exactly '1' shows the notice; any other value leaves the holder at its layout
        // default.
        if (orderRows[position][9].equals("1"))
        {
            cancelHolder.setVisibility(View.VISIBLE);
        }

        // A column 10 value of '0' shows cancel; any other value shows resume instead.
        if (orderRows[position][10].equals("0"))
        {
            btnCancel.setVisibility(View.VISIBLE);
            btnResume.setVisibility(View.GONE);
        }
        else
        {
            btnCancel.setVisibility(View.GONE);
            btnResume.setVisibility(View.VISIBLE);
        }

        String productImageUrl = NetworkUtils.buildImageUrl(orderRows[position][4]);
        ImageLoader.getInstance().displayImage(productImageUrl, imageView, AppUtils.getStubImageOptions());


        // The argument order differs between the two listeners: cancel then resume for the cancel
        // listener, and resume then cancel for the resume listener.
        btnCancel.setOnClickListener(new CancelOrderClickListener(this, btnCancel, btnResume, position));

        btnResume.setOnClickListener(new ResumeClickListener(this, btnResume, btnCancel, position));

        return rowView;
    }
}
