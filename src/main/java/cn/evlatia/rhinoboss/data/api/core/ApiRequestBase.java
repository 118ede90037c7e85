/*
 * Carries a device ID and an app version code for requests; the ID stays null and the version code
 * 0 until their setters run.
 */
package cn.evlatia.rhinoboss.data.api.core;

public class ApiRequestBase {
    private String DeviceID;
    private int DeviceAppVersionCode;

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
