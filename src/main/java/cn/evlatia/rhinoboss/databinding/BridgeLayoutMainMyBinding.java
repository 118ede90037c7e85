/*
 * Binds the bridge_layout_main_my layout, pairing its CoordinatorLayout root with a
 * DraggableFloatingActionButton and a CapacitorWebView. bind looks up the button and then the web
 * view, and returns a binding only when both exist.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.widget.DraggableFloatingActionButton;

import com.getcapacitor.CapacitorWebView;

public final class BridgeLayoutMainMyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DraggableFloatingActionButton fabDev;

  /**
   * Typed as CapacitorWebView, so a different view class under the webview id fails the cast
   * inside bind rather than being accepted.
   */
  @NonNull
  public final CapacitorWebView webview;

  private BridgeLayoutMainMyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DraggableFloatingActionButton fabDev, @NonNull CapacitorWebView webview) {
    this.rootView = rootView;
    this.fabDev = fabDev;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeLayoutMainMyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BridgeLayoutMainMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root; with true it would return
    // parent, which bind cannot use.
    View root = inflater.inflate(R.layout.bridge_layout_main_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BridgeLayoutMainMyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fab_dev;
      DraggableFloatingActionButton fabDev = ViewBindings.findChildViewById(rootView, id);
      if (fabDev == null) {
        break missingId;
      }

      id = R.id.webview;
      CapacitorWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new BridgeLayoutMainMyBinding((CoordinatorLayout) rootView, fabDev, webview);
    }
    // Reached only by a break; id then holds fab_dev or webview, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
