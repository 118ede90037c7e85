package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evlatia.rhinoboss.databinding.ActivityWebViewFullScreenBinding;
import cn.evlatia.rhinoboss.ui.base.WebViewBaseActivity;

import com.just.agentweb.AgentWeb;

/**
 * Shows the page of the "URL" extra (or WebViewBaseActivity's default page) in a WebView that
 * fills the content container.
 */
public class WebViewFullScreenActivity extends WebViewBaseActivity {

    private ActivityWebViewFullScreenBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base reads the URL extra, so getUrl() is ready after this call.
        super.onCreate(savedInstanceState);

        binding = ActivityWebViewFullScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.navHostFragmentContentBase,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .go(getUrl());
    }
}
