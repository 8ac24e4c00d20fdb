/*
 * Keeps one process-wide order store: the history list, a map from order id to index in that list,
 * and the set of orders whose status is 1 or 4. updateItemsInfo appends orders and rebuilds the
 * map and the set; the update methods then find an order's slot through the map.
 */
package com.obdarex.spoonjoy.app.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton class holding the shared order data.
 */
public class SharedOrderData {

    private static SharedOrderData mSharedOrderDataInstance = new SharedOrderData();

    ArrayList<Order> mOrderHistoryList = new ArrayList<Order>();

    /**
     * Order defines no equals or hashCode, so membership here matches the same instance only.
     */
    Set<Order> mActiveOrders = new HashSet<Order>();

    HashMap<Integer, Integer> mOrderIdPositionMap;

    private SharedOrderData() {
        mActiveOrders = Collections.synchronizedSet(mActiveOrders);
        mOrderIdPositionMap = new HashMap<Integer, Integer>();
    }

    public static SharedOrderData getInstance() {
        return mSharedOrderDataInstance;
    }

    public void clearData() {
        mOrderHistoryList.clear();
        mOrderIdPositionMap.clear();
        mActiveOrders.clear();
    }

    public void updateDeliveryStatusInOrder(int orderId, DeliveryStatus deliveryStatus) {
        // The id must already be mapped: get returns null for an unknown id, and unboxing that
        // null throws NullPointerException.
        int pos = mOrderIdPositionMap.get(orderId);
        mOrderHistoryList.get(pos).setDeliveryStatus(deliveryStatus);
    }

    public void updateOrderDetails(int orderId, Order order) {

        // Unknown ids are ignored, and the new object replaces the old one in the list only, not
        // in the active set.
        if (mOrderIdPositionMap.containsKey(orderId)) {
            int orderPos = mOrderIdPositionMap.get(orderId);
            mOrderHistoryList.set(orderPos, order);
        }
    }

    /**
     * Appends the given orders to the history and updates the position map and the active orders
     *
     * @param orders List of orders to append
     */
    public void updateItemsInfo(List<Order> orders) {

        getOrderHistoryList().addAll(orders);
        int count = 0;
        // Re-indexes the whole history: 2 stored orders plus 3 appended map to positions 0 through
        // 4, and a repeated id keeps the later index.
        for (Order order : getOrderHistoryList()) {
            getOrderIdPositionMap().put(order.getOrderId(), count);
            // Statuses 1 and 4 add the order, 2 and 3 remove it, and any other value leaves
            // membership as it was.
            if ((order.getDeliveryStatus().getOrderStatus() ==
                    1 || order.getDeliveryStatus().getOrderStatus() == 4)
                    && !getActiveOrders().contains(order))
                getActiveOrders().add(order);
            if ((order.getDeliveryStatus().getOrderStatus() ==
                    2 || order.getDeliveryStatus().getOrderStatus() == 3)
                    && getActiveOrders().contains(order)) {
                getActiveOrders().remove(order);
            }
            count++;
        }
    }

    public ArrayList<Order> getOrderHistoryList() {
        return mOrderHistoryList;
    }

    /**
     * Replaces the list without rebuilding the map, so the caller must keep positions in step.
     */
    public void setOrderHistoryList(ArrayList<Order> orderHistoryList) {
        this.mOrderHistoryList = orderHistoryList;
    }

    public Set<Order> getActiveOrders() {
        return mActiveOrders;
    }

    public void setActiveOrders(HashSet<Order> activeOrders) {
        this.mActiveOrders = Collections.synchronizedSet(activeOrders);
    }

    public HashMap<Integer, Integer> getOrderIdPositionMap() {
        return mOrderIdPositionMap;
    }

    public void setOrderIdPositionMap(HashMap<Integer, Integer> orderIdPositionMap) {
        this.mOrderIdPositionMap = orderIdPositionMap;
    }
}
