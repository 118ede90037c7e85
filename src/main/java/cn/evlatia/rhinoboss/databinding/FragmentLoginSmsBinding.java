/*
 * Gives typed access to the views of an inflated fragment_login_sms tree. inflate creates the tree
 * detached, adds the root to parent only when asked, and always hands it to bind. bind checks the
 * required children one by one in a set order; it returns a binding only when all are present, and
 * otherwise throws NullPointerException naming the first id that was missing. The binding holds
 * only these view references.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.widget.BTextInputLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.fragment_login_sms: the phone and SMS code fields, the login button, the
 * register and forgot-password links and the progress bar, rooted in a FrameLayout.
 */
public final class FragmentLoginSmsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etLoginPhone;

  @NonNull
  public final TextInputEditText etSmsVerifyCode;

  /**
   * The root view itself, the same object that getRoot() returns.
   */
  @NonNull
  public final FrameLayout loginSmsRoot;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextInputLayout tilLoginPhone;

  /**
   * Typed as BTextInputLayout while tilLoginPhone is a stock TextInputLayout; the lookup in bind
   * casts on assignment, so a plain TextInputLayout under til_sms_verify_code throws
   * ClassCastException.
   */
  @NonNull
  public final BTextInputLayout tilSmsVerifyCode;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvReg;

  /**
   * Reached only from bind once every child has been found, so every field of a built binding
   * refers to a real view.
   */
  private FragmentLoginSmsBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etLoginPhone, @NonNull TextInputEditText etSmsVerifyCode,
      @NonNull FrameLayout loginSmsRoot, @NonNull ProgressBar pbLoading,
      @NonNull TextInputLayout tilLoginPhone, @NonNull BTextInputLayout tilSmsVerifyCode,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvReg) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etLoginPhone = etLoginPhone;
    this.etSmsVerifyCode = etSmsVerifyCode;
    this.loginSmsRoot = loginSmsRoot;
    this.pbLoading = pbLoading;
    this.tilLoginPhone = tilLoginPhone;
    this.tilSmsVerifyCode = tilSmsVerifyCode;
    this.tvForgetPassword = tvForgetPassword;
    this.tvReg = tvReg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login_sms, parent, false);
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a lookup failure leaves the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSmsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: with et_sms_verify_code missing, btn_login and et_login_phone are found, the third
    // check breaks out, and the message names et_sms_verify_code; later ids are not looked up.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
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

      // The root carries this id, so it is cast instead of looked up.
      FrameLayout loginSmsRoot = (FrameLayout) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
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

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = ViewBindings.findChildViewById(rootView, id);
      if (tvReg == null) {
        break missingId;
      }

      // The root is cast only after btn_login, et_login_phone and et_sms_verify_code are found, so
      // a missing one of those is reported before any ClassCastException from a wrong root type.
      return new FragmentLoginSmsBinding((FrameLayout) rootView, btnLogin, etLoginPhone,
          etSmsVerifyCode, loginSmsRoot, pbLoading, tilLoginPhone, tilSmsVerifyCode,
          tvForgetPassword, tvReg);
    }
    // id keeps the value assigned just before the lookup that failed, so the resource name here is
    // that view's, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
