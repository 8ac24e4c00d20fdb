/*
 * Handles one page of the order history response for OrderListFragment and moves its paging state
 * forward. A non-empty page is appended, the contact is stored if one came back, the loading
 * indicators are cleared, the activity is notified and the offset grows by one page size. A
 * missing or empty page is reported through emptyListener instead.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.objects.OrderListResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderListCallback implements Callback {
    final OrderListFragment fragment;

    OrderListCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final Object responseObject, final Response response) {
        handleOrderList((RetrofitResponse<OrderListResponse>) responseObject, response);
    }

    public void handleOrderList(final RetrofitResponse<OrderListResponse> retrofitResponse, final Response response) {
        // A detached fragment has no activity, so a response that arrives late is dropped instead
        // of touching views.
        if (fragment.getActivity() != null) {
            if ((retrofitResponse.getData() != null) && (retrofitResponse.getData().getOrders().size() > 0)) {
                fragment.appendOrders(retrofitResponse.getData().getOrders());
                if ((retrofitResponse.getData().getContact() != null) && (retrofitResponse.getData().getContact().length() > 0)) {
                    fragment.setContact(retrofitResponse.getData().getContact());
                }
                fragment.hideInitialLoading();
                fragment.listener.onOrdersLoaded();
                fragment.offset += fragment.pageSize;
                // For example, with pageSize 5 and a total of 12, the offset goes 5, 10, 15. At 15
                // the footer is removed and the offset is clamped back to 12.
                if (fragment.offset >= retrofitResponse.getData().getPaginationDetails().getTotalCount()) {
                    fragment.hideFooter();
                    fragment.offset = retrofitResponse.getData().getPaginationDetails().getTotalCount();
                }
            } else {
                fragment.emptyListener.onOrdersEmpty();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.hideInitialLoading();
        fragment.showLoadError();
    }
}
