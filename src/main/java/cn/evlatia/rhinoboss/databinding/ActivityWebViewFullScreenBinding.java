/*
 * Wraps the activity_web_view_full_screen layout with a typed reference to its single FrameLayout
 * content host. inflate loads the layout and hands the root to bind, which throws a
 * NullPointerException naming the id if the host is absent.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;

public final class ActivityWebViewFullScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout navHostFragmentContentBase;

  private ActivityWebViewFullScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout navHostFragmentContentBase) {
    this.rootView = rootView;
    this.navHostFragmentContentBase = navHostFragmentContentBase;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view_full_screen, parent, false);
    // addView is called on parent, so passing true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewFullScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_content_base;
      FrameLayout navHostFragmentContentBase = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentBase == null) {
        break missingId;
      }

      return new ActivityWebViewFullScreenBinding((CoordinatorLayout) rootView,
          navHostFragmentContentBase);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
