/*
 * Callback that CompanyFilter invokes each time it publishes search results.
 */
package com.obdarex.spoonjoy.app.adapters;

public interface DataChangeListener {
    void onDataChanged();
}
