/*
 * Downloads a promotion's display image off the UI thread through the manager, then, back on the
 * UI thread, saves it under the promotion id and hands the promotion to the home or menu listener.
 * When the download yields null, nothing is saved or delivered.
 */
package com.obdarex.spoonjoy.app.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.obdarex.spoonjoy.app.objects.DisplayPromotion;

class PromotionImageTask extends AsyncTask<Void, Void, Bitmap>{
	
	final PromotionManager manager;
	final DisplayPromotion promotion;
	
	PromotionImageTask(PromotionManager manager, DisplayPromotion promotion){
		this.manager = manager;
		this.promotion = promotion;
	}
	
    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadImage();
    }
 
    @Override
    protected void onPostExecute(Bitmap result) {
        handleLoadedImage(result);
    }
 
    protected Bitmap downloadImage() {
 
        return manager.downloadBitmap(promotion.getDisplay().getContent());
    }
 
    // Saves the Bitmap and notifies the listener of the promotion's placement
    protected void handleLoadedImage(Bitmap image) {
 
        if (image != null) {
        	Log.d("promotion", "Loading Image from Url :"+promotion.getId()+","+manager.placement);
        	ImageStorage.saveImage(image, String.valueOf(promotion.getId()));
    		// Any placement other than HOME, which in PromotionPlacement can only be MENU, goes to
    		// menuView.
    		if(manager.placement == PromotionPlacement.HOME){
    			manager.homeView.onPromotionSelected(promotion);
    		}else{
    			manager.menuView.onPromotionSelected(promotion);
    		}
        }
    }
 
}
