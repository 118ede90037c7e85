/*
 * Static wrappers around JPush and JCore SDK calls for push setup, alias binding, stop and resume,
 * and logout. The shared flag mPushInit is set by tryInitPush. Every other method except
 * pushSetPrivateAgree and tryOpenNotifySetting does nothing until that flag is true, so
 * tryInitPush must run first. Registration ids are stored through RBAppCache, and the alias is the
 * current user's id read from the cached user info.
 */
package cn.evlatia.rhinoboss.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.model.UserInfoModel;
import cn.evlatia.rhinoboss.data.model.UserModel;

import timber.log.Timber;

/**
 * 推送助手方法
 */
public class PushHelper
{
    public static final String TAG = "PushHelper";

    /**
     * Public, static and unsynchronized. This class sets it only in tryInitPush and never clears
     * it, so the init body runs at most once per process unless other code resets the flag.
     */
    public static boolean mPushInit;  //是否已 PushInit

    /**
     * 初始化推送
     */
    public static void tryInitPush( Context context )
    {
        Timber.tag( TAG ).d( "tryInitPush" );

        if( !mPushInit )
        {
            // The flag is set before the SDK calls, so a later call skips init even if a call
            // below has thrown.
            mPushInit = true;

            Timber.tag( TAG ).d( "tryInitPush do" );

            JCoreInterface.setWakeEnable( context, false );  //关闭 SDK 唤醒

            JPushInterface.init( context );
            // The id can still be empty right after init. In that case nothing is cached here, and
            // tryUpdateJPushRegistrationId can store it later.
            String registrationId = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(registrationId)) {
                RBAppCache.setJPushRegistrationId(context, registrationId);
                Timber.tag(TAG).d("jpush registrationId=%s", registrationId);
            }

        }
    }

    /**
     * 设置推送别名
     */
    public static void trySetPushAlias(Context context )
    {
        Timber.tag( TAG ).d( "trySetPushAlias" );

        if( mPushInit )
        {
            final Context appContext = context.getApplicationContext();
            if( appContext != null )
            {
                final UserInfoModel userInfoModel = RBAppCache.getUserInfoModel( appContext );
                // alias stays null when no user info or no user is cached, and the empty check
                // below then skips setAlias.
                String alias = null;
                if( userInfoModel != null )
                {
                    UserModel user = userInfoModel.getUser();
                    if( user != null )
                    {
                        alias = String.valueOf( user.getId() );
                    }
                }

                // The narrowing cast keeps only the low 32 bits of the millisecond clock, so the
                // number can be negative and repeats about every 49.7 days (2^32 ms).
                int sequence = (int)System.currentTimeMillis();  // 唯一整形数字，用于后续异步回调中，识别请求的
                if (!TextUtils.isEmpty(alias)) {
                    JPushInterface.setAlias(appContext, sequence, alias);
                }
            }
        }

    }

    /**
     * 关闭推送别名
     */
    public static void tryUnsetPushAlias(Context context )
    {
        Timber.tag( TAG ).d( "tryUnsetPushAlias" );
        if (mPushInit) {
            final Context appContext = context.getApplicationContext();
            if (appContext != null) {
                // Uses the same clock-based sequence as trySetPushAlias; deleteAlias runs whether
                // or not an alias was ever set.
                int sequence = (int) System.currentTimeMillis();
                JPushInterface.deleteAlias(appContext, sequence);
            }
        }

    }

    /**
     * 如果 JPUSH registration_id 则更新
     *
     * @return 是否更新成功
     */
    public static boolean tryUpdateJPushRegistrationId( Context context )
    {
        Timber.tag( TAG ).d( "tryUpdateJPushRegistrationId" );

        if( mPushInit )
        {
            final Context appContext = context.getApplicationContext();
            if( appContext != null )
            {
                // A stopped push service is resumed before the registration id is read and the
                // alias is bound.
                if( JPushInterface.isPushStopped( appContext ) )
                {
                    JPushInterface.resumePush( appContext );    //执行 resume 操作，恢复极光推送服务
                }

                String registrationId = JPushInterface.getRegistrationID( appContext );
                if( !TextUtils.isEmpty( registrationId ) )
                {
                    RBAppCache.setJPushRegistrationId( appContext, registrationId );
                    // After the new id is cached, the alias is bound again; trySetPushAlias
                    // repeats its own mPushInit and cached-user checks.
                    trySetPushAlias( appContext );

                    return true;
                }
            }
        }

        // False when push is not initialized, the application context is null, or the id is still
        // empty.
        return false;
    }

    /**
     * 只有在需要的时候才调用 Resume
     */
    public static void tryPushResume( Activity activity )
    {
        Timber.tag( TAG ).d( "tryPushResume" );
        if( mPushInit )
        {
            final Context appContext = activity.getApplicationContext();
            if( appContext != null )
            {
                if( JPushInterface.isPushStopped( appContext ) )
                {
                    JPushInterface.resumePush( appContext );    //执行 resume 操作，恢复极光推送服务
                }
            }
        }
    }

    /**
     * 只有在需要的时候才调用 Stop
     */
    public static void tryPushStop( Activity activity )
    {
        Timber.tag( TAG ).d( "tryPushStop" );
        if( mPushInit )
        {
            final Context appContext = activity.getApplicationContext();
            if( appContext != null )
            {
                // stopPush is called only when the service is running, mirroring the stopped check
                // in tryPushResume.
                if( !JPushInterface.isPushStopped( appContext ) )
                {
                    JPushInterface.stopPush( appContext );
                }
            }
        }
    }

    /**
     * 极光推送 隐私协议同意设置
     */
    public static void pushSetPrivateAgree( Context context, boolean agree )
    {
        Timber.tag( TAG ).d( "pushSetPrivateAgree" );

        // Not gated on mPushInit, so the consent value can be passed to the SDK before tryInitPush
        // runs.
        final Context appContext = context.getApplicationContext();

        JCollectionAuth.setAuth(appContext, agree);
    }

    /**
     * 退出极光推送
     */
    public static void tryPushLogout( Context context )
    {
        Timber.tag( TAG ).d( "tryPushLogout" );
        if( mPushInit )
        {
            final Context appContext = context.getApplicationContext();
            if( appContext != null )
            {
                // The alias is deleted first, then push is stopped, then notifications are
                // cleared, so the alias removal is requested before the service stops.
                int sequence = (int)System.currentTimeMillis();
                JPushInterface.deleteAlias( appContext, sequence );
                JPushInterface.stopPush( appContext );
                JPushInterface.clearAllNotifications( appContext );
            }
        }

    }

    /**
     * 直达通知栏开关
     */
    public static void tryOpenNotifySetting(Activity activity) {
        Timber.tag( TAG ).d( "tryOpenNotifySetting" );
        // Not gated on mPushInit; it opens the app's notification settings from the given
        // activity.
        JPushInterface.goToAppNotificationSettings(activity);
    }


}
