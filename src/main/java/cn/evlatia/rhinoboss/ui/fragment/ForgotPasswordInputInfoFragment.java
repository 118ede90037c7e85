/*
 * Drives a password-reset form: phone, SMS code and two password fields each feed a
 * ForgotPasswordInputInfoViewModel, whose status LiveData is observed to enable fields, show
 * errors and gate the submit button. Tapping the SMS field's end icon opens an image-code dialog,
 * and its result triggers the send-SMS request, whose success stores the returned code id in
 * mSmsCodeId. Submitting sends the phone, that stored id, the typed SMS code and the password,
 * with phone and password each passed through RSAUtil.RSAEncByPublic. Listeners are attached in
 * onStart and detached in onStop, and the binding lives only between onCreateView and
 * onDestroyView.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordSendSmsRsp;
import cn.evlatia.rhinoboss.databinding.FragmentForgotPasswordInputInfoBinding;
import cn.evlatia.rhinoboss.ui.base.LoginBaseFragment;
import cn.evlatia.rhinoboss.ui.helper.AsYouTypeFormatter;
import cn.evlatia.rhinoboss.ui.helper.PhoneTextWatcher;
import cn.evlatia.rhinoboss.ui.helper.TextChangeCallback;
import cn.evlatia.rhinoboss.ui.viewmodel.ForgotPasswordInputInfoViewModel;
import cn.evlatia.rhinoboss.ui.viewmodel.ForgotPasswordInputInfoViewModelFactory;
import cn.evlatia.rhinoboss.ui.widget.TextDrawable;
import cn.evlatia.rhinoboss.utils.RSAUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import timber.log.Timber;

public class ForgotPasswordInputInfoFragment extends LoginBaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every view access in this class goes
     * through it.
     */
    private FragmentForgotPasswordInputInfoBinding binding;
    private ForgotPasswordInputInfoViewModel viewModel;
    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onStart, so onStart and
     * onStop can use it without a null check.
     */
    private PhoneTextWatcher mPhoneTextWatcher = null;
    /**
     * Stays null until a send-SMS request succeeds, and the latest success replaces it; the submit
     * request takes whatever value it holds at that moment.
     */
    private String mSmsCodeId = null;

    @Override
    protected View getRootView() {
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return "重置密码";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentForgotPasswordInputInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The factory is passed explicitly, so the view model is built by
        // ForgotPasswordInputInfoViewModelFactory and scoped to this fragment.
        viewModel = new ViewModelProvider(this, new ForgotPasswordInputInfoViewModelFactory()).get(ForgotPasswordInputInfoViewModel.class);
        mPhoneTextWatcher = new PhoneTextWatcher(AsYouTypeFormatter.SEPARATOR_LINE);
        // The SMS field's end icon is a text drawable rather than an image, so the field shows a
        // tappable label whose click is wired in onStart.
        TextDrawable drawable = new TextDrawable(binding.getRoot().getContext());
        drawable.setText("发送    ");
        drawable.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        binding.tilSmsVerifyCode.setEndIconDrawable(drawable);

        // Runs on each status emission while the view lifecycle is active; a null status is
        // ignored and leaves the UI as it was.
        viewModel.getInputInfoStatus().observe(getViewLifecycleOwner(), status -> {
            if (status == null) {
                return;
            }

            binding.btnSubmitForgetPassword.setEnabled(status.isDataValid());
            // Phone validity alone decides whether the SMS code and both password fields accept
            // input, so nothing past the phone can be typed until the view model accepts the
            // phone.
            if (viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
                binding.tilSmsVerifyCode.setEnabled(true);
                binding.tilSmsVerifyCode.setEndIconCheckable(true);
                binding.etSmsVerifyCode.setEnabled(true);
                binding.tilLoginPassword.setEnabled(true);
                binding.etLoginPassword.setEnabled(true);
                binding.tilLoginPassword2.setEnabled(true);
                binding.etLoginPassword2.setEnabled(true);
            } else {
                binding.tilSmsVerifyCode.setEnabled(false);
                binding.tilSmsVerifyCode.setEndIconCheckable(false);
                binding.etSmsVerifyCode.setEnabled(false);
                binding.tilLoginPassword.setEnabled(false);
                binding.etLoginPassword.setEnabled(false);
                binding.tilLoginPassword2.setEnabled(false);
                binding.etLoginPassword2.setEnabled(false);
            }

            // An error string that is null or empty both clear the field's error, so the view
            // model can report "no error" either way.
            if (!TextUtils.isEmpty(status.getLoginPhoneError())) {
                binding.tilLoginPhone.setError(status.getLoginPhoneError());
            } else {
                binding.tilLoginPhone.setError(null);
            }

            if (!TextUtils.isEmpty(status.getPasswordError())) {
                binding.tilLoginPassword.setError(status.getPasswordError());
            } else {
                binding.tilLoginPassword.setError(null);
            }

            if (!TextUtils.isEmpty(status.getRePasswordError())) {
                binding.tilLoginPassword2.setError(status.getRePasswordError());
            } else {
                binding.tilLoginPassword2.setError(null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each registration here has a matching removal in onStop; text-changed listeners
        // accumulate, so dropping a removal would deliver every keystroke twice after the next
        // stop and start.
        mPhoneTextWatcher.setTextChangedCallback(loginPhoneTextChangeCallback);
        binding.getRoot().setOnClickListener(this);
        binding.etLoginPhone.addTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.addTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        binding.etSmsVerifyCode.setOnEditorActionListener(phoneOnEditorActionListener);
        binding.tilSmsVerifyCode.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSendSmsVerifyCode();
            }
        });
        binding.etLoginPassword.addTextChangedListener(passwordTextChangeListener);
        binding.etLoginPassword2.addTextChangedListener(rePasswordTextChangeListener);
        binding.btnSubmitForgetPassword.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        // Detaches in the same set as onStart before calling super, so no view-model update
        // arrives while the fragment is stopped.
        mPhoneTextWatcher.setTextChangedCallback(null);
        binding.getRoot().setOnClickListener(null);
        binding.etLoginPhone.removeTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.removeTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        binding.etSmsVerifyCode.setOnEditorActionListener(null);
        binding.tilSmsVerifyCode.setEndIconOnClickListener(null);
        binding.etLoginPassword.removeTextChangedListener(passwordTextChangeListener);
        binding.etLoginPassword2.removeTextChangedListener(rePasswordTextChangeListener);
        binding.btnSubmitForgetPassword.setOnClickListener(null);
        binding.btnBack.setOnClickListener(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Released after super.onDestroyView so the fragment does not hold the destroyed view
        // tree.
        binding = null;
    }

    /**
     * Handles the submit button, the root layout and the back button; any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        Timber.tag(TAG).d("onClick");
        if (view.getId() == R.id.btn_submit_forget_password) {
            gotoSubmitForgotPassword();
        } else if (view.getId() == R.id.reg_input_info_root) {
            // A tap on the empty root area hides the keyboard for the phone and SMS fields; the
            // password fields are not included.
            hideSoftKeyboard(binding.etLoginPhone);
            hideSoftKeyboard(binding.etSmsVerifyCode);
        } else if (view.getId() == R.id.btn_back) {
            finishActivity();
        }
    }


    /**
     * Returning false leaves the editor action unconsumed, so the platform's default handling for
     * the SMS field still runs.
     */
    TextView.OnEditorActionListener phoneOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            return false;
        }
    };

    /**
     * Silently does nothing for an invalid phone; otherwise the dialog's submit callback carries
     * the image code id and typed code on to onSubmitVerifyCode.
     */
    private void gotoSendSmsVerifyCode() {
        if (!viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
            return;
        }

        //弹出图形验证码输入框
        InputImageVerifyCodeDialogFragment inputImageVerifyCodeDialogFragment = new InputImageVerifyCodeDialogFragment();
        inputImageVerifyCodeDialogFragment.setOnVerifyCodeSubmitListener(new InputImageVerifyCodeDialogFragment.OnVerifyCodeSubmitListener() {
            @Override
            public void onVerifyCodeSubmit(String codeId, String verifyCode) {
                onSubmitVerifyCode(codeId, verifyCode);
            }
        });
        inputImageVerifyCodeDialogFragment.show(getChildFragmentManager(), InputImageVerifyCodeDialogFragment.TAG);
    }

    private void onSubmitVerifyCode(String codeId, String verifyCode) {
        // Input stays disabled until the request completes or fails; onSendSmsExp resumes it on a
        // failure.
        pauseUI();

        // The phone is sent as the view model holds it, without the RSAUtil step that the submit
        // request applies.
        CommonAccountForgotPasswordSendSmsReq req = new CommonAccountForgotPasswordSendSmsReq(codeId, verifyCode, viewModel.getLoginPhone().getValue());
        RBApp.API.getService().CommonAccountForgotPasswordSendSms(req)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(response -> {

                            // Three outcomes: a body whose isSuccess is true, a body reporting
                            // failure with code, message and detail, or a non-successful response
                            // or missing body, which goes to onSendSmsError.
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    onSendSmsSuccess(response.body().getData().getCodeId());
                                } else {
                                    onSendSmsFailed(response.body().getCode(), response.body().getMessage(), response.body().getDetail());
                                }
                            } else {
                                onSendSmsError(response.code(), response.body());
                            }
                        },
                        this::onSendSmsExp, this::resumeUI);
    }

    /**
     * Moving focus to the SMS field lets the user type the received code straight away.
     */
    private void onSendSmsSuccess(String codeId) {
        mSmsCodeId = codeId;
        binding.etSmsVerifyCode.requestFocus();
        Snackbar.make(binding.getRoot(), "短信验证码已发送！", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The full code, message and detail go only to the log; the user sees just the server message.
     */
    private void onSendSmsFailed(int code, String msg, String detail) {
        Timber.tag(TAG).d("onLoginError");
        String message = String.format(Locale.SIMPLIFIED_CHINESE, "请求失败,code=%d,msg=%s,detail=%s", code, msg, detail);
        Timber.tag(TAG).d(message);
        Snackbar.make(binding.getRoot(), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Neither the HTTP code nor the body is used; the user gets a fixed retry message.
     */
    private void onSendSmsError(int code, CommonAccountForgotPasswordSendSmsRsp response) {
        Timber.tag(TAG).d("onLoginError");
        Snackbar.make(binding.getRoot(), "获取验证码过程出现错误，请重试！", Snackbar.LENGTH_LONG).show();
    }

    private void onSendSmsExp(Throwable exp) {
        Timber.tag(TAG).d("onLoginExp");
        Timber.tag(TAG).e(exp);
        Timber.tag(TAG).d("网络失败！");
        Snackbar.make(binding.getRoot(), "获取验证码过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
        resumeUI();
    }

    /**
     * The phone watcher hands this callback the phone text, which is forwarded on every change;
     * this update is what makes the status observer re-gate the other fields.
     */
    TextChangeCallback loginPhoneTextChangeCallback = new TextChangeCallback() {
        @Override
        public void afterTextChanged(String phone, boolean deleting) {
            // deleting is ignored. Every change is forwarded.
            viewModel.updateLoginPhone(phone);
        }
    };

    /**
     * Only afterTextChanged is used; the other two methods are required by TextWatcher and left
     * empty, likewise in the two password watchers below.
     */
    TextWatcher loginSmsVerifyCodeTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.updateLoginSmsVerifyCode(s.toString());
        }
    };

    TextWatcher passwordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each password field reports to its own view-model setter, so comparing the two
            // entries happens in the view model, which reports it as the re-password error.
            viewModel.updatePassword(s.toString());
        }
    };

    TextWatcher rePasswordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.updateRePassword(s.toString());
        }
    };

    /**
     * Returns without any message when the phone or password is empty; the SMS code and mSmsCodeId
     * are not checked here and are sent as they are, null included.
     */
    void gotoSubmitForgotPassword() {
        if (TextUtils.isEmpty(viewModel.getLoginPhone().getValue())) {
            return;
        }

        if (TextUtils.isEmpty(viewModel.getPassword().getValue())) {
            return;
        }

        pauseUI();

        // Constructor order is encrypted phone, SMS code id, SMS code, encrypted password.
        CommonAccountForgotPasswordReq req = new CommonAccountForgotPasswordReq(
                RSAUtil.RSAEncByPublic(viewModel.getLoginPhone().getValue()),
                mSmsCodeId,
                viewModel.getLoginSmsVerifyCode().getValue(),
                RSAUtil.RSAEncByPublic(viewModel.getPassword().getValue())
        );
        RBApp.API.getService().CommonAccountForgotPassword(req)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(response -> {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    onRegSuccess();
                                } else {
                                    onRegFailed(response.body().getCode(), response.body().getMessage(), response.body().getDetail());
                                }
                            } else {
                                onRegError(response.code(), response.body());
                            }
                        },
                        this::onRegExp, this::resumeUI);
    }

    /**
     * The indefinite snackbar stays until its action is tapped, and that action finishes the
     * activity so the user returns to log in.
     */
    private void onRegSuccess() {
        Timber.tag(TAG).d("onRegSuccess");
        Snackbar.make(getRootView(), "重置密码成功，请登录！", Snackbar.LENGTH_INDEFINITE)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishActivity();
                    }
                })
                .show();
    }

    /**
     * Also indefinite and finishes the activity when confirmed, so an HTTP-level failure ends the
     * reset flow instead of letting the user retry on this screen.
     */
    protected void onRegError(int code, CommonAccountForgotPasswordRsp response) {
        Timber.tag(TAG).d("onRegError");

        Snackbar.make(getRootView(), "重置密码过程出现错误，请重试！", Snackbar.LENGTH_INDEFINITE)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishActivity();
                    }
                })
                .show();
    }

    /**
     * Unlike onRegError, a business failure shows the server message briefly and leaves the form
     * open for another attempt.
     */
    protected void onRegFailed(int code, String msg, String detail) {
        Timber.tag(TAG).d("onRegFailed");
        String message = String.format(Locale.SIMPLIFIED_CHINESE, "请求失败,code=%d,msg=%s,detail=%s", code, msg, detail);
        Timber.tag(TAG).d(message);
        Snackbar.make(getRootView(), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Ends the reset with a fixed message and restores the inputs so the user can submit again.
     */
    protected void onRegExp(Throwable exp) {
        Timber.tag(TAG).d("onRegExp");
        Timber.tag(TAG).e(exp);
        Timber.tag(TAG).d("网络失败！");
        Snackbar.make(getRootView(), "重置密码过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
        resumeUI();
    }

    /**
     * Shows the progress bar and disables the phone, SMS and submit controls before handing on to
     * the base class's pauseLoginUI.
     */
    protected void pauseUI() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.tilLoginPhone.setEnabled(false);
        binding.tilSmsVerifyCode.setEnabled(false);
        binding.btnSubmitForgetPassword.setEnabled(false);
        super.pauseLoginUI();
    }

    /**
     * Re-enables the phone and SMS controls; the submit button follows the view model's last
     * status. The next status emission reapplies the phone-based gating.
     */
    protected void resumeUI() {
        binding.pbLoading.setVisibility(View.GONE);
        binding.tilLoginPhone.setEnabled(true);
        binding.tilSmsVerifyCode.setEnabled(true);
        // A null status counts as invalid, so before the first emission the button stays disabled.
        binding.btnSubmitForgetPassword.setEnabled(viewModel.getInputInfoStatus().getValue() != null
                && viewModel.getInputInfoStatus().getValue().isDataValid());
        super.resumeLoginUI();
    }
}
