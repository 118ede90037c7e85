/*
 * Opens the developer menu over the main activity on a long press, passing null as the second
 * argument, and reports the press as consumed.
 */
package cn.evlatia.rhinoboss.ui.activity;

import android.view.View;

class DevMenuLongClickListener implements View.OnLongClickListener {
    final MainCapacitorActivity mainActivity;

    DevMenuLongClickListener(MainCapacitorActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        SplashActivity.showDevMenu(mainActivity, null);
        return true;
    }
}
