/*
 * Binds the fragment_dialog_input_check_code layout: a LinearLayout root with cancel and OK
 * buttons, an EditText, an ImageView and a ProgressBar. inflate produces the tree and passes its
 * root to bind, which resolves the five children in declaration order. The binding is constructed
 * only after all five are found. Any absent child stops the lookup at once with a
 * NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;

public final class FragmentDialogInputCheckCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * Declared as EditText, so a plain TextView under et_user_input would fail the cast in bind.
   */
  @NonNull
  public final EditText etUserInput;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ProgressBar loading;

  private FragmentDialogInputCheckCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull EditText etUserInput,
      @NonNull ImageView ivCode, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etUserInput = etUserInput;
    this.ivCode = ivCode;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the inflater returns the inflated LinearLayout itself, which is what bind
    // needs; true would return parent instead.
    View root = inflater.inflate(R.layout.fragment_dialog_input_check_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogInputCheckCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // loading is checked last, so it is reported only when the four earlier views are all present.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_user_input;
      EditText etUserInput = ViewBindings.findChildViewById(rootView, id);
      if (etUserInput == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new FragmentDialogInputCheckCodeBinding((LinearLayout) rootView, btnCancel, btnOk,
          etUserInput, ivCode, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
