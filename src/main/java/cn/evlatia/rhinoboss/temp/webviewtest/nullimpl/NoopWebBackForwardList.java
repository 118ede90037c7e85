/*
 * An always-empty history list: size 0, current index -1, and null for the current item and for
 * any index, including out-of-range ones.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

@SuppressWarnings("unused")
public class NoopWebBackForwardList extends WebBackForwardList {

    @Override
    public int getCurrentIndex() {
        return -1;
    }

    @Override
    public WebHistoryItem getItemAtIndex(int i) {
        return null;
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        return null;
    }

    /**
     * Returns a fresh empty list rather than copying anything, which gives the same result because
     * there is no state to copy.
     */
    protected WebBackForwardList clone() {
        return new NoopWebBackForwardList();
    }

    @Override
    public int getSize() {
        return 0;
    }
}
