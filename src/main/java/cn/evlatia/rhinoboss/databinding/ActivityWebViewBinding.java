/*
 * Holds typed references to the views of the activity_web_view layout: a CoordinatorLayout root
 * with a floating action button, a FrameLayout content host and a toolbar. Both inflate overloads
 * end in bind. bind looks up each child by id in a fixed order and builds the binding only when
 * every one is found, so a binding never holds a missing view.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FrameLayout navHostFragmentContentBase;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityWebViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab2, @NonNull FrameLayout navHostFragmentContentBase,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fab2 = fab2;
    this.navHostFragmentContentBase = navHostFragmentContentBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checked in this order: if both fab2 and toolbar are absent, only fab2's name is reported,
    // since its check breaks out first.
    missingId: {
      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_content_base;
      FrameLayout navHostFragmentContentBase = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentBase == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWebViewBinding((CoordinatorLayout) rootView, fab2,
          navHostFragmentContentBase, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
