package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;
import cn.evlatia.rhinoboss.ui.base.LoginBaseFragment;
import cn.evlatia.rhinoboss.ui.fragment.LoginPwdFragment;
import cn.evlatia.rhinoboss.ui.fragment.LoginSmsFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Login screen: password login and SMS login in two tabs, titled by the fragments' getTitle().
 * While a fragment's request runs, pauseUIChange keeps the user from switching tabs.
 */
public class LoginActivity extends ActivityBase {

    private final LoginBaseFragment[] pages = {new LoginPwdFragment(), new LoginSmsFragment()};

    private TabLayout tabLoginMethod;
    private ViewPager2 vpLoginMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tabLoginMethod = findViewById(R.id.tab_login_method);
        vpLoginMethod = findViewById(R.id.vp_login_method);

        // Both pages stay bound, so the adapter asks for each fragment once. A recreated activity
        // gets its fragments back from the adapter's saved state.
        vpLoginMethod.setOffscreenPageLimit(1);
        vpLoginMethod.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pages[position];
            }

            @Override
            public int getItemCount() {
                return pages.length;
            }
        });
        new TabLayoutMediator(tabLoginMethod, vpLoginMethod,
                (tab, position) -> tab.setText(pages[position].getTitle())).attach();
    }

    public void pauseUIChange() {
        setUIChangeEnabled(false);
    }

    public void resumeUIChange() {
        setUIChangeEnabled(true);
    }

    private void setUIChangeEnabled(boolean enabled) {
        vpLoginMethod.setUserInputEnabled(enabled);
        for (int i = 0; i < tabLoginMethod.getTabCount(); i++) {
            tabLoginMethod.getTabAt(i).view.setEnabled(enabled);
        }
    }
}
