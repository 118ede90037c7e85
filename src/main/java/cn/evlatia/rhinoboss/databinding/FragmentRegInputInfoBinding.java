/*
 * Binds the views of the fragment_reg_input_info layout into typed public fields, so callers reach
 * each view without their own id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up fourteen child views by id, takes the root itself by cast, and
 * creates the holder only when every lookup has succeeded. If any view is absent it throws
 * instead, so a caller never gets a partly filled holder. The root is kept twice, as rootView and
 * as regInputInfoRoot.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.widget.BTextInputLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegInputInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as regInputInfoRoot because bind passes the one
   * cast root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnReg;

  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final TextInputEditText etLoginPassword2;

  @NonNull
  public final TextInputEditText etLoginPhone;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etSmsVerifyCode;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Not found by id: bind casts the root view it was given, so this field and getRoot() refer to
   * one view.
   */
  @NonNull
  public final FrameLayout regInputInfoRoot;

  /**
   * Three of the layouts are BTextInputLayout while tilLoginPhone and tilName are plain
   * TextInputLayout. The typed assignment in bind casts each found view, so the view class in the
   * layout must fit the field type or bind throws ClassCastException.
   */
  @NonNull
  public final BTextInputLayout tilLoginPassword;

  @NonNull
  public final BTextInputLayout tilLoginPassword2;

  @NonNull
  public final TextInputLayout tilLoginPhone;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final BTextInputLayout tilSmsVerifyCode;

  @NonNull
  public final FrameLayout tilSmsVerifyCodeWrapper;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all
   * fourteen lookups returned non-null views.
   */
  private FragmentRegInputInfoBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnReg, @NonNull TextInputEditText etLoginPassword,
      @NonNull TextInputEditText etLoginPassword2, @NonNull TextInputEditText etLoginPhone,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etSmsVerifyCode,
      @NonNull ProgressBar pbLoading, @NonNull FrameLayout regInputInfoRoot,
      @NonNull BTextInputLayout tilLoginPassword, @NonNull BTextInputLayout tilLoginPassword2,
      @NonNull TextInputLayout tilLoginPhone, @NonNull TextInputLayout tilName,
      @NonNull BTextInputLayout tilSmsVerifyCode, @NonNull FrameLayout tilSmsVerifyCodeWrapper) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReg = btnReg;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPassword2 = etLoginPassword2;
    this.etLoginPhone = etLoginPhone;
    this.etName = etName;
    this.etSmsVerifyCode = etSmsVerifyCode;
    this.pbLoading = pbLoading;
    this.regInputInfoRoot = regInputInfoRoot;
    this.tilLoginPassword = tilLoginPassword;
    this.tilLoginPassword2 = tilLoginPassword2;
    this.tilLoginPhone = tilLoginPhone;
    this.tilName = tilName;
    this.tilSmsVerifyCode = tilSmsVerifyCode;
    this.tilSmsVerifyCodeWrapper = tilSmsVerifyCodeWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentRegInputInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView runs on it
   * directly.
   */
  @NonNull
  public static FragmentRegInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is always false, so the inflater can build layout
    // params for the root from the parent. Attaching, if requested, happens on the next step.
    View root = inflater.inflate(R.layout.fragment_reg_input_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegInputInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each break leaves this labeled block, skipping the return and landing on the throw after it.
    // A normal pass through the block ends in that return.
    missingId: {
      // id always holds the last id tried. For example, if btn_back is found but btn_reg is not,
      // the break leaves id equal to R.id.btn_reg, and the exception below names that view.
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_reg;
      MaterialButton btnReg = ViewBindings.findChildViewById(rootView, id);
      if (btnReg == null) {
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

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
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

      // The root must be a FrameLayout, or this cast throws ClassCastException before the
      // remaining lookups run.
      FrameLayout regInputInfoRoot = (FrameLayout) rootView;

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

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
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

      return new FragmentRegInputInfoBinding((FrameLayout) rootView, btnBack, btnReg,
          etLoginPassword, etLoginPassword2, etLoginPhone, etName, etSmsVerifyCode, pbLoading,
          regInputInfoRoot, tilLoginPassword, tilLoginPassword2, tilLoginPhone, tilName,
          tilSmsVerifyCode, tilSmsVerifyCodeWrapper);
    }
    // Only reached through a break. The id becomes its full resource name, such as
    // "cn.evlatia.rhinoboss:id/btn_reg", so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks any one of the fourteen ids fails at bind time, not
    // later when the missing field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
