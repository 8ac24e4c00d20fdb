/*
 * Three outcomes of a calendar fetch, each mapped to a callback call.
 */
package com.obdarex.spoonjoy.app.api;

enum FetchResult {

    SUCCESS,
    UNAVAILABLE,
    FAILURE
}
