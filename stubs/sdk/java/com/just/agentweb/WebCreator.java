/*
 * Stand-in for AgentWeb's com.just.agentweb.WebCreator (not served): gives the WebView an AgentWeb
 * created.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}
