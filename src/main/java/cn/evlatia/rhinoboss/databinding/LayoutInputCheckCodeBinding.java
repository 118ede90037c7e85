/*
 * Wraps the layout_input_check_code layout, whose root is a LinearLayout with no child views
 * bound, so the holder exposes only getRoot. bind does no id lookups; it only null-checks and
 * casts the root.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.evlatia.rhinoboss.R;

public final class LayoutInputCheckCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutInputCheckCodeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_input_check_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputCheckCodeBinding bind(@NonNull View rootView) {
    // With no lookups that would fail first, this explicit check is where a null root stops, with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout makes this cast throw ClassCastException.
    return new LayoutInputCheckCodeBinding((LinearLayout) rootView);
  }
}
