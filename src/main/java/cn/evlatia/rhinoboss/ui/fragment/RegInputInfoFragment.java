/*
 * Drives the registration form: text watchers push each field's text into a fragment-scoped view
 * model, and an observer of its input status turns the form's fields, register button and error
 * hints on and off. Sending an SMS code first opens InputImageVerifyCodeDialogFragment; once it
 * submits a code id and code, the phone number is posted and the returned code id is kept in
 * mSmsCodeId. Registering posts that id with the typed SMS code, the name and the RSA-encrypted
 * phone and password. Listeners are attached in onStart and removed in onStop, and the binding is
 * valid only between onCreateView and onDestroyView. Both requests lock the form with pauseUI and
 * unlock it with resumeUI on completion or error.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsRsp;
import cn.evlatia.rhinoboss.data.model.UserInfoModel;
import cn.evlatia.rhinoboss.databinding.FragmentRegInputInfoBinding;
import cn.evlatia.rhinoboss.ui.activity.SplashActivity;
import cn.evlatia.rhinoboss.ui.base.LoginBaseFragment;
import cn.evlatia.rhinoboss.ui.helper.AsYouTypeFormatter;
import cn.evlatia.rhinoboss.ui.helper.PhoneTextWatcher;
import cn.evlatia.rhinoboss.ui.helper.TextChangeCallback;
import cn.evlatia.rhinoboss.ui.viewmodel.RegInputInfoViewModel;
import cn.evlatia.rhinoboss.ui.viewmodel.RegInputInfoViewModelFactory;
import cn.evlatia.rhinoboss.ui.widget.TextDrawable;
import cn.evlatia.rhinoboss.utils.RSAUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import timber.log.Timber;

public class RegInputInfoFragment extends LoginBaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every method that reaches a view through
     * it must run while the view exists.
     */
    private FragmentRegInputInfoBinding binding;
    /**
     * Obtained in onViewCreated; the listeners that call it are only attached in onStart, which
     * always follows, so they never see it unset.
     */
    private RegInputInfoViewModel viewModel;

    /**
     * Built in onViewCreated and attached to the phone field in onStart; it reports formatted text
     * through loginPhoneTextChangeCallback.
     */
    private PhoneTextWatcher mPhoneTextWatcher = null;
    /**
     * Code id returned by a successful SMS send. It stays null until one succeeds, each later
     * success overwrites it, and gotoRegReq sends it as it stands.
     */
    private String mSmsCodeId = null;

    @Override
    protected View getRootView() {
        // Returns the inflated layout root; the snackbars here use it, so it must not be called
        // after onDestroyView has cleared the binding.
        return binding.getRoot();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        binding = FragmentRegInputInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keyed to this fragment, so the same view model instance comes back across configuration
        // changes while the fragment lives; the factory constructs it.
        viewModel = new ViewModelProvider(this,
                new RegInputInfoViewModelFactory())
                .get(RegInputInfoViewModel.class);

        // 自动按键盘格式化
        mPhoneTextWatcher = new PhoneTextWatcher(AsYouTypeFormatter.SEPARATOR_LINE);

        // 发送验证码按钮
        TextDrawable drawable = new TextDrawable(binding.getRoot().getContext());
        // The send label is drawn as the SMS field's end icon rather than as a separate button;
        // its click handler is attached in onStart and leads to gotoSendSmsVerifyCode.
        drawable.setText("发送    ");
        drawable.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        binding.tilSmsVerifyCode.setEndIconDrawable(drawable);

        // 按钮状态
        viewModel.getInputInfoStatus().observe(getViewLifecycleOwner(), regInputInfoStatus -> {
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed;
            // a null status leaves the form as it is.
            if (regInputInfoStatus == null) {
                return;
            }

            // The register button follows the status's overall validity alone, independently of
            // the phone check below.
            binding.btnReg.setEnabled(regInputInfoStatus.isDataValid());

            // 手机号合规才给下一步输入框提供可用
            if (viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
                binding.tilSmsVerifyCode.setEnabled(true);
                binding.tilSmsVerifyCode.setEndIconCheckable(true);
                binding.etSmsVerifyCode.setEnabled(true);
                binding.tilName.setEnabled(true);
                binding.etName.setEnabled(true);
                binding.tilLoginPassword.setEnabled(true);
                binding.etLoginPassword.setEnabled(true);
                binding.tilLoginPassword2.setEnabled(true);
                binding.etLoginPassword2.setEnabled(true);
            } else {
                binding.tilSmsVerifyCode.setEnabled(false);
                binding.tilSmsVerifyCode.setEndIconCheckable(false);
                binding.etSmsVerifyCode.setEnabled(false);
                binding.tilName.setEnabled(false);
                binding.etName.setEnabled(false);
                binding.tilLoginPassword.setEnabled(false);
                binding.etLoginPassword.setEnabled(false);
                binding.tilLoginPassword2.setEnabled(false);
                binding.etLoginPassword2.setEnabled(false);
            }

            // 错误提示语
            if (!TextUtils.isEmpty(regInputInfoStatus.getLoginPhoneError())) {
                binding.tilLoginPhone.setError(regInputInfoStatus.getLoginPhoneError());
            } else {
                binding.tilLoginPhone.setError(null);
            }
            if (!TextUtils.isEmpty(regInputInfoStatus.getNameError())) {
                binding.tilName.setError(regInputInfoStatus.getNameError());
            } else {
                binding.tilName.setError(null);
            }
            if (!TextUtils.isEmpty(regInputInfoStatus.getPasswordError())) {
                binding.tilLoginPassword.setError(regInputInfoStatus.getPasswordError());
            } else {
                binding.tilLoginPassword.setError(null);
            }
            if (!TextUtils.isEmpty(regInputInfoStatus.getRePasswordError())) {
                binding.tilLoginPassword2.setError(regInputInfoStatus.getRePasswordError());
            } else {
                binding.tilLoginPassword2.setError(null);
            }

        });

    }

    @Override
    public void onStart() {

        super.onStart();

        // The callback is set before the watcher is attached, so the first formatted change
        // already reaches the view model.
        mPhoneTextWatcher.setTextChangedCallback(loginPhoneTextChangeCallback);

        // Root clicks go to onClick, where they hide the keyboard.
        binding.getRoot().setOnClickListener(this);
        binding.etLoginPhone.addTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.addTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        binding.etSmsVerifyCode.setOnEditorActionListener(phoneOnEditorActionListener);
        // A new anonymous listener is made on every onStart and cleared in onStop.
        binding.tilSmsVerifyCode.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSendSmsVerifyCode();
            }

        });
        binding.etName.addTextChangedListener(twNameTextChangeListener);
        binding.etLoginPassword.addTextChangedListener(passwordTextChangeListener);
        binding.etLoginPassword2.addTextChangedListener(rePasswordTextChangeListener);
        binding.btnReg.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);

    }

    @Override
    public void onStop() {

        // Mirrors onStart one for one, so no listener or callback stays attached while the
        // fragment is stopped.
        mPhoneTextWatcher.setTextChangedCallback(null);
        binding.getRoot().setOnClickListener(null);
        binding.etLoginPhone.removeTextChangedListener(mPhoneTextWatcher);
        binding.etSmsVerifyCode.removeTextChangedListener(loginSmsVerifyCodeTextChangeListener);
        binding.etSmsVerifyCode.setOnEditorActionListener(null);
        binding.tilSmsVerifyCode.setEndIconOnClickListener(null);
        binding.etName.removeTextChangedListener(twNameTextChangeListener);
        binding.etLoginPassword.removeTextChangedListener(passwordTextChangeListener);
        binding.etLoginPassword2.removeTextChangedListener(rePasswordTextChangeListener);
        binding.btnReg.setOnClickListener(null);
        binding.btnBack.setOnClickListener(null);

        super.onStop();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Dropping the binding keeps the fragment from holding views after they are destroyed; the
        // view model and listener fields stay.
        binding = null;

    }

    @Override
    public void onClick(View v) {
        Timber.tag(TAG).d("onClick");
        // Dispatches on view id; any other id does nothing.
        if (v.getId() == R.id.btn_reg) {
            gotoRegReq();
        } else if (v.getId() == R.id.reg_input_info_root) {
            // A tap on the background hides the keyboard, addressed through the phone and SMS
            // fields only.
            hideSoftKeyboard(binding.etLoginPhone);
            hideSoftKeyboard(binding.etSmsVerifyCode);
        } else if (v.getId() == R.id.btn_back) {
            finishActivity();
        }
    }

    private void gotoSendSmsVerifyCode() {

        // With an invalid phone, the send icon does nothing: no dialog and no message.
        if (!viewModel.isPhoneValid(viewModel.getLoginPhone().getValue())) {
            return;
        }

        // A new dialog is made on each tap and shown through the child fragment manager, so it
        // belongs to this fragment; its submit listener is set before show.
        InputImageVerifyCodeDialogFragment inputImageVerifyCodeDialogFragment =
                new InputImageVerifyCodeDialogFragment();
        inputImageVerifyCodeDialogFragment.setOnVerifyCodeSubmitListener(
                new InputImageVerifyCodeDialogFragment.OnVerifyCodeSubmitListener() {
                    @Override
                    public void onVerifyCodeSubmit(String codeId, String code) {
                        // The dialog's code id and code are passed straight on to the SMS request.
                        onSubmitVerifyCode(codeId, code);
                    }
                });
        inputImageVerifyCodeDialogFragment.show(
                getChildFragmentManager(), InputImageVerifyCodeDialogFragment.TAG);

    }

    private void onSubmitVerifyCode(String codeId, String code) {

        // Turns off the phone field, SMS field and register button until resumeUI runs as the
        // completion callback of the subscription below, or from onSendSmsExp on a failure.
        pauseUI();

        // 获取短信验证码
        CommonAccountRegisterSendSmsReq commonAccountRegisterSendSmsReq
                = new CommonAccountRegisterSendSmsReq(
                codeId, code, viewModel.getLoginPhone().getValue());

        // The phone goes out in plain text here, while gotoRegReq encrypts it. The subscriber
        // splits three ways: an HTTP success whose body reports isSuccess stores the new code id,
        // a body without isSuccess shows the server message, and a non-2xx status or a missing
        // body shows a generic error.
        RBApp.API.getService().CommonAccountRegisterSendSms(commonAccountRegisterSendSmsReq)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(commonAccountRegisterSendSmsRspResponse -> {
                    if (commonAccountRegisterSendSmsRspResponse.isSuccessful() &&
                            commonAccountRegisterSendSmsRspResponse.body() != null) {
                        if (commonAccountRegisterSendSmsRspResponse.body().isSuccess()) {
                            onSendSmsSuccess(
                                    commonAccountRegisterSendSmsRspResponse.body()
                                            .getData().getCodeId());
                        } else {
                            onSendSmsFailed(
                                    commonAccountRegisterSendSmsRspResponse.body().getCode(),
                                    commonAccountRegisterSendSmsRspResponse.body().getMessage(),
                                    commonAccountRegisterSendSmsRspResponse.body().getDetail());
                        }
                    } else {
                        // Also reached on a 2xx status with no body, so the body passed here may
                        // be null.
                        onSendSmsError(commonAccountRegisterSendSmsRspResponse.code(),
                                commonAccountRegisterSendSmsRspResponse.body());
                    }
                }, this::onSendSmsExp, this::resumeUI);

    }

    private void onSendSmsSuccess(String codeId) {

        // Kept for gotoRegReq, which sends it with the code the user types; the form is unlocked
        // by the completion callback, not here.
        mSmsCodeId = codeId;

        // Focus moves to the SMS field so the code can be typed straight away.
        binding.etSmsVerifyCode.requestFocus();
        Snackbar.make(binding.getRoot(), "短信验证码已发送！", Snackbar.LENGTH_SHORT).show();

    }

    /**
     * 发送短信请求失败
     */
    private void onSendSmsFailed(int code, String msg, String detail) {

        Timber.tag(TAG).d("onLoginError");
        // Code, message and detail go only to the log, and the user sees msg alone; for example
        // code 1001 with msg "busy" and no detail logs code=1001,msg=busy,detail=null after a
        // fixed prefix, and the snackbar shows "busy".
        String finalMsg = String.format(Locale.SIMPLIFIED_CHINESE,
                "请求失败,code=%d,msg=%s,detail=%s", code, msg, detail);
        Timber.tag(TAG).d(finalMsg);

        Snackbar.make(binding.getRoot(), msg, Snackbar.LENGTH_LONG).show();

    }

    /**
     * 发送短信请求错误
     */
    private void onSendSmsError(int code, CommonAccountRegisterSendSmsRsp body) {

        Timber.tag(TAG).d("onLoginError");

        // A fixed message is shown whatever the status code; the completion callback unlocks the
        // form afterwards.
        Snackbar.make(binding.getRoot(), "获取验证码过程出现错误，请重试！", Snackbar.LENGTH_LONG).show();

    }

    /**
     * 发送短信请求异常
     */
    private void onSendSmsExp(Throwable throwable) {

        Timber.tag(TAG).d("onLoginExp");
        Timber.tag(TAG).e(throwable);
        Timber.tag(TAG).d("网络失败！");

        Snackbar.make(binding.getRoot(), "获取验证码过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
        // Needed because RxJava delivers either onError or onComplete, never both, so the resumeUI
        // passed as the completion action will not run after an exception.
        resumeUI();

    }


    void gotoRegReq() {

        // Only phone and password must be non-null here; the SMS code, code id and name may go out
        // as null, and the button is only enabled while the status is valid.
        if (viewModel.getLoginPhone().getValue() == null) {
            return;
        }
        if (viewModel.getPassword().getValue() == null) {
            return;
        }

        // Locks the form before the request; as with the SMS send, unlocking comes from completion
        // or from onRegExp.
        pauseUI();

        // 发起注册网络请求
        CommonAccountRegisterReq loginReq =
                new CommonAccountRegisterReq (
                        RSAUtil.RSAEncByPublic(viewModel.getLoginPhone().getValue()),
                        mSmsCodeId,
                        viewModel.getLoginSmsVerifyCode().getValue(),
                        RSAUtil.RSAEncByPublic(viewModel.getPassword().getValue()),
                        viewModel.getName().getValue(),
                        null,
                        true,
                        "mobile");

        // Same three-way split as the SMS request, except that success also needs non-null data,
        // so an isSuccess body without data is reported through onRegFailed.
        RBApp.API.getService().CommonAccountRegister(loginReq)
                .compose(compose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(loginRspResponse -> {
                            if (loginRspResponse.isSuccessful() &&
                                    loginRspResponse.body() != null) {
                                if (loginRspResponse.body().isSuccess() &&
                                        loginRspResponse.body().getData() != null) {
                                    onRegSuccess(loginRspResponse.body().getData().getAccessToken(),
                                            loginRspResponse.body().getData().getRefreshToken(),
                                            loginRspResponse.body().getData().getClientId(),
                                            loginRspResponse.body().getData()
                                                    .getRefreshTokenExpiryTime(),
                                            loginRspResponse.body().getData().getUserInfo());
                                } else {
                                    onRegFailed(loginRspResponse.body().getCode(),
                                            loginRspResponse.body().getMessage(),
                                            loginRspResponse.body().getDetail());
                                }
                            } else {
                                // The body may be null here when a 2xx status came without one.
                                onRegError(loginRspResponse.code(), loginRspResponse.body());
                            }
                        },
                        this::onRegExp,
                        this::resumeUI
                );

    }

    /**
     * 注册登录成功
     */
    private void onRegSuccess(String accessToken, String refreshToken, String clientId,
                              long refreshTokenExpiryTime, UserInfoModel userInfoModel) {

        Timber.tag(TAG).d("onRegSuccess");

        // Shows a success snackbar before the results are stored.
        Snackbar.make(getRootView(), "登录成功！", Snackbar.LENGTH_LONG).show();

        /**
         * 存储到App中
         */
        RBAppCache.setAccessToken(getBaseActivity(), accessToken);
        RBAppCache.setRefreshToken(getBaseActivity(), refreshToken);
        RBAppCache.setClientId(getBaseActivity(), clientId);
        RBAppCache.setRefreshTokenExpiryTime(getBaseActivity(), refreshTokenExpiryTime);
        RBAppCache.setUserInfoModel(getBaseActivity(), userInfoModel);

        // Tokens, client id, refresh expiry and user info are all stored before the main activity
        // is opened, so they are in place when it starts.
        SplashActivity.showMainActivity(getBaseActivity(), null);

    }

    /**
     * 注册请求错误
     */
    protected void onRegError(int code, CommonAccountRegisterRsp body) {

        Timber.tag(TAG).d("onRegError");

        // The indefinite snackbar stays until it is dismissed; its action finishes the whole
        // activity instead of offering a retry on this screen.
        Snackbar.make(getRootView(), "注册过程出现错误，请重试！", Snackbar.LENGTH_INDEFINITE)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                }).show();

    }

    /**
     * 注册请求失败
     */
    protected void onRegFailed(int code, String msg, String detail) {

        Timber.tag(TAG).d("onRegFailed");
        String finalMsg = String.format(Locale.SIMPLIFIED_CHINESE,
                "请求失败,code=%d,msg=%s,detail=%s", code, msg, detail);
        Timber.tag(TAG).d(finalMsg);

        // Only the server message is shown; the form is unlocked by the completion callback, so
        // the user can correct the input and try again.
        Snackbar.make(getRootView(),
                msg, Snackbar.LENGTH_LONG).show();

    }

    /**
     * 注册请求异常
     */
    protected void onRegExp(Throwable throwable) {

        Timber.tag(TAG).d("onRegExp");
        Timber.tag(TAG).e(throwable);
        Timber.tag(TAG).d("网络失败！");

        Snackbar.make(getRootView(), "注册过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
        // As in onSendSmsExp, this call is required because completion does not follow an error.
        resumeUI();

    }

    protected void pauseUI() {

        // Shows the progress bar and disables the phone field, SMS field and register button, then
        // calls the base class's pauseLoginUI last.
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.tilLoginPhone.setEnabled(false);
        binding.tilSmsVerifyCode.setEnabled(false);
        binding.btnReg.setEnabled(false);
        super.pauseLoginUI();

    }

    /**
     * The register button follows the view model's last status.
     */
    protected void resumeUI() {

        binding.pbLoading.setVisibility(View.GONE);
        // Phone and SMS fields are enabled without a check; the observer applies the phone rule
        // again on the next status change.
        binding.tilLoginPhone.setEnabled(true);
        binding.tilSmsVerifyCode.setEnabled(true);
        binding.btnReg.setEnabled(viewModel.getInputInfoStatus().getValue() != null
                && viewModel.getInputInfoStatus().getValue().isDataValid());
        super.resumeLoginUI();

    }

    @Override
    public String getTitle() {
        return "注册";
    }

    // region listener

    TextView.OnEditorActionListener phoneOnEditorActionListener =
            (v, actionId, event) -> {
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling for that action still runs.
                return false;
            };

    /**
     * deleting is ignored. Every formatted phone change is forwarded to the ViewModel.
     */
    TextChangeCallback loginPhoneTextChangeCallback =
            new TextChangeCallback() {
                @Override
                public void afterTextChanged(String text, boolean deleting) {
                    viewModel.updateLoginPhone(text);
                }
            };

    /**
     * Each of the four watchers below forwards only the final text from afterTextChanged and
     * leaves the before and on callbacks empty; all four are attached in onStart and removed in
     * onStop.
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
            // The repeat password has its own update, and the status's repeat-password error is
            // shown on the second password field.
            viewModel.updateRePassword(s.toString());
        }

    };

    TextWatcher twNameTextChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.updateName(s.toString());
        }

    };

    // endregion listener

}
