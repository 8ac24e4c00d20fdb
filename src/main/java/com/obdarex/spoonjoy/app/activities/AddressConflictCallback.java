/*
 * Decides what happens after the calendar lookup for a chosen delivery address. A null result, or
 * a result that cartManager.updateProducts rejects, shows a conflict dialog. An accepted result is
 * stored, replaces the activity's cartProducts and opens checkout. The dialog's two listeners keep
 * a reference to this callback so they can reach its activity and address.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.api.CalendarCallback;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.CartObject;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressConflictCallback
		implements CalendarCallback
{
	/**
	 * SelectAddress activity that owns the cart, the tracking call and openCheckout; the dialog
	 * listeners reach it through this field.
	 */
	final SelectAddress activity;
	/**
	 * Progress dialog shown during the lookup; both onCalendars and onFailure dismiss it first.
	 */
	final ProgressDialog dialog;
	final Address address;
	final AreaObject area;
	HashMap<String,CartObject> cart;

	AddressConflictCallback(SelectAddress activity, ProgressDialog dialog, Address address, AreaObject area)
	{
		super();
		cart = new HashMap<>();
		this.activity = activity;
		this.dialog = dialog;
		this.address = address;
		this.area = area;
	}

	@Override
	public void onCalendars(JSONArray data)
	{
		// Dismissed before any branch, so the spinner goes away whether checkout opens, the
		// conflict dialog shows or the error toast appears.
		dialog.dismiss();

		try {
			// A null array is reported as not serviceable (false); a non-null array whose products
			// cannot be applied is reported as serviceable (true).
			if (data == null) {
				showAddressConflict(false);
			} else {
				if(activity.cartManager.updateProducts(activity.cartProducts, parseCartItems(data))){
					OnDemandDataHelper.storeCalendarProducts(activity, data);
					// Clearing and refilling keeps the same map instance, so anything already
					// holding activity.cartProducts sees the new contents.
					activity.cartProducts.clear();
					activity.cartProducts.putAll(parseCartItems(data));
					activity.openCheckout(address);
				}else{
					showAddressConflict(true);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
			Toast.makeText(activity,"Some error occurred! Please check your internet connection or try again later.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds a map keyed by calendar entry id, not product id, so two entries for the same product
	 * stay separate; a repeated calendar id keeps only the later entry.
	 */
	HashMap<String, OnDemandProductItemObject> parseCartItems(JSONArray data) throws JSONException {
		HashMap<String, OnDemandProductItemObject> products = new HashMap<String, OnDemandProductItemObject>();
		for(int i = 0; i < data.length(); i++){
			OnDemandProductItemObject productItem = new OnDemandProductItemObject();
			String calendarId = data.getJSONObject(i).getString("id");
			JSONObject productObject = data.getJSONObject(i).getJSONObject("product");

			productItem.setId(productObject.getString("id"));
			productItem.setCalendarId(calendarId);
			productItem.setName(productObject.getString("name"));
			productItem.setDescription(productObject.getString("description"));
			productItem.setImage(productObject.getString("image"));
			// The price is parsed as a float and truncated toward zero, so "49.99" becomes 49.
			productItem.setPrice((int) Float.parseFloat(productObject.getString("price")));
			// Units left is total_units minus units_consumed, so "10" and "3" give 7; a
			// non-numeric value throws NumberFormatException, which onCalendars does not catch.
			productItem.setUnitsLeft(Integer.parseInt(data.getJSONObject(i).getString("total_units")) - Integer.parseInt(data.getJSONObject(i).getString("units_consumed")));

			products.put(calendarId,productItem);
		}
		return products;
	}

	void showAddressConflict(boolean isServiceable){

		try {
			// Logs the delivery address and the browsed area's location side by side, so
			// area.location must be set when this callback is built.
			activity.trackEvent("Case OnDemand Address Conflict",new JSONObject().put("is_serviceable", isServiceable).put("address_latitude", address.getLat()).put("address_longitude", address.getLng()).put("browsing_latitude", area.location.latitude).put("browsing_longitude", area.location.longitude));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Both listeners wrap this callback; the true flag is passed through to Dialogs as it
		// stands.
		Dialogs.createAlertDialog(activity,"","Sorry, your selected products are not available at your address.<br />","View Available Products","Change Address",new ViewAvailableAreaListener(this),new ChangeAddressListener(this),true).show();
	}

	@Override
	public void onFailure()
	{
		// A failed request only dismisses the spinner and shows a toast, leaving the cart
		// unchanged.
		dialog.dismiss();
		Toast.makeText(activity,"Some error occurred! Please check your internet connection or try again later.", Toast.LENGTH_SHORT).show();
	}
}
