package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;
import cn.evlatia.rhinoboss.ui.fragment.labs.GoodsFragment;
import cn.evlatia.rhinoboss.ui.fragment.labs.HomeFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Native labs entry: the bottom navigation swaps HomeFragment and GoodsFragment in the content
 * area. The goods item shows GoodsFragment, every other item HomeFragment.
 */
public class MainActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labs_bottom_navi);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Reselecting the current item does not call this listener, so the page is not rebuilt.
        navView.setOnItemSelectedListener(item -> {
            showPage(item.getItemId());
            return true;
        });
        // A recreated activity gets the shown fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showPage(navView.getSelectedItemId());
        }
    }

    private void showPage(int itemId) {
        Fragment fragment = itemId == R.id.navigation_goods ? new GoodsFragment() : new HomeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.nav_host_fragment_activity_bottom_navi, fragment)
                .commit();
    }
}
