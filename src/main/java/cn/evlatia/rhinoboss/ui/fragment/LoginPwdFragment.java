/*
 * Runs the account-and-password login form. Text watchers push each edit into a LoginPwdViewModel,
 * whose form state enables the login button and shows field errors. gotoLogin checks the values
 * and, when needVerifyCode is set, first shows InputImageVerifyCodeDialogFragment. Either way,
 * onSubmitVerifyCode sends the RSA-encrypted name and password along with any captcha id and text.
 * Results go to onLoginSuccess, onLoginFailed, onLoginExp or onLoginError, and a successful login
 * stores the name as the last account. Listeners are attached in onStart and removed in onStop,
 * and pauseUI/resumeUI lock the form around the request.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginRsp;
import cn.evlatia.rhinoboss.databinding.FragmentLoginPwdBinding;
import cn.evlatia.rhinoboss.ui.base.LoginBaseFragment;
import cn.evlatia.rhinoboss.ui.helper.AsYouTypeFormatter;
import cn.evlatia.rhinoboss.ui.helper.PhoneTextWatcher;
import cn.evlatia.rhinoboss.ui.helper.TextChangeCallback;
import cn.evlatia.rhinoboss.ui.viewmodel.LoginPwdViewModel;
import cn.evlatia.rhinoboss.ui.viewmodel.LoginPwdViewModelFactory;
import cn.evlatia.rhinoboss.utils.RSAUtil;

import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public class LoginPwdFragment extends LoginBaseFragment implements View.OnClickListener {

    private FragmentLoginPwdBinding binding;

    private LoginPwdViewModel viewModel;

    private PhoneTextWatcher mPhoneTextWatcher = null;
    /**
     * When true, gotoLogin shows the captcha dialog before submitting. When false, it submits with
     * a null code id and a null code.
     */
    boolean needVerifyCode = false; // 默认不需要验证码

    /**
     * Attached to the password field, so the IME Done action starts a login. Returning false
     * leaves the event unconsumed, so the editor's own Done handling also runs.
     */
    TextView.OnEditorActionListener phoneOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            gotoLogin();
        }
        return false;
    };

    /**
     * Forwards text reported by mPhoneTextWatcher to the view model. It is connected to that
     * watcher only between onStart and onStop.
     */
    TextChangeCallback loginPhoneTextChangeCallback = new TextChangeCallback(){
        @Override
        public void afterTextChanged(String text, boolean deleting) {
            viewModel.updateLoginName(text);
        }
    };

    /**
     * Sends the phone field's raw text to the view model after every edit. The empty before and on
     * methods exist only to satisfy the TextWatcher interface.
     */
    TextWatcher loginPhoneTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.updateLoginName(s.toString());
        }
    };

    /**
     * Works like the phone watcher but for the password, so the view model holds the field's
     * current text for validation and for the request.
     */
    TextWatcher loginPasswordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.updateLoginPassword(s.toString());
        }
    };


    /**
     * Used for the Snackbar in onLoginError. It reads binding, so it works only while the view
     * exists.
     */
    @Override
    protected View getRootView() {
        return binding.getRoot();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoginPwdBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment rather than its view, so typed values and form state outlive a
        // recreated view.
        viewModel = new ViewModelProvider(this, new LoginPwdViewModelFactory())
                .get(LoginPwdViewModel.class);

        // Observed with the view lifecycle owner, so updates stop with the view and a recreated
        // view registers a fresh observer instead of stacking a second one.
        viewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            // The login button follows isDataValid. An empty error string counts as no error and
            // clears that field's error.
            binding.btnLogin.setEnabled(loginFormState.isDataValid());
            if (!TextUtils.isEmpty(loginFormState.getLoginNameError())) {
                binding.tilLoginPhone.setError(loginFormState.getLoginNameError());
            } else {
                binding.tilLoginPhone.setError(null);
            }
            if (!TextUtils.isEmpty(loginFormState.getLoginPasswordError())) {
                binding.tilLoginPassword.setError(loginFormState.getLoginPasswordError());
            } else {
                binding.tilLoginPassword.setError(null);
            }
        });

        viewModel.getLoginResult().observe(getViewLifecycleOwner(), loginResult -> {
            if (loginResult == null) {
                return;
            }
            // Hides the loading bar whenever a login result is posted.
            binding.pbLoading.setVisibility(View.GONE);
            loginResult.getError();
            loginResult.getSuccess();
        });

        // Created once per view, with the line separator from AsYouTypeFormatter.
        mPhoneTextWatcher = new PhoneTextWatcher(AsYouTypeFormatter.SEPARATOR_LINE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPhoneTextWatcher.setTextChangedCallback(loginPhoneTextChangeCallback);

        binding.getRoot().setOnClickListener(this);

        // addTextChangedListener adds a watcher rather than replacing one. The matching removal in
        // onStop keeps each watcher registered exactly once across repeated start and stop cycles.
        binding.etLoginPhone.addTextChangedListener(loginPhoneTextChangeListener);
        binding.etLoginPassword.addTextChangedListener(loginPasswordTextChangeListener);

        binding.etLoginPassword.setOnEditorActionListener(phoneOnEditorActionListener);

        binding.btnLogin.setOnClickListener(this);
        binding.tvReg.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);

        // The text watchers are attached above, so setting the remembered account here also pushes
        // it to the view model and triggers validation. Only an empty field is filled, so an account
        // typed before a restart stays.
        String lastAccount = RBAppCache.getLoginPwdLastAccount(getContext());
        if (!TextUtils.isEmpty(lastAccount) && TextUtils.isEmpty(binding.etLoginPhone.getText())){
            binding.etLoginPhone.setText(lastAccount);
        }
    }

    @Override
    public void onStop() {
        // Undoes onStart, so no callback reaches the view model or the click handlers while the
        // fragment is stopped.
        mPhoneTextWatcher.setTextChangedCallback(null);

        binding.getRoot().setOnClickListener(null);

        binding.etLoginPhone.removeTextChangedListener(loginPhoneTextChangeListener);
        binding.etLoginPassword.removeTextChangedListener(loginPasswordTextChangeListener);

        binding.etLoginPassword.setOnEditorActionListener(null);

        binding.btnLogin.setOnClickListener(null);
        binding.tvReg.setOnClickListener(null);
        binding.tvForgetPassword.setOnClickListener(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, which is why listeners that touch binding are already cleared in
        // onStop.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        Timber.tag(TAG).d("onClick");
        if (v.getId() == R.id.btn_login) {
            // todo 较为机密的操作是不是需要重新验证用户身份
            gotoLogin();
        } else if (v.getId() == R.id.login_pwd_root) {
            // Tapping empty space on the root layout hides the keyboard for both fields.
            hideSoftKeyboard(binding.etLoginPhone);
            hideSoftKeyboard(binding.etLoginPassword);
        } else if (v.getId() == R.id.tv_reg) {
            gotoReg();
        } else if (v.getId() == R.id.tv_forget_password) {
            gotoForgotPassword();
        }
    }

    private void gotoLogin() {
        // Returns silently when either value is null or empty. Any field messages come from the
        // form state observer, not from here.
        if (viewModel.getLoginName().getValue() == null || TextUtils.isEmpty(viewModel.getLoginName().getValue())) {
            return;
        }
        if (viewModel.getLoginPassword().getValue() == null || TextUtils.isEmpty(viewModel.getLoginPassword().getValue())) {
            return;
        }
        hideSoftKeyboard(binding.etLoginPhone);
        hideSoftKeyboard(binding.etLoginPassword);
        // Only valid data proceeds; otherwise focus moves to the password field.
        if (viewModel.isDataValid()) {
            if (needVerifyCode) {
                InputImageVerifyCodeDialogFragment inputVerifyCode = new InputImageVerifyCodeDialogFragment();
                // The dialog calls back with its code id and typed text, then dismisses itself.
                inputVerifyCode.setOnVerifyCodeSubmitListener(this::onSubmitVerifyCode);
                inputVerifyCode.show(this.getChildFragmentManager(), InputImageVerifyCodeDialogFragment.TAG);
            } else {
                // Without the captcha step, both the code id and the code are null in the request.
                onSubmitVerifyCode(null, null);
            }
        } else {
            binding.etLoginPassword.requestFocus();
        }
    }


    private void onSubmitVerifyCode(String codeId, String code) {
        // Locks the form first, so the login button cannot send a second request while one is in
        // flight.
        pauseUI();
        // The name and password are each encrypted with the public key. The code id and code are
        // sent as given, and the login type is fixed to "mobile".
        CommonAccountLoginReq req = new CommonAccountLoginReq(
                RSAUtil.RSAEncByPublic(viewModel.getLoginName().getValue()),
                RSAUtil.RSAEncByPublic(viewModel.getLoginPassword().getValue()),
                "mobile",
                code,
                codeId
        );
        RBApp.API.getService().CommonAccountLogin(req)
                .compose(compose(LoginPwdFragment.this, Lifecycle.Event.ON_PAUSE))
                .subscribe(
                        response -> {
                            // An HTTP failure or a missing body goes to onLoginError with the HTTP
                            // status. A body whose isSuccess is false goes to onLoginFailed with
                            // the server's code, message and detail.
                            if (!response.isSuccessful() || response.body() == null) {
                                onLoginError(response.code(), response.body());
                                return;
                            }
                            if (response.body().isSuccess()) {
                                // Stores the unencrypted name from the view model. onStart later
                                // puts it into an empty phone field.
                                RBAppCache.setLoginPwdLastAccount(getContext(), viewModel.getLoginName().getValue());
                                onLoginSuccess(
                                        response.body().getData().getAccessToken(),
                                        response.body().getData().getRefreshToken(),
                                        response.body().getData().getClientId(),
                                        response.body().getData().getRefreshTokenExpiryTime(),
                                        response.body().getData().getUserInfo()
                                );
                            } else {
                                onLoginFailed(
                                        response.body().getCode(),
                                        response.body().getMessage(),
                                        response.body().getDetail()
                                );
                            }
                        },
                        error -> {
                            // The form unlocks in both paths: after a thrown error, resumeUI runs
                            // here once onLoginExp has handled it; after a handled response, the
                            // completion callback runs it.
                            onLoginExp(error);
                            resumeUI();
                        },
                        () -> resumeUI()
                );
    }

    /**
     * Shows one generic retry message whatever the status code or body.
     */
    protected void onLoginError(int code, CommonAccountLoginRsp rsp) {
        Timber.tag(TAG).d("onLoginError");
        Snackbar.make(
                getRootView(),
                "登录过程出现错误，请重试！",
                Snackbar.LENGTH_LONG
        ).show();
    }


    protected void pauseUI() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.tilLoginPhone.setEnabled(false);
        binding.tilLoginPassword.setEnabled(false);
        binding.btnLogin.setEnabled(false);
        // Also calls the base class's pauseLoginUI after this form's own fields are disabled.
        // resumeUI mirrors this with resumeLoginUI.
        super.pauseLoginUI();
    }

    protected void resumeUI() {
        binding.pbLoading.setVisibility(View.GONE);
        binding.tilLoginPhone.setEnabled(true);
        binding.tilLoginPassword.setEnabled(true);
        binding.btnLogin.setEnabled(true);
        super.resumeLoginUI();
    }

    @Override
    public String getTitle() {
        return "账号密码登录";
    }



}
