/*
 * Displays a loading layout whose caption is taken from the optional "loading_text" argument.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

public class LoadingFragment extends Fragment {

    public LoadingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_loading, container, false);
        // The caption is hidden unless the caller passed "loading_text". With no arguments, or a
        // bundle lacking that key, only the rest of the layout shows. A key present with a null
        // value still makes the caption visible, with empty text.
        if (getArguments() != null && getArguments().containsKey("loading_text")){
            ((TextView)(v.findViewById(R.id.txt_loading))).setText(getArguments().getString("loading_text"));
            (v.findViewById(R.id.txt_loading)).setVisibility(View.VISIBLE);
        }else{
            (v.findViewById(R.id.txt_loading)).setVisibility(View.GONE);
        }
        return v;
    }

}
