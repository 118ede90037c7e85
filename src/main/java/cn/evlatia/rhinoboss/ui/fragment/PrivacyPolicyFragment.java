/*
 * Shows a dialog with a permissions and policy notice, in which one marked span opens a web-view
 * dialog. The binding is inflated in onCreateDialog, the text and span are rebuilt in onStart, and
 * the binding is released in onDestroyView.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.ComponentDialog;

import cn.evlatia.rhinoboss.databinding.FragmentPrivacyPolicyBinding;
import cn.evlatia.rhinoboss.ui.base.DialogFragmentBase;

import timber.log.Timber;

public class PrivacyPolicyFragment extends DialogFragmentBase {

    public static final String TAG = "PrivacyPolicyFragment";

    private FragmentPrivacyPolicyBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the root is set directly as the dialog's content view.
        binding = FragmentPrivacyPolicyBinding.inflate(LayoutInflater.from(getContext()));
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(binding.getRoot());
        dialog.setTitle("用户政策与隐私策略");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        ComponentDialog dialog = (ComponentDialog) getDialog();
        if (dialog != null) {
            // Full width with height fitted to the text; done here because the window exists only
            // once the dialog is started.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // False here, so the keyboard stays hidden unless a subclass overrides
            // shouldShowSoftKeyboard.
            if (shouldShowSoftKeyboard())
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.setCanceledOnTouchOutside(false);
        }

        // A fresh builder is made on each start, so restarts never stack spans.
        SpannableStringBuilder builder = new SpannableStringBuilder("　　《犀牛掌柜》" +
                "为您提供服务时需要连接互联网并基于您的授权调用相机、读取及写入存储权限，您有权拒绝或取消授权。\n\n" +
                "　　在使用《犀牛掌柜》前，请您阅读并充分理解" +
                "\n 《犀牛掌柜 用户协议》和《犀牛掌柜 个人信息保护政策》，了解您的用户权益及相关数据的处理方法，我们将对您的个人数据予以充分保护。\n" +
                "　　如您同意上述全部内容，请点击 “同意并继续” 开始使用我们的产品及服务。");

        // The span covers the user agreement title in the text above
        builder.setSpan(new ClickableSpan() {
            // The span's 81 and 92 are character offsets into the text above; any edit before or
            // inside that title must move them.
            @Override
            public void onClick(View widget) {
                Timber.tag(TAG).d("onClick");
                onPolicyLinkClicked();
            }
        }, 81, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvContent.setText(builder);
        // Without LinkMovementMethod a ClickableSpan receives no taps.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onPolicyLinkClicked() {
        showWebViewDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showWebViewDialog() {
        WebViewDialogFragment dialogFragment = new WebViewDialogFragment();
        // Shown on the activity's manager, so the web view is not a child of this dialog.
        dialogFragment.show(requireActivity().getSupportFragmentManager(), WebViewDialogFragment.TAG);
    }

    protected boolean shouldShowSoftKeyboard() {
        return false;
    }
}
