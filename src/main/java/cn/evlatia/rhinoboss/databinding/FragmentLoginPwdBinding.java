/*
 * Wraps an inflated fragment_login_pwd tree so callers reach its views through typed final fields
 * instead of repeated findViewById calls. inflate builds the tree without attaching it, optionally
 * adds the root to parent, then passes it to bind. bind looks up each required child in a fixed
 * order and either builds the binding or throws NullPointerException naming the first id it could
 * not find. The binding holds nothing beyond these view references.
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
 * Binding for R.layout.fragment_login_pwd: the account and password fields, the login button, the
 * register and forgot-password links and the progress bar, rooted in a FrameLayout.
 */
public final class FragmentLoginPwdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final TextInputEditText etLoginPhone;

  /**
   * The root view itself, the same object that getRoot() returns.
   */
  @NonNull
  public final FrameLayout loginPwdRoot;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Typed as BTextInputLayout, unlike the phone field's TextInputLayout; the generic lookup in
   * bind casts on assignment, so a plain TextInputLayout under til_login_password throws
   * ClassCastException.
   */
  @NonNull
  public final BTextInputLayout tilLoginPassword;

  @NonNull
  public final TextInputLayout tilLoginPhone;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvReg;

  /**
   * Private and called only from bind after every lookup has succeeded, so no field of a built
   * binding is ever null.
   */
  private FragmentLoginPwdBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etLoginPassword, @NonNull TextInputEditText etLoginPhone,
      @NonNull FrameLayout loginPwdRoot, @NonNull ProgressBar pbLoading,
      @NonNull BTextInputLayout tilLoginPassword, @NonNull TextInputLayout tilLoginPhone,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvReg) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhone = etLoginPhone;
    this.loginPwdRoot = loginPwdRoot;
    this.pbLoading = pbLoading;
    this.tilLoginPassword = tilLoginPassword;
    this.tilLoginPhone = tilLoginPhone;
    this.tvForgetPassword = tvForgetPassword;
    this.tvReg = tvReg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and the attach step
    // never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login_pwd, parent, false);
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if btn_login and tv_reg are both absent, the check on btn_login breaks out first,
    // so the message names btn_login and tv_reg is never looked up.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      TextInputEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      TextInputEditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhone == null) {
        break missingId;
      }

      // The root carries this id, so it is cast instead of looked up.
      FrameLayout loginPwdRoot = (FrameLayout) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.til_login_password;
      BTextInputLayout tilLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword == null) {
        break missingId;
      }

      id = R.id.til_login_phone;
      TextInputLayout tilLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPhone == null) {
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

      // The root is cast only after the first three lookups, so a layout whose root is not a
      // FrameLayout and that also lacks btn_login reports the missing id rather than a
      // ClassCastException.
      return new FragmentLoginPwdBinding((FrameLayout) rootView, btnLogin, etLoginPassword,
          etLoginPhone, loginPwdRoot, pbLoading, tilLoginPassword, tilLoginPhone, tvForgetPassword,
          tvReg);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns it into
    // that view's name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
