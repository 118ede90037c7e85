/*
 * Runs one blocking Alipay payV2 request for an order string on the plugin's current activity. It
 * then posts the returned result map as a sticky AlipaySdkRespEvent.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import cn.evlatia.rhinoboss.event.AlipaySdkRespEvent;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class AlipayPayRunnable implements Runnable {
    final RBPayPlugin plugin;
    final String orderInfo;

    AlipayPayRunnable(RBPayPlugin plugin, String orderInfo) {
        this.plugin = plugin;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask task = new PayTask(plugin.getBridge().getActivity());
        Map<String, String> result = task.payV2(orderInfo, true);

        AlipaySdkRespEvent event = new AlipaySdkRespEvent();
        event.setResult(result);
        // Posting sticky keeps the last event so a subscriber that registers afterwards still
        // receives it.
        EventBus.getDefault().postSticky(event);
    }
}
