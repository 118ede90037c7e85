/*
 * Binds the fragment_forgot_password_input_info layout, a ConstraintLayout form with back and
 * submit buttons, a ProgressBar, four TextInputEditText fields and the input layouts and
 * FrameLayout around them. inflate builds the tree and calls bind, which resolves twelve children
 * by id in declaration order. The binding is built once every lookup succeeds. The root is exposed
 * twice, as getRoot() and as regInputInfoRoot, and both refer to the same object. Three input
 * layouts are typed as the project's BTextInputLayout and the phone one as TextInputLayout, and
 * the casts in bind enforce those types.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.widget.BTextInputLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentForgotPasswordInputInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnSubmitForgetPassword;

  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final TextInputEditText etLoginPassword2;

  @NonNull
  public final TextInputEditText etLoginPhone;

  @NonNull
  public final TextInputEditText etSmsVerifyCode;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Not looked up by id; bind assigns the root view itself, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout regInputInfoRoot;

  @NonNull
  public final BTextInputLayout tilLoginPassword;

  @NonNull
  public final BTextInputLayout tilLoginPassword2;

  /**
   * The only input layout typed as the library TextInputLayout; the other three are
   * BTextInputLayout.
   */
  @NonNull
  public final TextInputLayout tilLoginPhone;

  @NonNull
  public final BTextInputLayout tilSmsVerifyCode;

  /**
   * Declared as FrameLayout, so the view with id til_sms_verify_code_wrapper must be a FrameLayout
   * or subclass, or the cast in bind throws.
   */
  @NonNull
  public final FrameLayout tilSmsVerifyCodeWrapper;

  private FragmentForgotPasswordInputInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnSubmitForgetPassword,
      @NonNull TextInputEditText etLoginPassword, @NonNull TextInputEditText etLoginPassword2,
      @NonNull TextInputEditText etLoginPhone, @NonNull TextInputEditText etSmsVerifyCode,
      @NonNull ProgressBar pbLoading, @NonNull ConstraintLayout regInputInfoRoot,
      @NonNull BTextInputLayout tilLoginPassword, @NonNull BTextInputLayout tilLoginPassword2,
      @NonNull TextInputLayout tilLoginPhone, @NonNull BTextInputLayout tilSmsVerifyCode,
      @NonNull FrameLayout tilSmsVerifyCodeWrapper) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmitForgetPassword = btnSubmitForgetPassword;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPassword2 = etLoginPassword2;
    this.etLoginPhone = etLoginPhone;
    this.etSmsVerifyCode = etSmsVerifyCode;
    this.pbLoading = pbLoading;
    this.regInputInfoRoot = regInputInfoRoot;
    this.tilLoginPassword = tilLoginPassword;
    this.tilLoginPassword2 = tilLoginPassword2;
    this.tilLoginPhone = tilLoginPhone;
    this.tilSmsVerifyCode = tilSmsVerifyCode;
    this.tilSmsVerifyCodeWrapper = tilSmsVerifyCodeWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordInputInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password_input_info, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordInputInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order; for example, if both pb_loading and til_sms_verify_code
    // are absent, only pb_loading is reported because its check breaks out first.
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_submit_forget_password;
      MaterialButton btnSubmitForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitForgetPassword == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      TextInputEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_password2;
      TextInputEditText etLoginPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword2 == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      TextInputEditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhone == null) {
        break missingId;
      }

      id = R.id.et_sms_verify_code;
      TextInputEditText etSmsVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsVerifyCode == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and id is not updated, so this step is never
      // the one named in the message. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining five lookups run.
      ConstraintLayout regInputInfoRoot = (ConstraintLayout) rootView;

      id = R.id.til_login_password;
      BTextInputLayout tilLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword == null) {
        break missingId;
      }

      id = R.id.til_login_password2;
      BTextInputLayout tilLoginPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword2 == null) {
        break missingId;
      }

      id = R.id.til_login_phone;
      TextInputLayout tilLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPhone == null) {
        break missingId;
      }

      id = R.id.til_sms_verify_code;
      BTextInputLayout tilSmsVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tilSmsVerifyCode == null) {
        break missingId;
      }

      id = R.id.til_sms_verify_code_wrapper;
      FrameLayout tilSmsVerifyCodeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (tilSmsVerifyCodeWrapper == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object already held in
      // regInputInfoRoot.
      return new FragmentForgotPasswordInputInfoBinding((ConstraintLayout) rootView, btnBack,
          btnSubmitForgetPassword, etLoginPassword, etLoginPassword2, etLoginPhone, etSmsVerifyCode,
          pbLoading, regInputInfoRoot, tilLoginPassword, tilLoginPassword2, tilLoginPhone,
          tilSmsVerifyCode, tilSmsVerifyCodeWrapper);
    }
    // id holds the last id assigned before the break, which is always the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
