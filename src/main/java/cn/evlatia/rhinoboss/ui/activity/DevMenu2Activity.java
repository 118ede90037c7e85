package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.fragment.DevMenuFragment;

/**
 * Hosts DevMenuFragment. Extras forwarded by SplashActivity.showDevMenu are not read here.
 */
public class DevMenu2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_menu2);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new DevMenuFragment())
                    .commit();
        }
    }
}
