/*
 * Plain holder, filled by loadCalendarSummary, for the first calendar date, the day count, a note
 * and the products keyed by calendar id in sorted order.
 */
package com.obdarex.spoonjoy.app.utils;

import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;

import java.util.Calendar;
import java.util.TreeMap;

import org.json.JSONObject;

public class OnDemandCalendarSummary {
    public Calendar calendar;
    public int dayCount;
    public String note;
    public JSONObject json;
    public TreeMap<String, OnDemandProductItemObject> productsByCalendarId;
}
