/*
 * Saves the on-demand types from a response whose data is an Offering through OnDemandDataHelper,
 * using MainActivity's static context. Data of another type throws ClassCastException at the cast.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import java.util.ArrayList;

class SaveOnDemandTypesRunnable
        implements Runnable
{
    final RetrofitResponse response;
    final MainActivity activity;

    SaveOnDemandTypesRunnable(MainActivity activity, RetrofitResponse response)
    {
        this.activity = activity;
        this.response = response;
    }

    public void run()
    {
        OnDemandDataHelper.storeOnDemandTypes(MainActivity.appContext, (ArrayList) ((Offering) this.response.getData()).getOnDemandType());
    }
}
