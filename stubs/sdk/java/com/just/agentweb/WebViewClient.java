/*
 * Stand-in for AgentWeb's com.just.agentweb.WebViewClient (not served). The app subclasses it and
 * calls the super methods (shouldInterceptRequest, shouldOverrideUrlLoading, onPageStarted,
 * onPageFinished), which are Android's own.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
