/*
 * Request that pairs a registration id with a merchant id and a device name; all three fields can
 * be set by the constructor or by a setter.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountUpdateUserJPushRegistrationIdReq extends ApiRequestBase {
    private String registrationId;
    /**
     * This is a primitive long, so it is 0 when it is unset rather than null; this class cannot
     * tell an unset merchant from id 0.
     */
    private long merchantId;
    private String deviceName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * Takes registrationId, merchantId, deviceName in that order; the long in the middle keeps the
     * two Strings from being swapped across it.
     */
    public CommonAccountUpdateUserJPushRegistrationIdReq(String registrationId, long merchantId, String deviceName) {
        this.registrationId = registrationId;
        this.merchantId = merchantId;
        this.deviceName = deviceName;
    }

    /**
     * Leaves the strings null and merchantId at 0.
     */
    public CommonAccountUpdateUserJPushRegistrationIdReq() {
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
