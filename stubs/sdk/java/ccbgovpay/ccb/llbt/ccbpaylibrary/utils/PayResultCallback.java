/*
 * Stand-in for the CCB pay SDK's ccbgovpay.ccb.llbt.ccbpaylibrary.utils.PayResultCallback (not
 * served): the listener SDKWebViewActivity hands the bank's payment result to.
 */
package ccbgovpay.ccb.llbt.ccbpaylibrary.utils;

public interface PayResultCallback {

    void getSDKResult(String result);
}
