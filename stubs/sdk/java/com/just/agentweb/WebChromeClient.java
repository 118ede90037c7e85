/*
 * Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (not served). The app subclasses it and
 * calls the super methods (onReceivedTitle, onConsoleMessage), which are Android's own.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
