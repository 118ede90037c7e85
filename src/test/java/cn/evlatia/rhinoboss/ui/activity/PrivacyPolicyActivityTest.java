/*
 * Starts from a first launch and finds the policy dialog fragment by tag. It fires the first
 * clickable span in the dialog's text to open the web view dialog, then taps agree and checks that
 * the policy version is stored and the guide follows.
 */
package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.fragment.PrivacyPolicyFragment;
import cn.evlatia.rhinoboss.ui.fragment.WebViewDialogFragment;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: read the policy, open the user agreement, agree and the chain goes on to the guide. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacyPolicyActivityTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void agreementOpensAndAgreeingStoresThePolicyVersion() {
        phone.launch();
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) phone.current();
        TextView content = ((DialogFragment) policy.getSupportFragmentManager()
                .findFragmentByTag(PrivacyPolicyFragment.TAG)).requireDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The span's onClick is called directly, as a tap on the link would; the test relies on
        // the agreement link being the first span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        // Settle lets the fragment transaction commit before the lookup by tag.
        phone.settle();
        assertNotNull(policy.getSupportFragmentManager().findFragmentByTag(WebViewDialogFragment.TAG));

        phone.click("btn_agree");
        assertTrue(RBAppCache.getPrivacyPolicyAlreadyShow(policy, "PRIVACY_POLICY_0"));
        assertTrue(phone.current() instanceof GuideActivity);
    }
}
