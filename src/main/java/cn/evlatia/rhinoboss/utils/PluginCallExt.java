package cn.evlatia.rhinoboss.utils;

import com.getcapacitor.PluginCall;

public class PluginCallExt {
    /**
     * PluginCall.getInt gives the default for any number that is not stored as an Integer, such
     * as 10000.0 or a long. This takes every JSON number (a fraction is cut off) and gives
     * defaultValue only when the key is missing or not a number.
     */
    public static int safeGetInt(PluginCall call, String key, int defaultValue) {
        Object value = call.getData().opt(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
