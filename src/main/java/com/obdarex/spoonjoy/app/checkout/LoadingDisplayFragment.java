/*
 * Base fragment that, on attach, keeps its activity as context and as both message and loading
 * display listener. A host that lacks either interface makes attach fail with a
 * ClassCastException. Its perform does nothing.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.obdarex.spoonjoy.app.SimpleCallback;

public class LoadingDisplayFragment extends Fragment implements SimpleCallback {
    /**
     * Being static, it is shared by every instance and outlives any single fragment.
     */
    public static SimpleCallback retryCallback;
    MessageDisplayListener messageListener;
    LoadingDisplayListener loadingCallback;
    Context context;

    @Override
    public void perform() {
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            messageListener = (MessageDisplayListener) activity;
            loadingCallback = (LoadingDisplayListener) activity;
            context = activity;
        } catch (ClassCastException ignored) {
            throw new ClassCastException(activity.toString()
                    + " must implement LoadingDisplayListener");
        }
    }
}
