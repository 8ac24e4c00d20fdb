/*
 * Callback that receives the position of a tapped order-history row.
 */
package com.obdarex.spoonjoy.app.adapters;

public interface OrderSelectionListener {

    void onOrderSelected(int position);
}
