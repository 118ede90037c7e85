// Binder interface of service/LocationForcegroundService, bound in this process by capacitor/plugin/RBGeo.
package cn.evlatia.rhinoboss;

interface ILocationForegroundService {
    /**
     * Demonstrates some basic types that you can use as parameters
     * and return values in AIDL.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
            double aDouble, String aString);

    boolean startBackgroundLocation(boolean isGPS, String endTime);

    void stopBackgroundLocation();

    boolean isBackgroundLocation();
}
