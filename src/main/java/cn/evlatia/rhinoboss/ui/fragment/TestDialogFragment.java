/*
 * Builds a Material alert dialog with a title, an HTML message parsed into styled text and two
 * buttons whose handlers do nothing, so either button simply closes the dialog through the alert
 * dialog's default behaviour.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.evlatia.rhinoboss.ui.base.DialogFragmentBase;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class TestDialogFragment extends DialogFragmentBase {

    public TestDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Html.fromHtml turns the br tag into a line break and the anchors into link spans, while
        // the literal newline counts as ordinary HTML whitespace and does not break the line.
        String message="　　尊敬的用户，欢迎您注册成为本应用用户，在注册前请您仔细阅读<a href=\"https://xxx.com/policy\">《用户协议》</a>及<a href=\"https://xxx.com/policy\">《隐私政策》</a>，了" +
                "解我们对您使用我们APP制定的规则，您个人信息的处理以及申请权限的目的和使用范围。" +
                "<br/>" +
                "　　经您确认后，本用户协议和隐私权政策即在您和本应用之间产生法律效力。请您务必在注册之前认真阅读全部服务协议内容。" +
                "\n" +
                "————————————————\n";
        Spanned spanned = Html.fromHtml(message);

        // getContext() is non-null here because onCreateDialog only runs while the fragment is
        // attached.
        AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle("服务协议和隐私政策")
                .setMessage(spanned)
                .setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton("放弃并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();
        // Touches outside the dialog no longer dismiss it; this call does not affect the back key.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

}
