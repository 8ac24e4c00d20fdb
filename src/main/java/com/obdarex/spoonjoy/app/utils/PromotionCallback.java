/*
 * Handles the server reply listing promotions for one placement and picks at most one of them to
 * show. After the manager records the call, promotions are checked in list order against their
 * stored last-shown time in the content provider. The first one never seen before, or whose
 * interval has elapsed, is stamped with the current time and passed to manager.dispatchPromotion.
 * Failed requests are ignored.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.DisplayPromotion;
import com.obdarex.spoonjoy.app.objects.PromotionsData;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PromotionCallback implements Callback<RetrofitResponse<PromotionsData>>{

	final PromotionManager manager;
	PromotionCallback(PromotionManager manager){
		this.manager = manager;
	}
	
	@Override
	public void failure(RetrofitError error) {}
	
    @Override
    public void success(RetrofitResponse<PromotionsData> result, Response response) {
        onPromotionsLoaded(result, response);
    }
 
	
	public void onPromotionsLoaded(RetrofitResponse<PromotionsData> response,
			Response rawResponse) {
		// Only status 1 is handled; any other status returns here before the API call is recorded.
		if (response.getStatus() != 1)
				return;
		PromotionsData data = response.getData();
		
		// The cast requires getPromotions to return an ArrayList; any other List type would throw
		// ClassCastException.
		ArrayList<DisplayPromotion> promotions = (ArrayList<DisplayPromotion>) data.getPromotions();
		
		Log.d("promotion", "Promo List size:" + promotions.size()+","+manager.placement);
		manager.recordApiCall(data);
		// show is set only for the promotion that is due, so none is dispatched when every one is
		// still inside its interval.
		DisplayPromotion show = null;
		for(DisplayPromotion promotion : promotions){
			Log.d("promotion", "iterater promotion " + promotion.getId()+","+manager.placement);
			String[] projection = new String[]{ "promotion_id", "last_shown_time" };
			Cursor cursor = manager.activity.getContentResolver().query(SpoonJoyContentProvider.displayPromotionUri, 
					projection, "promotion_id = ?" , new String[]{ String.valueOf(promotion.getId()) }, null);
			// A promotion with no stored row is shown at once; its new row records the interval in
			// milliseconds and now as the last shown time.
			if(cursor.getCount() == 0){
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("promotion_id", promotion.getId());
				values.put("interval", promotion.getShowInterval() * 1000);
				values.put("last_shown_time", System.currentTimeMillis());
				manager.activity.getContentResolver().insert(SpoonJoyContentProvider.displayPromotionUri, values);
				Log.d("promotion", "first: shown promotion " + promotion.getId()+","+manager.placement);
				show = promotion;
				break;
			}
			else {
				cursor.moveToFirst();
				Long oldTime = cursor.getLong(1);
				// Example: a promotion shown at 1,000,000 ms with a 60 s interval is skipped until
				// the clock passes 1,060,000 ms. The interval checked is the one in the current
				// reply, not the value stored at insert.
				if((oldTime + promotion.getShowInterval() * 1000) > System.currentTimeMillis()){
					cursor.close();
					continue;
				}else{
					ContentValues values = new ContentValues();
					values.put("last_shown_time", System.currentTimeMillis());
					// Only the time is updated, so the stored interval keeps the value written on
					// first sight.
					manager.activity.getContentResolver().update(
							SpoonJoyContentProvider.displayPromotionUri, values,
							"promotion_id = ?",
							new String[] { String.valueOf(promotion.getId()) });
					cursor.close();
					Log.d("promotion", "interval : shown promotion " + promotion.getId()+","+manager.placement);
					show = promotion;
					break;
				}
			}
		}

		if (show != null) {
			Log.d("promotion", "show : selected promotion " + show.getId()+","+manager.placement);
			manager.dispatchPromotion(show);
		}

	}
     

}
