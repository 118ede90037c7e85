package cn.evlatia.rhinoboss.ui.activity.labs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Labs "Basic Activity": a toolbar as the action bar and a floating action button over the content.
 * Needs a theme without a window action bar, or setSupportActionBar throws.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labs_base);

        setSupportActionBar(findViewById(R.id.toolbar));

        findViewById(R.id.fab).setOnClickListener(view ->
                Snackbar.make(view, "替换为你自己的操作", Snackbar.LENGTH_LONG)
                        .setAnchorView(R.id.fab)
                        .show());
    }
}
