/*
 * Holds a static, process-wide cache in front of RBPreferences for the device UUID, the logged-in
 * user, tokens, ids, last-used accounts and feature flags. Most getters read preferences only
 * while the cached value is empty: a null or empty string, a null model, or -1 for the longs. Most
 * setters write to preferences first and then to memory. Each locked value has its own lock
 * object; setUserInfoModel and getUserId take a second lock while holding the first. Token setters
 * also push the new value into RBApp.API when it exists, and the two push message fields live only
 * in memory.
 */
package cn.evlatia.rhinoboss.app;

import android.content.Context;
import android.text.TextUtils;

import cn.evlatia.rhinoboss.config.preference.RBPreferences;
import cn.evlatia.rhinoboss.data.model.UserInfoModel;
import cn.evlatia.rhinoboss.data.model.UserModel;
import cn.evlatia.rhinoboss.utils.DeviceUuidFactory;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;

/**
 * App运行时的数据缓存类
 */
public class RBAppCache {

    /**
     * Computed by getDeviceUuid on first use and never cleared; this class has no setter for it.
     */
    private static String mDeviceUuid;
    private static UserInfoModel mUserInfoModel;
    private static String mAccessToken, mRefreshToken;
    /**
     * -1 means not loaded yet. getUserId then consults preferences and, failing that, the stored
     * user model.
     */
    private static long mUserId = -1;
    private static String mClientId;
    /**
     * -1 means not loaded, so a stored expiry of -1 makes every getter call read preferences
     * again.
     */
    private static long mRefreshTokenExpiryTime = -1;
    private static String mJPushRegistrationId;
    private static String mLoginPwdLastAccount;
    private static String mLoginSmsLastAccount;
    private static String mLastLoginName;
    /**
     * These two are kept only in memory and start as null in each new process.
     */
    private static String mLastPushMessage;
    private static String mLastHandlePushMessageId;
    private static String mCurrentMerchantId;
    private static String mRemoteH5Url;

    /**
     * One lock per value, so reads and writes of different values do not wait on each other.
     */
    private final static Object mDeviceUuidLocker = new Object();
    private final static Object mUserInfoModeLocker = new Object();
    private final static Object mAccessTokenLocker = new Object();
    private final static Object mRefreshTokenLocker = new Object();
    private final static Object mClientIdLocker = new Object();
    private final static Object mUserIdLocker = new Object();
    private final static Object mRefreshTokenExpiryTimeLocker = new Object();
    private final static Object mJPushRegistrationIdLocker = new Object();
    /**
     * This lock and the three mEnable locks below guard no cached field; they only keep a read and
     * a write of the same stored flag from overlapping.
     */
    private final static Object mTryHookWebViewLocker = new Object();
    private final static Object mLoginPwdLastAccountLocker = new Object();
    private final static Object mLoginSmsLastAccountLocker = new Object();
    private final static Object mLastLoginNameLocker = new Object();
    private final static Object mLastPushMessageLocker = new Object();
    private final static Object mLastHandlePushMessageIdLocker = new Object();
    private final static Object mEnableStartupEnterDevLocker = new Object();
    private final static Object mEnableUseRemoteH5Locker = new Object();
    private final static Object mEnableWebViewRemoteDebugLocker = new Object();
    private final static Object mCurrentMerchantIdLocker = new Object();
    private final static Object mRemoteH5UrlLocker = new Object();

    /**
     * 总称设备编号的一件套
     */
    public static String getDeviceUuid(Context context) {
        // The UUID is computed through DeviceUuidFactory only while nothing is cached, and its
        // string form is kept. The lock stops two concurrent first callers from each computing
        // one.
        synchronized (mDeviceUuidLocker) {
            if (TextUtils.isEmpty(mDeviceUuid)) {
                DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
                UUID uuid = uuidFactory.getDeviceUuid();
                mDeviceUuid = uuid.toString();
            }
            return mDeviceUuid;
        }
    }

