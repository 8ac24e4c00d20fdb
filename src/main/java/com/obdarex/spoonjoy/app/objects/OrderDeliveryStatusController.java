/*
 * Drives a three-step progress strip (ordered, dispatched, delivered) inside a given layout. The
 * constructor stores the context and layout, optionally sets the strip background, and caches the
 * child views once through initialize(). Each updateOrderDeliveryStatus call writes the six labels
 * from a DeliveryStatus and greys every step through resetToGrey. It then colours green the steps
 * that the numeric order status reaches, and finally shows or hides the delay line. Because each
 * call starts from grey, one controller can be reused across status changes without leftover
 * colours.
 */
package com.obdarex.spoonjoy.app.objects;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.AppUtils;

/**
 * Class to update the Order Delivery Status View
 */
public class OrderDeliveryStatusController {

    LinearLayout mDeliveryStatusUpdaterLayout;
    Context mContext;
    ImageView mOrderedImage, mDispatchedImage, mDeliveredImage;
    TextView mOrderedText, mDispatchedText, mDeliveredText, mOrderedTimeText, mDispatchedTimeText,
            mDeliveredTimeText, mOrderDelayText;
    View mConnectorLineOne, mConnectorLineTwo;

    public OrderDeliveryStatusController(Context context,
                                         LinearLayout deliveryStatusUpdaterLayout, boolean applyBackground) {

        mContext = context;
        mDeliveryStatusUpdaterLayout = deliveryStatusUpdaterLayout;
        // With applyBackground false the layout keeps whatever background it already has.
        if (applyBackground)
            AppUtils.setViewBackground(mDeliveryStatusUpdaterLayout, mContext, R.drawable.order_updater_layout_background);
        // Runs last because it reads mDeliveryStatusUpdaterLayout, which is set just above.
        initialize();
    }

    /**
     * Caches the child views once so updates skip repeated lookups; findViewById returns null for
     * an id missing from the layout, and the first call on that view then throws
     * NullPointerException.
     */
    private void initialize() {


        mOrderDelayText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.delay_text);
        // Never show the delay text first and make it visible on necessity
        mOrderDelayText.setVisibility(View.GONE);
        mOrderedImage = (ImageView) mDeliveryStatusUpdaterLayout.findViewById(R.id.ordered_image);
        mDispatchedImage = (ImageView) mDeliveryStatusUpdaterLayout.findViewById(R.id.dispatched_image);
        mDeliveredImage = (ImageView) mDeliveryStatusUpdaterLayout.findViewById(R.id.delivered_image);

        mConnectorLineOne = mDeliveryStatusUpdaterLayout.findViewById(R.id.connector_line_1);
        mConnectorLineTwo = mDeliveryStatusUpdaterLayout.findViewById(R.id.connector_line_2);

        mOrderedText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.ordered_text);
        mDispatchedText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.dispatched_text);
        mDeliveredText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.delivered_text);

        mOrderedTimeText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.ordered_time_text);
        mDispatchedTimeText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.dispatched_time_text);
        mDeliveredTimeText = (TextView) mDeliveryStatusUpdaterLayout.findViewById(R.id.delivered_time_text);

    }

    /**
     * Method to update the Order status in the View
     *
     * @param status The Order Status
     */
    public void updateOrderDeliveryStatus(DeliveryStatus status) {

        // Labels and times come straight from the status; case 3 below overwrites the delivered
        // pair afterwards.
        mOrderedText.setText(status.getOrderTimeStringStatus());
        mDispatchedText.setText(status.getOutForDeliveryTimeStringStatus());
        mDeliveredText.setText(status.getDeliveryTimeStringStatus());

        mOrderedTimeText.setText(status.getOrderTimeStringTime());
        mDispatchedTimeText.setText(status.getOutForDeliveryTimeStringTime());
        mDeliveredTimeText.setText(status.getDeliveryTimeStringTime());

        // Must run before the switch: the cases only turn views green or red, never back to grey,
        // so without it a step lit by an earlier call would stay lit.
        resetToGrey();

        // Each case lights a prefix of the strip: 1 and 5 the first step, 4 the first two plus
        // connector one, 2 all three with both connectors; 3 leaves everything grey and replaces
        // the delivered pair; any other value leaves the strip grey.
        switch (status.getOrderStatus()) {

            case 1:


                AppUtils.setViewBackground(mOrderedImage, mContext, R.drawable.delivery_background_green);

                break;

            case 4:

                AppUtils.setViewBackground(mOrderedImage, mContext, R.drawable.delivery_background_green);
                AppUtils.setViewBackground(mConnectorLineOne, mContext, android.R.color.holo_green_dark);
                AppUtils.setViewBackground(mDispatchedImage, mContext, R.drawable.delivery_background_green);
                break;

            case 2:

                AppUtils.setViewBackground(mOrderedImage, mContext, R.drawable.delivery_background_green);
                AppUtils.setViewBackground(mConnectorLineOne, mContext, android.R.color.holo_green_dark);
                AppUtils.setViewBackground(mDispatchedImage, mContext, R.drawable.delivery_background_green);
                AppUtils.setViewBackground(mConnectorLineTwo, mContext, android.R.color.holo_green_dark);
                AppUtils.setViewBackground(mDeliveredImage, mContext, R.drawable.delivery_background_green);


                mDeliveredTimeText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                break;

            case 3:

                // Replaces the label and time set above; resetToGrey undoes the red time colour on
                // the next call.
                mDeliveredText.setText("Delivery");
                mDeliveredTimeText.setTextColor(mContext.getResources().getColor(R.color.delay_red));
                mDeliveredTimeText.setText("Cancelled");

                break;

            case 5:

                AppUtils.setViewBackground(mOrderedImage, mContext, R.drawable.delivery_background_green);
                break;

        }

        // Runs after the switch so that the red delivered image wins over the green from case 2.
        // Both delay values must be present for it to apply; otherwise an earlier delay is hidden.
        if (status.getDelayMins() != null && status.getDelayText() != null) {
            // For example, status 4 with both delay values set ends with the first two steps and
            // connector one green, connector two grey, the delivered step red and the delay text
            // shown.
            mOrderDelayText.setVisibility(View.VISIBLE);
            mOrderDelayText.setText(status.getDelayText());
            AppUtils.setViewBackground(mDeliveredImage, mContext, R.drawable.delivery_background_red);
        } else {
            mOrderDelayText.setVisibility(View.GONE);
        }

    }

    /**
     * Sets all five step and connector backgrounds and all six text colours to neutral values; it
     * leaves text contents and the delay line untouched.
     */
    private void resetToGrey() {

        AppUtils.setViewBackground(mOrderedImage, mContext, R.drawable.delivery_background_grey);
        AppUtils.setViewBackground(mConnectorLineOne, mContext, R.color.text_light);
        AppUtils.setViewBackground(mDispatchedImage, mContext, R.drawable.delivery_background_grey);
        AppUtils.setViewBackground(mConnectorLineTwo, mContext, R.color.text_light);
        AppUtils.setViewBackground(mDeliveredImage, mContext, R.drawable.delivery_background_grey);

        mOrderedText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        mDispatchedText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        mDeliveredText.setTextColor(mContext.getResources().getColor(R.color.text_grey));

        mOrderedTimeText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        mDispatchedTimeText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        mDeliveredTimeText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
    }

}
