package com.facebook;

/**
 * Stand-in for the Facebook SDK's Session.StatusCallback, under the renamed name the code
 * implements: {@code a(session, state, exception)} is call, run on each change of state.
 */
public interface cn {

    void a(by session, cs state, Exception exception);
}
