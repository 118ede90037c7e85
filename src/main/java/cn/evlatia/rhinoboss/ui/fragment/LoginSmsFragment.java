/*
 * Runs an SMS-code login screen. The phone field feeds the view model through a formatting
 * watcher, and each observed form state enables the login button. The same update enables the code
 * field and its end icon only while the phone is valid. Tapping that icon, or the done key in the
 * code field, opens an image-code dialog, and its answer plus the phone requests an SMS whose
 * returned code id is kept for login. Login sends the RSA-encrypted phone, that code id and the
 * typed code, then saves the phone and passes tokens to onLoginSuccess. Listeners live from
 * onStart to onStop, and each network call disables the form until it ends.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginSendSmsRsp;
import cn.evlatia.rhinoboss.databinding.FragmentLoginSmsBinding;
import cn.evlatia.rhinoboss.ui.base.LoginBaseFragment;
import cn.evlatia.rhinoboss.ui.helper.AsYouTypeFormatter;
import cn.evlatia.rhinoboss.ui.helper.PhoneTextWatcher;
import cn.evlatia.rhinoboss.ui.helper.TextChangeCallback;
import cn.evlatia.rhinoboss.ui.viewmodel.LoginSmsViewModel;
import cn.evlatia.rhinoboss.ui.viewmodel.LoginSmsViewModelFactory;
import cn.evlatia.rhinoboss.ui.widget.TextDrawable;
import cn.evlatia.rhinoboss.utils.RSAUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import timber.log.Timber;

public class LoginSmsFragment extends LoginBaseFragment implements View.OnClickListener {

    private FragmentLoginSmsBinding binding;
    private LoginSmsViewModel viewModel;

    /**
     * Built in onViewCreated, so onStart and onStop depend on that having run first for the
     * current view.
     */
    private PhoneTextWatcher mPhoneTextWatcher = null;
    /**
     * Set only by onSendSmsSuccess and otherwise null; gotoLogin sends whatever it holds, and each
     * new SMS overwrites the previous id.
     */
    private String mSmsCodeId = null;

    @Override
    protected View getRootView() {
        // Valid only between onCreateView and onDestroyView, since the binding is nulled after
        // that.
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginSmsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this, new LoginSmsViewModelFactory())
                .get(LoginSmsViewModel.class);
        // The phone text reaches the view model only through loginPhoneTextChangeCallback, which
        // onStart attaches to this watcher.
        mPhoneTextWatcher = new PhoneTextWatcher(AsYouTypeFormatter.SEPARATOR_LINE);

        // The code field's end icon is drawn as text, and onStart makes tapping it request an SMS.
        TextDrawable drawable = new TextDrawable(binding.getRoot().getContext());
        drawable.setText("发送    ");
        drawable.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        binding.tilSmsVerifyCode.setEndIconDrawable(drawable);

        viewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            // The button follows the combined validity, but the code field below is driven by the
            // current phone value alone. For example, an invalid phone disables the code field and
            // its icon whatever the rest of the form holds.
            binding.btnLogin.setEnabled(loginFormState.isDataValid());

            if (viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
                binding.tilSmsVerifyCode.setEnabled(true);
                binding.tilSmsVerifyCode.setEndIconCheckable(true);
                binding.etSmsVerifyCode.setEnabled(true);
            } else {
                binding.tilSmsVerifyCode.setEnabled(false);
                binding.tilSmsVerifyCode.setEndIconCheckable(false);
                binding.etSmsVerifyCode.setEnabled(false);
            }

            // TextUtils.isEmpty treats null and "" alike; setting null clears a message left from
            // an earlier invalid phone.
            if (!TextUtils.isEmpty(loginFormState.getLoginPhoneError())) {
                binding.tilLoginPhone.setError(loginFormState.getLoginPhoneError());
            } else {
                binding.tilLoginPhone.setError(null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The watcher is attached before the prefill below, so setText on the phone field passes
        // through it like typed input.
        mPhoneTextWatcher.setTextChangedCallback(loginPhoneTextChangeCallback);
        binding.getRoot().setOnClickListener(this);
        binding.etLoginPhone.addTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.addTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        // The done action on the code field requests an SMS; it does not log in.
        binding.etSmsVerifyCode.setOnEditorActionListener(phoneOnEditorActionListener);
        binding.tilSmsVerifyCode.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSendSmsVerifyCode();
            }
        });
        binding.btnLogin.setOnClickListener(this);
        binding.tvReg.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);

        // This value is saved only after a successful login, so an empty field is prefilled with
        // the last phone that logged in; a phone typed before a restart stays.
        String loginSmsLastAccount = RBAppCache.getLoginSmsLastAccount(getContext());
        if (!TextUtils.isEmpty(loginSmsLastAccount) && TextUtils.isEmpty(binding.etLoginPhone.getText())) {
            binding.etLoginPhone.setText(loginSmsLastAccount);
        }
    }

    @Override
    public void onStop() {
        // Every listener added in onStart is removed here. Otherwise a stop and restart would add
        // the same TextWatcher a second time and each edit would be handled twice.
        mPhoneTextWatcher.setTextChangedCallback(null);
        binding.getRoot().setOnClickListener(null);
        binding.etLoginPhone.removeTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.removeTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        binding.etSmsVerifyCode.setOnEditorActionListener(null);
        binding.tilSmsVerifyCode.setEndIconOnClickListener(null);
        binding.btnLogin.setOnClickListener(null);
        binding.tvReg.setOnClickListener(null);
        binding.tvForgetPassword.setOnClickListener(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any handler still reaching binding after this would throw, which is why every listener
        // is dropped in onStop.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        Timber.tag(TAG).d("onClick");
        // A tap on the root view hides the keyboard for both fields; the other ids start their own
        // flows.
        if (v.getId() == R.id.btn_login) {
            gotoLogin();
        } else if (v.getId() == R.id.login_sms_root) {
            hideSoftKeyboard(binding.etLoginPhone);
            hideSoftKeyboard(binding.etSmsVerifyCode);
        } else if (v.getId() == R.id.tv_reg) {
            gotoReg();
        } else if (v.getId() == R.id.tv_forget_password) {
            gotoForgotPassword();
        }
    }

    private void gotoSendSmsVerifyCode() {
        // The done-key path can reach here while the end icon is disabled, so validity is checked
        // again.
        if (!viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
            return;
        }
        InputImageVerifyCodeDialogFragment dialogFragment = new InputImageVerifyCodeDialogFragment();
        dialogFragment.setOnVerifyCodeSubmitListener(new InputImageVerifyCodeDialogFragment.OnVerifyCodeSubmitListener() {
            @Override
            public void onVerifyCodeSubmit(String id, String code) {
                onSubmitVerifyCode(id, code);
            }
        });
        // Using the child manager ties the dialog to this fragment rather than to the activity.
        dialogFragment.show(getChildFragmentManager(), InputImageVerifyCodeDialogFragment.TAG);
    }

    private void onSubmitVerifyCode(String id, String code) {
        // Only an empty phone is rejected here; validity was checked before the dialog opened.
        if (TextUtils.isEmpty(viewModel.getLoginPhone().getValue())) {
            return;
        }
        // The form comes back either on completion (the third subscribe argument) or in
        // onSendSmsExp. RxJava does not call onComplete after onError, so the error path must
        // resume the UI itself.
        pauseUI();

        CommonAccountSmsLoginSendSmsReq request = new CommonAccountSmsLoginSendSmsReq
                (id, code, viewModel.getLoginPhone().getValue());

        RBApp.API.getService()
                .CommonAccountSmsLoginSendSms(request)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(response -> {
                    // An HTTP success with a body and a success flag stores the code id. A body
                    // with a failure flag shows the server message. A non-2xx status or a missing
                    // body shows a generic error.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            onSendSmsSuccess(response.body().getData().getCodeId());
                        } else {
                            onSendSmsFailed(response.body().getCode(), response.body().getMessage(), response.body().getDetail());
                        }
                    } else {
                        onSendSmsError(response.code(), response.body());
                    }
                }, this::onSendSmsExp, this::resumeUI);
    }

    private void onSendSmsSuccess(String codeId) {
        mSmsCodeId = codeId;
        binding.etSmsVerifyCode.requestFocus();
        Snackbar.make(binding.getRoot(), "短信验证码已发送！", Snackbar.LENGTH_SHORT).show();
    }

    private void onSendSmsFailed(int code, String message, String detail) {
        Timber.tag(TAG).d("onLoginError");
        // The full code, message and detail go only to the log; the user sees just the message.
        String errorMessage = String.format(Locale.SIMPLIFIED_CHINESE, "请求失败,code=%d,msg=%s,detail=%s", code, message, detail);
        Timber.tag(TAG).d(errorMessage);
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
    }

    private void onSendSmsError(int code, CommonAccountSmsLoginSendSmsRsp rsp) {
        Timber.tag(TAG).d("onLoginError");
        Snackbar.make(binding.getRoot(), "获取验证码过程出现错误，请重试！", Snackbar.LENGTH_LONG).show();
    }

    private void onSendSmsExp(Throwable e) {
        Timber.tag(TAG).d("onLoginExp");
        Timber.tag(TAG).e(e);
        Timber.tag(TAG).d("网络失败！");
        Snackbar.make(binding.getRoot(), "获取验证码过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
        // Required because onComplete, which normally restores the form, does not follow an error.
        resumeUI();
    }

    private void gotoLogin() {
        // No phone check here; login is reached only through the button, which the form state
        // enables.
        pauseUI();

        // Only the phone is encrypted; the fixed type "mobile", the code id and the typed code are
        // sent as they are.
        CommonAccountSmsLoginReq request = new CommonAccountSmsLoginReq(
                RSAUtil.RSAEncByPublic(viewModel.getLoginPhone().getValue()),
                "mobile",
                mSmsCodeId,
                viewModel.getLoginSmsVerifyCode().getValue());

        RBApp.API.getService()
                .CommonAccountSmsLogin(request)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            // The unencrypted phone is saved before onLoginSuccess and only on
                            // this path, so failures never change the prefill.
                            RBAppCache.setLoginSmsLastAccount(getContext(), viewModel.getLoginPhone().getValue());
                            onLoginSuccess(
                                    response.body().getData().getAccessToken(),
                                    response.body().getData().getRefreshToken(),
                                    response.body().getData().getClientId(),
                                    response.body().getData().getRefreshTokenExpiryTime(),
                                    response.body().getData().getUserInfo());
                        } else {
                            onLoginFailed(response.body().getCode(), response.body().getMessage(), response.body().getDetail());
                        }
                    } else {
                        onLoginError(response.code(), response.body());
                    }
                }, e -> {
                    // resumeUI is called here for the same reason as in onSendSmsExp: onComplete
                    // is skipped after an error.
                    onLoginExp(e);
                    resumeUI();
                }, this::resumeUI);
    }

    /**
     * Covers non-2xx or bodiless responses with one generic retry message; the status code and
     * body are not shown.
     */
    protected void onLoginError(int code, CommonAccountSmsLoginRsp rsp) {
        Timber.tag(TAG).d("onLoginError");
        Snackbar.make(getRootView(), "登录过程出现错误，请重试！", Snackbar.LENGTH_LONG).show();
    }

    /**
     * The phone and code layouts and the button are disabled before the base class pauses its own
     * login UI.
     */
    protected void pauseUI() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.tilLoginPhone.setEnabled(false);
        binding.tilSmsVerifyCode.setEnabled(false);
        binding.btnLogin.setEnabled(false);

        super.pauseLoginUI();
    }

    /**
     * This re-enables the code field and button regardless of phone validity until the next
     * form-state update re-applies those rules.
     */
    protected void resumeUI() {
        binding.pbLoading.setVisibility(View.GONE);
        binding.tilLoginPhone.setEnabled(true);
        binding.tilSmsVerifyCode.setEnabled(true);
        binding.btnLogin.setEnabled(true);

        super.resumeLoginUI();
    }

    @Override
    public String getTitle() {
        return "短信验证码登录";
    }

    TextView.OnEditorActionListener phoneOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            gotoSendSmsVerifyCode();
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling for
        // done still runs.
        return false;
    };

    TextChangeCallback loginPhoneTextChangeCallback = new TextChangeCallback() {
        @Override
        public void afterTextChanged(String s, boolean deleting) {
            // The deleting flag is ignored; every change is pushed to the view model.
            viewModel.updateLoginPhone(s);
        }
    };

    TextWatcher loginSmsVerifyCodeTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pushes the full code on every edit; the other two TextWatcher methods are required
            // by the interface and do nothing.
            viewModel.updateLoginSmsVerifyCode(s.toString());
        }
    };
}
