package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;

/**
 * Hosts ForgotPasswordInputInfoFragment, which activity_forgot_password names, so the fragment
 * manager adds it on inflation and restores it on recreation.
 */
public class ForgotPasswordActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }
}
