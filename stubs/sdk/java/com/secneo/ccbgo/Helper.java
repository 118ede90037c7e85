/*
 * Stand-in for com.secneo.ccbgo.Helper, the loader of the CCB pay SDK's packed code (not served).
 * The CCB stand-in (ccbgovpay.ccb.llbt.ccbpaylibrary) is plain code, so there is nothing to load.
 */
package com.secneo.ccbgo;

import android.app.Application;

public class Helper {

    public static void install(Application application) {
    }
}
