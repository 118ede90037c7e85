/*
 * Shows an image captcha in a dialog: it fetches the captcha from the account captcha endpoint,
 * decodes the Base64 image into the image view, and hands the returned code id and the typed text
 * to an OnVerifyCodeSubmitListener. Each start wires the click handlers and requests a fresh
 * captcha, and each stop unwires them. While a request runs, loadCheckCode disables the image, the
 * input and OK. On success displayCode re-enables all three; on failure onLoadCheckCodeFailed
 * re-enables only the image, so a tap retries. Cancel and dismiss events go to optional
 * DialogInterface listeners set by the caller.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.data.api.CommonAccountCaptchaRsp;
import cn.evlatia.rhinoboss.databinding.FragmentDialogInputCheckCodeBinding;
import cn.evlatia.rhinoboss.ui.base.DialogFragmentBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

public class InputImageVerifyCodeDialogFragment extends DialogFragmentBase implements View.OnClickListener{

    public static final String TAG = "InputImageVerifyCodeDialogFragment";
    private FragmentDialogInputCheckCodeBinding binding;

    /**
     * Receives the code id and the typed text when OK is pressed with a non-empty input. If it is
     * null, OK still closes the dialog.
     */
    private OnVerifyCodeSubmitListener onVerifyCodeSubmitListener;
    private DialogInterface.OnCancelListener onCancelListener = null;
    private DialogInterface.OnClickListener onClickListener = null;
    private DialogInterface.OnDismissListener onDismissListener = null;

    /**
     * Set by displayCode on each successful load and handed to the submit listener. It is null
     * until the first captcha arrives.
     */
    private String codeId;

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public DialogInterface.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public OnVerifyCodeSubmitListener getOnVerifyCodeSubmitListener() {
        return onVerifyCodeSubmitListener;
    }

    public void setOnVerifyCodeSubmitListener(OnVerifyCodeSubmitListener onVerifyCodeSubmitListener) {
        this.onVerifyCodeSubmitListener = onVerifyCodeSubmitListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Timber.tag(TAG).d("onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreate");
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onGetLayoutInflater");
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreateView");
        // Runs before the returned view becomes the dialog's content, which is when a window
        // feature can still be requested.
        if (getDialog() != null)
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the dialog attaches the returned root itself.
        binding = FragmentDialogInputCheckCodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        binding.etUserInput.requestFocus();
    }

    @Override
    public void onStart() {
        Timber.tag(TAG).d("onStart");
        super.onStart();
        setWidthPercent(90);
        binding.ivCode.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.btnOk.setOnClickListener(this);
        // Runs on every start, so a dialog that was stopped and restarted shows a new captcha and
        // a new codeId.
        loadCheckCode();
    }

    @Override
    public void onResume() {
        Timber.tag(TAG).d("onResume");
        super.onResume();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Timber.tag(TAG).d("onCancel");
        super.onCancel(dialog);
        if (null != onCancelListener){
            // Reached when the dialog itself is cancelled. The listener gets the fragment's
            // dialog, not the dialog argument.
            onCancelListener.onCancel(getDialog());
        }
    }

    /**
     * 关闭窗口时调用，可以是点击了cancel，或者点击了ok
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Timber.tag(TAG).d("onDismiss");
        super.onDismiss(dialog);
        if (null != onDismissListener){
            onDismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void onPause() {
        Timber.tag(TAG).d("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.tag(TAG).d("onStop");
        // Clearing the handlers here and setting them again in onStart means taps are handled only
        // while the fragment is started.
        binding.ivCode.setOnClickListener(null);
        binding.btnCancel.setOnClickListener(null);
        binding.btnOk.setOnClickListener(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Timber.tag(TAG).d("onDestroyView");
        super.onDestroyView();
        // Released with the view. Anything that reads binding must not run after this point.
        binding = null;
    }

    @Override
    public void onDestroy() {
        Timber.tag(TAG).d("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Timber.tag(TAG).d("onDetach");
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Runs for every tap, so the keyboard closes before a reload, a cancel or a submit.
        hideSoftKey();
        if (v.getId() == R.id.iv_code){
            loadCheckCode();
        } else
        if (v.getId() == R.id.btn_cancel){
            // The listener is called directly because dismissAllowingStateLoss dismisses without
            // cancelling, so onCancel does not run for this button.
            if (onCancelListener != null){
                onCancelListener.onCancel(getDialog());
            }
            dismissAllowingStateLoss();
        }else
        if (v.getId() == R.id.btn_ok){
            // An empty field keeps the dialog open and refocuses the input. The text is passed as
            // typed, without trimming.
            if (!TextUtils.isEmpty(binding.etUserInput.getText().toString())) {
                if (onVerifyCodeSubmitListener != null) {
                    onVerifyCodeSubmitListener.onVerifyCodeSubmit(codeId, binding.etUserInput.getText().toString());
                }
                dismissAllowingStateLoss();
            }else{
                binding.etUserInput.requestFocus();
            }

        }
    }

    /**
     * Locks the image, input and OK while the request runs. Only displayCode unlocks the input and
     * OK, so OK cannot be pressed before a codeId exists; a failure unlocks the image, whose tap
     * loads again.
     */
    private void loadCheckCode(){
        binding.loading.setVisibility(View.VISIBLE);
        binding.ivCode.setEnabled(false);
        binding.etUserInput.setEnabled(false);
        binding.btnOk.setEnabled(false);
        RBApp.API.getService().CommonAccountCaptcha()
                .compose(compose(InputImageVerifyCodeDialogFragment.this))
                .subscribe(
                        response -> {
                            // An HTTP failure or a missing body is handled here. A body whose
                            // isSuccess is false is handled separately below, with the server's
                            // code and message logged.
                            if (!response.isSuccessful() || response.body() == null) {
                                Timber.tag(TAG).d("获取验证码失败！");
                                onLoadCheckCodeFailed();
                                return;
                            }
                            if (response.body().isSuccess()) {
                                displayCode(response.body());
                            } else {
                                Timber.tag(TAG).d("获取验证码失败,code=%d,msg=%s", response.body().getCode(), response.body().getMessage());
                                onLoadCheckCodeFailed();
                            }
                        },
                        error -> {
                            Timber.tag(TAG).e(error);
                            Timber.tag(TAG).d("网络错误！");
                            onLoadCheckCodeFailed();
                        }
                        );

    }

    /**
     * Leaves the input and OK disabled, so nothing can be submitted without a code id. Only the
     * image becomes tappable again, to retry.
     */
    private void onLoadCheckCodeFailed(){
        binding.loading.setVisibility(View.GONE);
        binding.ivCode.setEnabled(true);
    }

    /**
     * Unlocks the image, the input and OK before loading, so the user can type while the bitmap
     * decodes.
     */
    public void displayCode(CommonAccountCaptchaRsp rsp){
        binding.ivCode.setEnabled(true);
        binding.etUserInput.setEnabled(true);
        binding.btnOk.setEnabled(true);
        Glide.with(this)
                .load("")
                .into(binding.ivCode);
        Glide.with(this)
                .asBitmap()
                .load(Base64.decode(rsp.getData().getImage(), Base64.DEFAULT))
                .override(Target.SIZE_ORIGINAL)
                .into(binding.ivCode);
        // Replaced on every load, so the submitted id belongs to the image currently shown.
        codeId = rsp.getData().getCodeId();
        binding.loading.setVisibility(View.GONE);
    }

    private void hideSoftKey(){
        FragmentActivity activity = getActivity();
        if (activity != null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the input field's window token, so it needs a live binding. It does nothing
            // when the fragment has no activity.
            imm.hideSoftInputFromWindow(binding.etUserInput.getWindowToken(), 0);
        }
    }

    /**
     * Implemented by the caller. For example, LoginPwdFragment passes its onSubmitVerifyCode here.
     */
    public interface OnVerifyCodeSubmitListener{
        void onVerifyCodeSubmit(String codeId, String code);
    }

}
