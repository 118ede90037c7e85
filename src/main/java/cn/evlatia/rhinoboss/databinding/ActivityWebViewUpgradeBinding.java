/*
 * Gives typed access to the activity_web_view_upgrade layout: two buttons, a DonutProgress
 * indicator and four TextViews under a FrameLayout root. inflate builds the tree and passes it to
 * bind. bind resolves all seven children in declaration order before constructing the binding, and
 * the first absent id aborts with a NullPointerException carrying its resource name.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.widget.circleprogress.DonutProgress;

public final class ActivityWebViewUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final Button btnUpgrade;

  /**
   * Declared as the project's DonutProgress type; the lookup in bind casts to it, so a view of
   * another class under pbDownload throws ClassCastException there.
   */
  @NonNull
  public final DonutProgress pbDownload;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvWebViewPkgName;

  @NonNull
  public final TextView tvWebViewUA;

  @NonNull
  public final TextView tvWebViewVer;

  private ActivityWebViewUpgradeBinding(@NonNull FrameLayout rootView, @NonNull Button btnRestart,
      @NonNull Button btnUpgrade, @NonNull DonutProgress pbDownload, @NonNull TextView tvMessage,
      @NonNull TextView tvWebViewPkgName, @NonNull TextView tvWebViewUA,
      @NonNull TextView tvWebViewVer) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.btnUpgrade = btnUpgrade;
    this.pbDownload = pbDownload;
    this.tvMessage = tvMessage;
    this.tvWebViewPkgName = tvWebViewPkgName;
    this.tvWebViewUA = tvWebViewUA;
    this.tvWebViewVer = tvWebViewVer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent rather than the inflated root,
    // and bind would then receive the wrong view; adding it by hand keeps root pointing at the
    // layout's own FrameLayout.
    View root = inflater.inflate(R.layout.activity_web_view_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewUpgradeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so after a break id still names exactly the view
    // that was not found; with seven checks only the first missing one is ever reported.
    missingId: {
      id = R.id.btn_restart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      DonutProgress pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvWebViewPkgName;
      TextView tvWebViewPkgName = ViewBindings.findChildViewById(rootView, id);
      if (tvWebViewPkgName == null) {
        break missingId;
      }

      id = R.id.tvWebViewUA;
      TextView tvWebViewUA = ViewBindings.findChildViewById(rootView, id);
      if (tvWebViewUA == null) {
        break missingId;
      }

      id = R.id.tvWebViewVer;
      TextView tvWebViewVer = ViewBindings.findChildViewById(rootView, id);
      if (tvWebViewVer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, even after all
      // seven children were found.
      return new ActivityWebViewUpgradeBinding((FrameLayout) rootView, btnRestart, btnUpgrade,
          pbDownload, tvMessage, tvWebViewPkgName, tvWebViewUA, tvWebViewVer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
