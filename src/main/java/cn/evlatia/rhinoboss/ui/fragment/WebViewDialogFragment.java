/*
 * Shows the page named by the URL_USER_AGREEMENT string resource in a full-screen dialog with no
 * title, whose whole content is a WebView. The style is set in onCreate, the WebView is built and
 * loaded in onCreateView, the dialog window is stretched in onViewCreated, and the WebView is
 * destroyed in onDestroyView; each lifecycle step is logged under TAG.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.base.DialogFragmentBase;

import timber.log.Timber;

public class WebViewDialogFragment extends DialogFragmentBase {

    public static final String TAG = "WebViewDialogFragment";

    private WebView mWebView;

    public WebViewDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreate");
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, so it must run here and not in
        // onCreateDialog; Theme_DeviceDefault is a full-window theme rather than a dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreateView");

        // A new WebView is made each time the view is created, with the activity as its context;
        // the plain WebViewClient keeps link navigation inside this view instead of handing URLs
        // to another app.
        mWebView = new WebView(getActivity());
        mWebView.setWebViewClient(new WebViewClient());
        String url = getString(R.string.URL_USER_AGREEMENT);
        mWebView.loadUrl(url);
        Timber.tag(TAG).d("Loading web content from %s", url);

        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.tag(TAG).d("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The window size is set once the content view exists; dialog and window are null-checked
        // because getDialog returns null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        Timber.tag(TAG).d("onStart");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        Timber.tag(TAG).d("onDestroyView");
        super.onDestroyView();

        // destroy releases the WebView's native resources once its view is gone; the null check
        // guards against a WebView that was never created.
        if (null != mWebView) {
            mWebView.destroy();
        }
    }

}
