/*
 * Refreshes active orders for Orders from a timer thread. Each run builds a service with Orders as
 * its context, goes through a snapshot of SharedOrderData's active orders, and makes a blocking
 * order-details request for each one. A status of 1 posts the returned order to onOrderUpdated on
 * the UI thread. Other statuses are ignored, and a RetrofitError is printed and skipped, so one
 * failing order never stops the rest.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.objects.Order;
import com.obdarex.spoonjoy.app.objects.OrderDetailsResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Runs on the Orders refresh timer: fetches every active order again and hands each fresh copy to
 * the activity on the UI thread.
 */
class OrderRefreshTask extends java.util.TimerTask {
    final Orders orders;

    OrderRefreshTask(Orders orders) {
        this.orders = orders;
    }

    @Override
    public void run() {
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", orders);
        // A copy, since the set may change on the UI thread while this runs.
        ArrayList<Order> activeOrders = new ArrayList<>(SharedOrderData.getInstance().getActiveOrders());
        for (Order activeOrder : activeOrders) {
            try {
                // This blocking call is allowed because a TimerTask runs on the timer's own
                // thread, not the main thread.
                RetrofitResponse<OrderDetailsResponse> response = service.getSynchronusOrderDetails(activeOrder.getOrderId());
                if (response.getStatus().intValue() == 1) {
                    final Order order = response.getData().getOrderDetails();
                    orders.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            orders.onOrderUpdated(order);
                        }
                    });
                }
            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        }
    }
}
