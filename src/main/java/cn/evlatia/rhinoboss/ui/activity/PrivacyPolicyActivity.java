package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;
import cn.evlatia.rhinoboss.ui.fragment.PrivacyPolicyFragment;

import timber.log.Timber;

/**
 * Opened by SplashActivity.checkPolicy while policy version "PRIVACY_POLICY_0" has not been
 * accepted. The policy text shows in PrivacyPolicyFragment at the top of this screen, and the agree
 * and disagree buttons below it take touches while it shows.
 */
public class PrivacyPolicyActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.btn_agree).setOnClickListener(v -> onAgree());
        findViewById(R.id.btn_dis_agree).setOnClickListener(v -> onDisAgree());
        // A recreated activity gets the dialog back from its fragment manager.
        if (savedInstanceState == null) {
            new PrivacyPolicyFragment().show(getSupportFragmentManager(), PrivacyPolicyFragment.TAG);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogFragment policy = (DialogFragment) getSupportFragmentManager().findFragmentByTag(PrivacyPolicyFragment.TAG);
        if (policy != null && policy.getDialog() != null) {
            Window window = policy.getDialog().getWindow();
            window.setGravity(Gravity.TOP);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /**
     * 同意：记录已同意的政策版本，重新运行启动页流程
     */
    private void onAgree() {
        Timber.tag(TAG).d("onAgree");
        RBAppCache.setPrivacyPolicyAlreadyShow(this, "PRIVACY_POLICY_0");
        // resetSplash true: the splash runs its whole chain again, and checkPolicy now passes.
        SplashActivity.showSplash(this, true);
    }

    /**
     * 不同意：退出应用（启动页已经结束，这是任务里唯一的页面）
     */
    private void onDisAgree() {
        Timber.tag(TAG).d("onDisAgree");
        finish();
    }
}
