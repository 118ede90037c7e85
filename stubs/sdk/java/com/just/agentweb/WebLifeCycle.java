/*
 * Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (not served): the WebView's part of the
 * activity lifecycle.
 */
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
