/*
 * Abstract activity base that shows pages in an AgentWeb instance and routes its WebView callbacks
 * through overridable methods. The chrome and view clients forward each callback to a method of
 * this activity, together with a lambda that runs the library's default handling, so a subclass
 * decides whether and when that default runs. Page titles go to the support action bar, console
 * messages and requests are logged, and the activity's pause, resume, destroy and key events are
 * passed to AgentWeb. Subclasses must assign mAgentWeb before those lifecycle methods run, and
 * read the start address from getUrl.
 */
package cn.evlatia.rhinoboss.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.webkit.WebViewCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import timber.log.Timber;

public abstract class WebViewBaseActivity extends ActivityBase
{
    /**
     * Intent extra key read in onCreate for the page to open.
     */
    public static final String KEY_URL = "URL";
    /**
     * Stays null unless onCreate finds a non-empty extra.
     */
    private String mUrl = null;

    /**
     * Must be assigned by the subclass before onKeyDown, onPause, onResume, onDestroy or
     * getDefaultUA run, as each dereferences it.
     */
    protected AgentWeb mAgentWeb;


    /**
     * The title is forwarded after super runs; the console message is logged before the default
     * handling decides the return value.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            WebViewBaseActivity.this.onReceivedTitle(view, title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            WebViewBaseActivity.this.onConsoleMessage(consoleMessage);

            return super.onConsoleMessage(consoleMessage);
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request)
        {
            // super inside the lambda is AgentWeb's WebViewClient, so calling the function runs
            // the library's default handling for the same view and request.
            return WebViewBaseActivity.this.shouldInterceptRequest((@NonNull WebView v,
                                                                    @NonNull WebResourceRequest r) -> {
                    return super.shouldInterceptRequest(v, r);
                }, view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request)
        {
            return WebViewBaseActivity.this.shouldOverrideUrlLoading((@NonNull WebView v,
                                                                      @NonNull WebResourceRequest r) -> {
                    return super.shouldOverrideUrlLoading(v, r);
                }, view, request);
        }

        @Override
        public void onPageStarted(WebView view,
                                  String url,
                                  Bitmap favicon)
        {
            // Same pattern for page start and finish, with Consumer3 covering the three arguments.
            WebViewBaseActivity.this.onPageStarted((@NonNull WebView v,
                                                    @NonNull String u,
                                                    @Nullable Bitmap f) -> {
                super.onPageStarted(v, u, f);
            }, view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view,
                                   String url)
        {
            WebViewBaseActivity.this.onPageFinished((@NonNull WebView v,
                                                     @NonNull String u) -> {
                super.onPageFinished(v, u);
            }, view, url);
        }
    };

    /**
     * Returns the WebView's built-in user agent without changing the one in use: it saves the
     * current string, reads the default, then puts the saved string back.
     */
    protected String getDefaultUA() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        String currentUA = webView.getSettings().getUserAgentString();

        // Resetting to null yields the default user agent
        webView.getSettings().setUserAgentString(null);
        String defaultUA = webView.getSettings().getUserAgentString();

        webView.getSettings().setUserAgentString(currentUA);

        return defaultUA;
    }

    private void dumpWebViewPackage() {
        WebViewCompat.getCurrentWebViewPackage(WebViewBaseActivity.this);
    }

    /**
     * Falls back to a fixed default address when no non-empty URL came in the intent.
     */
    protected String getUrl() {
        return TextUtils.isEmpty(mUrl) ? "https://m.campus.example/" : mUrl;
    }

    /**
     * The action bar title follows the page title; a null title is passed on as is.
     */
    protected void onReceivedTitle(WebView view,
                                   @Nullable String title)
    {
        Timber.tag(TAG).e("onReceivedTitle");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
        Timber.tag(TAG).e("onConsoleMessage LEVEL=%s,LINE=%s,SOURCE={%s},MSG={%s}",
            consoleMessage.messageLevel(),
            consoleMessage.lineNumber(),
            consoleMessage.sourceId(),
            consoleMessage.message());
    }

    public WebResourceResponse shouldInterceptRequest(BiFunction<WebView, WebResourceRequest, WebResourceResponse> function,
                                                      @NonNull WebView view,
                                                      @NonNull WebResourceRequest request)
    {
        Timber.tag(TAG).e("shouldInterceptRequest %s", request.getUrl());
        // The WebView calls this off the UI thread; the default logs and runs the library
        // handling, and an override may return its own non-null response, which the WebView uses
        // in place of loading the resource.
        return function.apply(view, request);
    }


    /**
     * The default-handling function is not called: every navigation request is loaded into this
     * same WebView and reported as handled by returning true, so links stay inside this activity.
     */
    public boolean shouldOverrideUrlLoading(BiFunction<WebView, WebResourceRequest, Boolean> function,
                                            WebView view,
                                            WebResourceRequest request)
    {
        Timber.tag(TAG).e("shouldOverrideUrlLoading %s", request.getUrl());
        view.loadUrl(request.getUrl().toString());
        return true;
    }


    public void onPageStarted(WebViewBaseActivity.Consumer3<WebView, String, Bitmap> consumer,
                              @NonNull WebView view,
                              @NonNull String url,
                              @Nullable Bitmap favicon)
    {
        Timber.tag(TAG).e("onPageStarted %s", url);
        consumer.accept(view, url, favicon);
    }


    /**
     * Runs the default handling first, then sets the action bar title from the WebView's title,
     * replacing any title set earlier by onReceivedTitle.
     */
    public void onPageFinished(BiConsumer<WebView, String> consumer,
                               @NonNull WebView view,
                               @NonNull String url)
    {
        Timber.tag(TAG).e("onPageFinished %s", url);
        consumer.accept(view, url);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(view.getTitle());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent or empty extra leaves mUrl null, so getUrl returns the fallback.
        String maybeUrl = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(maybeUrl)) {
            mUrl = maybeUrl;
        }
    }

    /**
     * 按键处理
     *
     * @param keyCode          按键码
     * @param event
     * @return true：mAgentWeb 消费处理
     *         false：Activity 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause()
    {
        // AgentWeb is paused before the activity's own pause and resumed after its own resume, so
        // the two calls mirror each other.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Timber.tag(TAG).i("onResult:"+requestCode+" onResult:"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    /**
     * Three-argument consumer used by onPageStarted; java.util.function stops at two.
     */
    @FunctionalInterface
    public interface Consumer3<T1, T2, T3> {
        void accept(T1 t1, T2 t2, T3 t3);
    }
}
