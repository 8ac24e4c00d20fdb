/*
 * Three outcomes a calendar fetch can report: success, unavailable, failure.
 */
package com.obdarex.spoonjoy.app.api;

enum CalendarFetchResult{
    SUCCESS, UNAVAILABLE, FAILURE
}
