/*
 * Stores login tokens, account names, IDs and developer switches as key/value pairs in one private
 * SharedPreferences file named RBAppData. Each public accessor maps to a fixed KEY_ constant,
 * except the guide and privacy-policy pairs, which take the key from the caller. Strings and longs
 * go through four private helpers that share two sentinel rules. Absent strings read as null and
 * absent longs as -1, and writing an empty string or -1 deletes the entry instead of storing it.
 * Writes use commit, so each setter blocks until the value is written.
 */
package cn.evlatia.rhinoboss.config.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class RBPreferences {
    /**
     * These key strings are the on-disk names in RBAppData; changing one loses values already
     * stored under the old name.
     */
    public final static String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    public final static String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    public final static String KEY_USER_ID = "KEY_USER_ID";
    public final static String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    public final static String KEY_REFRESH_TOKEN_EXPIRY_TIME = "KEY_REFRESH_TOKEN_EXPIRY_TIME";
    public final static String KEY_TRY_HOOK_WEB_VIEW = "KEY_TRY_HOOK_WEB_VIEW";
    public final static String KEY_JPUSH_REGISTRATION_ID = "KEY_JPUSH_REGISTRATION_ID";
    public final static String KEY_LOGIN_PWD_LAST_ACCOUNT = "KEY_LOGIN_PWD_LAST_ACCOUNT";
    public final static String KEY_LOGIN_SMS_LAST_ACCOUNT = "KEY_LOGIN_SMS_LAST_ACCOUNT";
    public final static String KEY_LAST_LOGIN_NAME = "KEY_LAST_LOGIN_NAME";
    public final static String KEY_ENABLE_STARTUP_ENTER_DEV = "KEY_ENABLE_STARTUP_ENTER_DEV";
    public final static String KEY_ENABLE_USE_REMOTE_H5 = "KEY_ENABLE_USE_REMOTE_H5";
    public final static String KEY_ENABLE_WEBVIEW_REMOTE_DEBUG = "KEY_ENABLE_WEBVIEW_REMOTE_DEBUG";
    public final static String KEY_REMOTE_H5_URL = "KEY_REMOTE_H5_URL";
    public final static String KEY_USER_INFO_MODEL = "KEY_USER_INFO_MODEL";
    public final static String KEY_CURRENT_MERCHANT_ID = "KEY_CURRENT_MERCHANT_ID";

    private final static Gson gson = new Gson();

    public static String getUserInfoModel(Context context) {
        return getString(context, KEY_USER_INFO_MODEL);
    }

    public static void setUserInfoModel(Context context, String value) {
        // Passing null or an empty string clears the stored value, so the getter then returns
        // null.
        saveString(context, KEY_USER_INFO_MODEL, value);
    }

    public static String getAccessToken(Context context) {
        return getString(context, KEY_ACCESS_TOKEN);
    }

    public static void setAccessToken(Context context, String value) {
        saveString(context, KEY_ACCESS_TOKEN, value);
    }

    public static String getRefreshToken(Context context) {
        return getString(context, KEY_REFRESH_TOKEN);
    }

    public static void setRefreshToken(Context context, String value) {
        saveString(context, KEY_REFRESH_TOKEN, value);
    }

    /**
     * Returns -1 when no ID has been saved, and setUserId with -1 clears it, so -1 can never be
     * stored as a real ID.
     */
    public static long getUserId(Context context) {
        return getLong(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, long value) {
        saveLong(context, KEY_USER_ID, value);
    }

    public static String getClientId(Context context) {
        return getString(context, KEY_CLIENT_ID);
    }

    public static void setClientId(Context context, String value) {
        saveString(context, KEY_CLIENT_ID, value);
    }

    /**
     * -1 means no expiry time has been saved; this class does not interpret the number further.
     */
    public static long getRefreshTokenExpiryTime(Context context) {
        return getLong(context, KEY_REFRESH_TOKEN_EXPIRY_TIME);
    }

    public static void setRefreshTokenExpiryTime(Context context, long value) {
        saveLong(context, KEY_REFRESH_TOKEN_EXPIRY_TIME, value);
    }

    /**
     * The key comes from the caller and shares the RBAppData file with the KEY_ constants, so a
     * caller key equal to one of them reads and overwrites that entry. A key that holds a string
     * makes getLong throw ClassCastException.
     */
    public static long getGuideAlreadyShow(Context context, String key) {
        return getLong(context, key);
    }

    public static void setGuideAlreadyShow(Context context, String key, long value) {
        saveLong(context, key, value);
    }

    /**
     * This pair uses the same caller-keyed long storage as the guide pair, with -1 meaning nothing
     * is saved.
     */
    public static long getPrivacyPolicyAlreadyShow(Context context, String key) {
        return getLong(context, key);
    }

    public static void setPrivacyPolicyAlreadyShow(Context context, String key, long value) {
        saveLong(context, key, value);
    }

    public static long getTryHookWebView(Context context) {
        return getLong(context, KEY_TRY_HOOK_WEB_VIEW);
    }

    public static void setTryHookWebView(Context context, long value) {
        saveLong(context, KEY_TRY_HOOK_WEB_VIEW, value);
    }

    public static String getJPushRegistrationId(Context context) {
        return getString(context, KEY_JPUSH_REGISTRATION_ID);
    }

    public static void setJPushRegistrationId(Context context, String value) {
        saveString(context, KEY_JPUSH_REGISTRATION_ID, value);
    }

    public static String getLoginPwdLastAccount(Context context) {
        return getString(context, KEY_LOGIN_PWD_LAST_ACCOUNT);
    }

    public static void setLoginPwdLastAccount(Context context, String value) {
        saveString(context, KEY_LOGIN_PWD_LAST_ACCOUNT, value);
    }

    public static String getLoginSmsLastAccount(Context context) {
        return getString(context, KEY_LOGIN_SMS_LAST_ACCOUNT);
    }

    public static void setLoginSmsLastAccount(Context context, String value) {
        saveString(context, KEY_LOGIN_SMS_LAST_ACCOUNT, value);
    }

    public static String getLastLoginName(Context context) {
        return getString(context, KEY_LAST_LOGIN_NAME);
    }

    public static void setLastLoginName(Context context, String value) {
        saveString(context, KEY_LAST_LOGIN_NAME, value);
    }

    /**
     * Switches are stored as longs rather than booleans, so callers choose the on-value. Only -1
     * has a meaning here: absent.
     */
    public static long getEnableStartupEnterDev(Context context) {
        return getLong(context, KEY_ENABLE_STARTUP_ENTER_DEV);
    }

    public static void setEnableStartupEnterDev(Context context, long value) {
        saveLong(context, KEY_ENABLE_STARTUP_ENTER_DEV, value);
    }

    public static long getEnableUseRemoteH5(Context context) {
        return getLong(context, KEY_ENABLE_USE_REMOTE_H5);
    }
    public static void setEnableUseRemoteH5(Context context, long value) {
        saveLong(context, KEY_ENABLE_USE_REMOTE_H5, value);
    }

    public static long getEnableWebViewRemoteDebug(Context context) {
        return getLong(context, KEY_ENABLE_WEBVIEW_REMOTE_DEBUG);
    }
    public static void setEnableWebViewRemoteDebug(Context context, long value) {
        saveLong(context, KEY_ENABLE_WEBVIEW_REMOTE_DEBUG, value);
    }

    public static String getCurrentMerchantId(Context context) {
        return getString(context, KEY_CURRENT_MERCHANT_ID);
    }
    public static void setCurrentMerchantId(Context context, String value) {
        saveString(context, KEY_CURRENT_MERCHANT_ID, value);
    }

    public static String getRemoteH5Url(Context context) {
        return getString(context, KEY_REMOTE_H5_URL);
    }
    public static void setRemoteH5Url(Context context, String value) {
        saveString(context, KEY_REMOTE_H5_URL, value);
    }

    private static void saveString(Context ctx, String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(ctx).edit();
        // TextUtils.isEmpty treats null and "" alike, so both remove the key, and a later
        // getString returns null, never an empty string.
        if (TextUtils.isEmpty(value)) {
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is discarded here.
        edit.commit();
    }

    private static String getString(Context ctx, String key) {
        // If the key holds a non-string value, SharedPreferences throws ClassCastException instead
        // of returning the default.
        return getSharedPreferences(ctx).getString(key, null);
    }

    private static long getLong(Context ctx, String key) {
        // -1 is the shared absent marker that saveLong also treats as a delete.
        return getSharedPreferences(ctx).getLong(key, -1);
    }

    private static void saveLong(Context ctx, String key, long value) {
        SharedPreferences.Editor edit = getSharedPreferences(ctx).edit();
        // For example, saveLong(ctx, KEY_USER_ID, 42) stores 42 and getLong returns 42. Saving -1
        // removes the entry, and getLong falls back to -1, so both paths read back the same.
        if (value == -1) {
            edit.remove(key);
        } else {
            edit.putLong(key, value);
        }
        edit.commit();
    }

    private static SharedPreferences getSharedPreferences(Context ctx) {
        // Every helper reopens the file by this name; MODE_PRIVATE limits access to this app's own
        // user ID.
        return ctx.getSharedPreferences("RBAppData", Context.MODE_PRIVATE);
    }
}
