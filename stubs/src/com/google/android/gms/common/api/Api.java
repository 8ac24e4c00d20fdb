package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: a service a GoogleApiClient is built for (the stand-in
 * services need no set-up, so it carries nothing).
 */
public final class Api {
}