    /**
     * 用户信息及令牌
     */
    public static UserInfoModel getUserInfoModel(Context context) {
        synchronized (mUserInfoModeLocker) {
            // Null means not loaded. When preferences hold no JSON, null is returned and the read
            // is retried on every call.
            if (mUserInfoModel == null) {
                String json = RBPreferences.getUserInfoModel(context);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        mUserInfoModel = new Gson().fromJson(json, UserInfoModel.class);
                    } catch (Exception ex) {
                        RBPreferences.setUserInfoModel(context, null);
                    }
                }
            }
            return mUserInfoModel;
        }
    }

    public static void setUserInfoModel(Context context, UserInfoModel model) {
        // Memory is updated before preferences, and a null model clears the stored JSON as well.
        // The cached mUserId is not touched, so getUserId keeps any id it already holds.
        synchronized (mUserInfoModeLocker) {
            mUserInfoModel = model;
            if (model != null) {
                Gson gson = new Gson();

                String json = gson.toJson(model);
                RBPreferences.setUserInfoModel(context, json);

                // Update last login name and crash report user id
                if (model.getUser() != null) {
                    UserModel user = model.getUser();
                    String lastLoginName = user.getLoginName();
                    if (!TextUtils.isEmpty(lastLoginName)) {
                        // This takes mLastLoginNameLocker while mUserInfoModeLocker is held. Keep
                        // the order user model first, then last login name, wherever both locks
                        // are taken.
                        RBAppCache.setLastLoginName(context, lastLoginName);
                    }
                    long userId = user.getId();
                    // Crash reports get the user id only when it is positive; for zero or a
                    // negative id no call is made.
                    if (userId > 0) CrashReport.setUserId(String.valueOf(userId));
                }
            } else {
                RBPreferences.setUserInfoModel(context, null);
            }
        }
    }

    /**
     * 接口认证访问令牌
     */
    public static String getAccessToken(Context context) {
        synchronized (mAccessTokenLocker) {
            // Null or empty counts as not loaded, so after the token is cleared each call reads
            // preferences again.
            if (TextUtils.isEmpty(mAccessToken)) {
                mAccessToken = RBPreferences.getAccessToken(context);
            }
            return mAccessToken;
        }
    }

    public static void setAccessToken(Context context, String accessToken) {
        synchronized (mAccessTokenLocker) {
            // Preferences are written before memory and the API client, so a restarted process
            // sees the same token. While RBApp.API is still null, tryInitAPI later takes the token
            // from this cache.
            RBPreferences.setAccessToken(context, accessToken);
            mAccessToken = accessToken;
            if (RBApp.API != null) {
                RBApp.API.setAccessToken(accessToken);
            }
        }
    }

    /**
     * 接口认证刷新令牌
     */
    public static String getRefreshToken(Context context) {
        synchronized (mRefreshTokenLocker) {
            if (TextUtils.isEmpty(mRefreshToken)) {
                mRefreshToken = RBPreferences.getRefreshToken(context);
            }
            return mRefreshToken;
        }
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        synchronized (mRefreshTokenLocker) {
            RBPreferences.setRefreshToken(context, refreshToken);
            mRefreshToken = refreshToken;
            if (RBApp.API != null) {
                RBApp.API.setRefreshToken(refreshToken);
            }
        }
    }

    /**
     * 从用户信息或者独立偏好取得用户id
     */
    public static long getUserId(Context context) {
        synchronized (mUserIdLocker) {
            // Trace: if preferences return -1 and the stored user model has id 42, mUserId becomes
            // 42 and is saved back. With no model both checks fail, -1 is returned and the next
            // call tries again.
            if (mUserId == -1) {
                mUserId = RBPreferences.getUserId(context);
            }
            if (mUserId == -1) {
                // Takes mUserInfoModeLocker while mUserIdLocker is held.
                UserInfoModel userInfo = RBAppCache.getUserInfoModel(context);
                if (userInfo != null && userInfo.getUser() != null) {
                    mUserId = userInfo.getUser().getId();
                    RBPreferences.setUserId(context, mUserId);
                }
            }
            return mUserId;
        }
    }

    public static void setUserId(Context context, long userId) {
        synchronized (mUserIdLocker) {
            RBPreferences.setUserId(context, userId);
            mUserId = userId;
        }
    }

    public static String getClientId(Context context) {
        synchronized (mClientIdLocker) {
            if (TextUtils.isEmpty(mClientId)) {
                mClientId = RBPreferences.getClientId(context);
            }
            return mClientId;
        }
    }

    public static void setClientId(Context context, String clientId) {
        synchronized (mClientIdLocker) {
            RBPreferences.setClientId(context, clientId);
            mClientId = clientId;
        }
    }

    public static long getRefreshTokenExpiryTime(Context context) {
        synchronized (mRefreshTokenExpiryTimeLocker) {
            if (mRefreshTokenExpiryTime == -1) {
                mRefreshTokenExpiryTime = RBPreferences.getRefreshTokenExpiryTime(context);
            }
            return mRefreshTokenExpiryTime;
        }
    }

    public static void setRefreshTokenExpiryTime(Context context, long time) {
        synchronized (mRefreshTokenExpiryTimeLocker) {
            RBPreferences.setRefreshTokenExpiryTime(context, time);
            mRefreshTokenExpiryTime = time;
        }
    }

    /**
     * 是否显示入门引导
     */
    public static boolean getGuideAlreadyShow(Context context, String key) {
        // Stored as an int per key: set writes 1 and clean writes -1. After a clean, -1 >= 1 is
        // false, so the guide counts as not shown.
        return 1 <= RBPreferences.getGuideAlreadyShow(context, key);
    }

    public static void setGuideAlreadyShow(Context context, String key) {
        RBPreferences.setGuideAlreadyShow(context, key, 1);
    }

    public static void cleanGuideAlreadyShow(Context context, String key) {
        RBPreferences.setGuideAlreadyShow(context, key, -1);
    }

    public static boolean getPrivacyPolicyAlreadyShow(Context context, String key) {
        // Uses the same 1 and -1 scheme as the guide flag, keyed separately. Neither group takes a
        // lock.
        return 1 <= RBPreferences.getPrivacyPolicyAlreadyShow(context, key);
    }

    public static void setPrivacyPolicyAlreadyShow(Context context, String key) {
        RBPreferences.setPrivacyPolicyAlreadyShow(context, key, 1);
    }

    public static void cleanPrivacyPolicyAlreadyShow(Context context, String key) {
        RBPreferences.setPrivacyPolicyAlreadyShow(context, key, -1);
    }


    public static String getJPushRegistrationId(Context context) {
        synchronized (mJPushRegistrationIdLocker) {
            if (TextUtils.isEmpty(mJPushRegistrationId)) {
                mJPushRegistrationId = RBPreferences.getJPushRegistrationId(context);
            }
            return mJPushRegistrationId;
        }
    }

    public static void setJPushRegistrationId(Context context, String registrationId) {
        synchronized (mJPushRegistrationIdLocker) {
            RBPreferences.setJPushRegistrationId(context, registrationId);
            mJPushRegistrationId = registrationId;
        }
    }

    public static String getLoginPwdLastAccount(Context context) {
        synchronized (mLoginPwdLastAccountLocker) {
            if (TextUtils.isEmpty(mLoginPwdLastAccount)) {
                mLoginPwdLastAccount = RBPreferences.getLoginPwdLastAccount(context);
            }
            return mLoginPwdLastAccount;
        }
    }

    public static void setLoginPwdLastAccount(Context context, String account) {
        synchronized (mLoginPwdLastAccountLocker) {
            RBPreferences.setLoginPwdLastAccount(context, account);
            mLoginPwdLastAccount = account;
        }
    }

    public static String getLoginSmsLastAccount(Context context) {
        synchronized (mLoginSmsLastAccountLocker) {
            if (TextUtils.isEmpty(mLoginSmsLastAccount)) {
                mLoginSmsLastAccount = RBPreferences.getLoginSmsLastAccount(context);
            }
            return mLoginSmsLastAccount;
        }
    }

    public static void setLoginSmsLastAccount(Context context, String mobile) {
        synchronized (mLoginSmsLastAccountLocker) {
            RBPreferences.setLoginSmsLastAccount(context, mobile);
            mLoginSmsLastAccount = mobile;
        }
    }

    public static String getLastLoginName(Context context) {
        synchronized (mLastLoginNameLocker) {
            if (TextUtils.isEmpty(mLastLoginName)) {
                mLastLoginName = RBPreferences.getLastLoginName(context);
            }
            return mLastLoginName;
        }
    }

    public static void setLastLoginName(Context context, String loginName) {
        synchronized (mLastLoginNameLocker) {
            RBPreferences.setLastLoginName(context, loginName);
            mLastLoginName = loginName;
        }
    }

    public static String getLastPushMessage(Context context) {
        synchronized (mLastPushMessageLocker) {
            // Read from memory only, never from preferences, so it is null until
            // setLastPushMessage runs in this process.
            return mLastPushMessage;
        }
    }

    public static void setLastPushMessage(Context context, String message) {
        synchronized (mLastPushMessageLocker) {
            mLastPushMessage = message;
        }
    }

    public static String getLastHandlePushMessageId(Context context) {
        synchronized (mLastHandlePushMessageIdLocker) {
            return mLastHandlePushMessageId;
        }
    }

    public static void setLastHandlePushMessageId(Context context, String messageId) {
        synchronized (mLastHandlePushMessageIdLocker) {
            mLastHandlePushMessageId = messageId;
        }
    }

    public static boolean getTryHookWebView(Context context) {
        synchronized (mTryHookWebViewLocker) {
            // Flags are stored as ints; setters write 1 for true and 0 for false, and any stored
            // value of 1 or more reads as true.
            return 1 <= RBPreferences.getTryHookWebView(context);
        }
    }

    public static void setTryHookWebView(Context context, boolean isTry) {
        synchronized (mTryHookWebViewLocker) {
            RBPreferences.setTryHookWebView(context, isTry ? 1 : 0);
        }
    }

    public static boolean getEnableStartupEnterDev(Context context) {
        synchronized (mEnableStartupEnterDevLocker) {
            return 1 <= RBPreferences.getEnableStartupEnterDev(context);
        }
    }

    public static void setEnableStartupEnterDev(Context context, boolean isEnable) {
        synchronized (mEnableStartupEnterDevLocker) {
            RBPreferences.setEnableStartupEnterDev(context, isEnable ? 1 : 0);
        }
    }

    public static boolean getEnableUseRemoteH5(Context context) {
        synchronized (mEnableUseRemoteH5Locker) {
            return 1 <= RBPreferences.getEnableUseRemoteH5(context);
        }
    }

    public static void setEnableUseRemoteH5(Context context, boolean isEnable) {
        synchronized (mEnableUseRemoteH5Locker) {
            RBPreferences.setEnableUseRemoteH5(context, isEnable ? 1 : 0);
        }
    }

    public static boolean getEnableWebViewRemoteDebug(Context context) {
        synchronized (mEnableWebViewRemoteDebugLocker) {
            return 1 <= RBPreferences.getEnableWebViewRemoteDebug(context);
        }
    }

    public static void setEnableWebViewRemoteDebug(Context context, boolean isEnable) {
        synchronized (mEnableWebViewRemoteDebugLocker) {
            RBPreferences.setEnableWebViewRemoteDebug(context, isEnable ? 1 : 0);
        }
    }

    public static String getCurrentMerchantId(Context context) {
        synchronized (mCurrentMerchantIdLocker) {
            // Once a non-empty id is cached it is returned without touching preferences until
            // setCurrentMerchantId replaces it.
            if (TextUtils.isEmpty(mCurrentMerchantId)) {
                mCurrentMerchantId = RBPreferences.getCurrentMerchantId(context);
            }
            return mCurrentMerchantId;
        }
    }

    public static void setCurrentMerchantId(Context context, String merchantId) {
        synchronized (mCurrentMerchantIdLocker) {
            RBPreferences.setCurrentMerchantId(context, merchantId);
            mCurrentMerchantId = merchantId;
        }
    }

    public static String getRemoteH5Url(Context context) {
        synchronized (mRemoteH5UrlLocker) {
            // Same load-once rule: the URL is read from preferences only while the cached string
            // is null or empty.
            if (TextUtils.isEmpty(mRemoteH5Url)) {
                mRemoteH5Url = RBPreferences.getRemoteH5Url(context);
            }
            return mRemoteH5Url;
        }
    }

    public static void setRemoteH5Url(Context context, String url) {
        synchronized (mRemoteH5UrlLocker) {
            RBPreferences.setRemoteH5Url(context, url);
            mRemoteH5Url = url;
        }
    }
}
