package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;

/**
 * Hosts RegInputInfoFragment, which activity_reg names, so the fragment manager adds it on
 * inflation and restores it on recreation.
 */
public class RegActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
    }
}
