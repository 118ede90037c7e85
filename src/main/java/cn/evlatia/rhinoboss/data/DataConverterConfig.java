/*
 * Holds the device ID and app version code that outgoing request bodies fall back to when a
 * request leaves those fields unset.
 */
package cn.evlatia.rhinoboss.data;

public class DataConverterConfig {
    private int DeviceAppVersionCode;
    private String DeviceID;

    public void setDeviceAppVersionCode(int deviceAppVersionCode) {
        DeviceAppVersionCode = deviceAppVersionCode;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public int getDeviceAppVersionCode() {
        return DeviceAppVersionCode;
    }
}
