/*
 * Runs the app's startup sequence and then routes to the guide, login, main or dev-menu screen. On
 * a first entry, onCreate only marks the splash as pending, and onResume starts the chain: at once
 * when re-entered through showSplash, otherwise after 1000 ms. The chain checks the privacy
 * policy, runs the two SDK init stages, checks for an app update, then the WebView version, then
 * refreshes the access token and fetches user info. Each step hands the next one to
 * getBaseActivity().postOnMainThread, and onIntent makes the final routing choice. The static
 * flags firstEnter and mReEnter are shared by every instance, and showSplash sets them. The static
 * launchers post their work to a main-looper Handler and finish the calling activity.
 */
package cn.evlatia.rhinoboss.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenReq;
import cn.evlatia.rhinoboss.data.model.CommonAccountGetUserInfoRspData;
import cn.evlatia.rhinoboss.data.model.CommonAccountRefreshAccessTokenRspData;
import cn.evlatia.rhinoboss.data.model.CommonCheckUpdateRspData;
import cn.evlatia.rhinoboss.databinding.ActivitySplashBinding;
import cn.evlatia.rhinoboss.push.PushHelper;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;
import cn.evlatia.rhinoboss.utils.SysInfoUtil;
import cn.evlatia.rhinoboss.utils.WebViewUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InvalidObjectException;

import timber.log.Timber;

public class SplashActivity extends ActivityBase {

    /**
     * Log tag for the static helpers below; instance methods log under TAG instead.
     */
    public static final String TAG_STATIC = "SplashActivity";
    /**
     * 再次返回SplashActivity时，不再等待启动页，直接运行
     */
    private static boolean mReEnter = false;
    /**
     * 仅应用首次启动时进入此页面时显示启动页
     */
    private static boolean firstEnter = true;
    /**
     * Its root view is also the anchor for the update-check Snackbars.
     */
    private ActivitySplashBinding binding;
    /**
     * True from showSplashView until the startup runnable runs; while it is true, onNewIntent only
     * stores the intent and leaves routing to the chain's final onIntent call.
     */
    private boolean customSplash = false;
    /**
     * The startup runnable reposts itself every 100 ms while this is false; it starts out true.
     */
    private boolean initOk = true;

    /**
     * With firstEnter false the start has already run, so this instance routes at once. Otherwise
     * it only marks the splash pending and leaves the chain to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 28 and later the window may draw into the display cutout on the short edges. This
        // is set on the window attributes before the content view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A recreated instance gets an empty intent, so onIntent finds no RB_NOTIFY_EXTRA_DATA and
        // goes to the main screen. It does not replay the notification.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        // Re-entry after the start has run skips the policy, update, WebView and token checks
        // entirely.
        if (!firstEnter) {
            Timber.tag(TAG).d("firstEnter=false");
            onIntent();
        } else {
            Timber.tag(TAG).d("firstEnter=true");
            showSplashView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.tag(TAG).d("onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        if (!customSplash) {
            onIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstEnter) {
            Timber.tag(TAG).d("firstEnter=true");
            firstEnter = false;
            Timber.tag(TAG).d("set firstEnter=false");
            if (customSplash) {
                // 如果是返回进入应用，则直接运行，否则可以显示启动页效果等1000ms后再运行
                Timber.tag(TAG).d("customSplash=true");
                // mReEnter is consumed here, so only the entry that showSplash requested skips the
                // one-second wait.
                if (mReEnter) {
                    mReEnter = false;
                    runnable.run();
                } else {
                    // The runnable is posted rather than run, so the splash stays on screen for
                    // about 1000 ms before the policy check.
                    handler.postDelayed(runnable, 1000);
                }
            } else {
                // 直接运行
                Timber.tag(TAG).d("customSplash=false");
                runnable.run();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only sets the pending flag; onResume reads it to decide between a delayed and an immediate
     * start.
     */
    private void showSplashView() {
        Timber.tag(TAG).d("showSplashView...");
        customSplash = true;
    }

    ;

    /**
     * The access token decides the route. With none, login opens unless SysInfoUtil.stackResumed
     * is true, and the splash finishes either way. With a token, notification extras go to
     * parseNotifyIntent, and anything else goes to the main screen.
     */
    private void onIntent() {
        Timber.tag(TAG).d("onIntent");
        if (TextUtils.isEmpty(RBAppCache.getAccessToken(this))) {
            if (!SysInfoUtil.stackResumed(this)) {
                showLoginActivity();
            }
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                intent.toUri(0);

                // Only the key's presence is tested here; parseNotifyIntent copies the values.
                if (intent.hasExtra("RB_NOTIFY_EXTRA_DATA")) {
                    /**
                     * 通知方式
                     */
                    parseNotifyIntent(intent);
                    return;
                }
            }
            // Example: a re-entry with a token but no intent just finishes. With firstEnter true,
            // or with any non-notification intent, the main screen opens.
            if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity();
            }
        }
    }

    ;

    /**
     * Only the three notification extras are copied, each read as a string, into a fresh Intent. A
     * key missing from the source stays absent, and no other extra of the launching intent is
     * passed on.
     */
    private void parseNotifyIntent(Intent intent) {
        Timber.tag(TAG).d("parseNotifyIntent");
        if (intent != null) {
            Intent newIntent = new Intent();
            if (intent.hasExtra("RB_NOTIFY_VENDOR")) {
                newIntent.putExtra("RB_NOTIFY_VENDOR", intent.getStringExtra("RB_NOTIFY_VENDOR"));
            }
            if (intent.hasExtra("RB_NOTIFY_VENDOR_ID")) {
                newIntent.putExtra("RB_NOTIFY_VENDOR_ID", intent.getStringExtra("RB_NOTIFY_VENDOR_ID"));
            }
            if (intent.hasExtra("RB_NOTIFY_EXTRA_DATA")) {
                newIntent.putExtra("RB_NOTIFY_EXTRA_DATA", intent.getStringExtra("RB_NOTIFY_EXTRA_DATA"));
            }
            // The fresh intent's extras are merged into the main screen's intent by the static
            // showMainActivity.
            showMainActivity(this, newIntent);
        } else {
            showMainActivity();
        }
    }

    ;

    /**
     * Both a null and an empty refresh token count as "no auto login", because TextUtils.isEmpty
     * treats them alike.
     */
    private boolean canAutoLogin() {
        Timber.tag(TAG).d("canAutoLogin");
        return !TextUtils.isEmpty(RBAppCache.getRefreshToken(this));
    }

    ;

    // ---------------------
    // runnable
    // ---------------------
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // This is the entry point of the startup chain, run directly or after a delay from
            // onResume.
            Timber.tag(TAG).d("runnable run");
            // Polls through the inherited handler every 100 ms until initOk is true, then goes on.
            if (!initOk) {
                handler.postDelayed(this, 100);
                return;
            }
            // Cleared before the chain starts, so later onNewIntent calls route on their own.
            customSplash = false;
            checkPolicy();
        }
    };

    // ---------------------
    // chain
    // ---------------------

    private void checkPolicy() {
        Timber.tag(TAG).d("checkPolicy");
        // A consent recorded under PRIVACY_POLICY_0 lets the chain go on. Without it,
        // PrivacyPolicyActivity opens at the top of a cleared task and the chain ends here with
        // this activity finished.
        if (RBAppCache.getPrivacyPolicyAlreadyShow(this, "PRIVACY_POLICY_0")) {
            getBaseActivity().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onCheckPolicyPass();
                }
            });
        } else {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Only defers to initBeforeNetwork; nothing is checked at this step.
     */
    private void onCheckPolicyPass() {
        Timber.tag(TAG).d("onCheckPolicyPass");
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                initBeforeNetwork();
            }
        });
    }

    /**
     * 用户同意政策后，发生网络连接前执行的初始化
     */
    private void initBeforeNetwork() {
        Timber.tag(TAG).d("checkNetwork");
        // First SDK init stage: after policy consent, before any network call. It uses the
        // application context so it does not hold this activity.
        RBApp.tryInitSdkAfterAgreePrivateBeforeNetwork(getApplicationContext());
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        });
    }

    /**
     * No test is made here; the chain always moves on to onCheckNetworkSuccess.
     */
    private void checkNetwork() {
        Timber.tag(TAG).d("checkNetwork");

        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                onCheckNetworkSuccess();
            }
        });
    }

    private void onCheckNetworkSuccess() {
        Timber.tag(TAG).d("onCheckNetworkSuccess");
        // Second SDK init stage, run before the first API request, which is the update check.
        RBApp.tryInitSdksAfterAgreePrivateAfterNetwork(getApplicationContext());
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        });
    }

    /**
     * Four outcomes are possible. A business success goes to onCheckUpdateSuccess, a business
     * failure goes to onCheckUpdateError, and an HTTP error or null body, like a thrown error,
     * goes to onCheckUpdateNetworkError. Both error paths still go on to checkWebView, so a failed
     * update check never stops startup.
     */
    private void checkUpdate() {
        Timber.tag(TAG).d("checkUpdate");
        RBApp.API.getService().CommonCheckUpdate()
                .compose(compose(this))
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            Timber.tag(TAG).d("业务成功！");
                            onCheckUpdateSuccess(response.body().getData());
                        } else {
                            Timber.tag(TAG).d("业务失败,code=%d,msg=%s", response.body().getCode(), response.body().getMessage());
                            onCheckUpdateError(response.body().getCode(), response.body().getMessage());
                        }
                    } else {
                        Timber.tag(TAG).e("onCheckUpdateNetworkError code=%d", response.code());
                        onCheckUpdateNetworkError("code=" + response.code() + " or body = null");
                    }
                }, e -> {
                    Timber.tag(TAG).e(e, "onCheckUpdateNetworkError");
                    // Builds the error text as the localized message, a newline, then one stack
                    // frame per line. It is only logged, since the Snackbar shows fixed text.
                    StringBuilder sb = new StringBuilder();
                    StackTraceElement[] els = e.getStackTrace();
                    for (StackTraceElement el : els) {
                        sb.append(el.toString());
                        sb.append("\n");
                    }
                    onCheckUpdateNetworkError(e.getLocalizedMessage() + "\n" + sb.toString());
                });
    }

    /**
     * The Snackbar shows the server's code and message, and the chain then goes on to the WebView
     * check.
     */
    private void onCheckUpdateError(int code, String message) {
        Timber.tag(TAG).d("onCheckUpdateError");
        Snackbar.make(binding.getRoot(), String.format("检查更新失败：代码=%d,信息=%s", code, message), Snackbar.LENGTH_SHORT).show();
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkWebView();
            }
        });
    }

    private void onCheckUpdateNetworkError(String s) {
        Timber.tag(TAG).d("onCheckUpdateNetworkError,s=%s", s);
        // The detail string s goes only to the log; the user sees a fixed network-error text.
        Snackbar.make(binding.getRoot(), String.format("检查更新错误：网络异常"), Snackbar.LENGTH_SHORT).show();
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkWebView();
            }
        });
    }

    /**
     * 有新版本时提示更新，否则继续检查WebView
     */
    private void onCheckUpdateSuccess(CommonCheckUpdateRspData data) {
        Timber.tag(TAG).d("onCheckUpdateSuccess");
        // A response with no Android entry is treated like "no new version".
        if (data.getAndroid() == null) {
            getBaseActivity().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    checkWebView();
                }
            });
            return;
        }
        // hasNewVersion is true only when the server version is strictly greater. For example,
        // lastVersionCode 4554891 prompts, while 4554890 or lower continues silently.
        boolean hasNewVersion = false;
        // 4554890 为当前版本号
        if (4554890 < data.getAndroid().getLastVersionCode()) {
            hasNewVersion = true;
        }
        if (hasNewVersion) {
            // A forced update has only a positive button, and neither back nor an outside touch
            // dismisses it. The only way on is the update screen, which finishes this activity.
            if (data.getAndroid().isForceUpdate()) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle("更新");
                builder.setMessage("有新版本，必须更新才能继续使用，是否更新？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getBaseActivity().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getBaseActivity().postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUpdate(data);
                                    }
                                });
                            }
                        });
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // For an optional update, "是" opens the update screen and "否" resumes the chain at
                // checkWebView.
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle("更新");
                builder.setMessage("有新版本，是否更新？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getBaseActivity().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdate(data);
                            }
                        });
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getBaseActivity().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                checkWebView();
                            }
                        });
                    }
                });
                // Not cancelable, so the user must pick one of the two buttons to go on.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            // When the version is not newer, the chain continues without a dialog.
            getBaseActivity().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    checkWebView();
                }
            });
        }
    }

    /**
     * Picks one of two Runnables from the WebView version test. They call back into the
     * package-private checkWebViewPass and checkWebViewNotPass, which is why those two are not
     * private.
     */
    private void checkWebView() {
        Timber.tag(TAG).d("checkWebView");
        getBaseActivity().postOnMainThread(WebViewUtils.isCurrentWebViewNewEnough(this)
                ? new CheckWebViewPassRunnable(this) : new CheckWebViewNotPassRunnable(this));
    }

    /**
     * WebView检查通过
     */
    final void checkWebViewPass() {
        // A stored refresh token leads to a silent token refresh; without one the login flow
        // opens.
        Timber.tag(TAG).d("checkWebViewPass");
        if (canAutoLogin()) {
            getBaseActivity().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshAccessToken();
                }
            });
        } else {
            getBaseActivity().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoginActivity();
                }
            });
        }
    }

    /**
     * WebView检查不通过
     */
    final void checkWebViewNotPass() {
        // Reports a caught exception carrying WebViewUtils.errorMessage to CrashReport. It then
        // stores whether a WebView hook should be tried: true when isNewGoogleWebViewInstalled
        // says a newer one is present, which leads to the restart prompt, otherwise false, which
        // leads to the update prompt.
        Timber.tag(TAG).d("checkWebViewNotPass");
        CrashReport.postCatchedException(new InvalidObjectException("webview|" + WebViewUtils.errorMessage));
        if (WebViewUtils.isNewGoogleWebViewInstalled(this)) {
            RBAppCache.setTryHookWebView(this, true);
            checkWebViewNeedRestart();
        } else {
            RBAppCache.setTryHookWebView(this, false);
            checkWebViewNeedUpdate();
        }
    }

    /**
     * 尝试Hook WebView才需要
     */
    private void checkWebViewNeedRestart() {
        // Its only button, "退出", finishes every activity in the task and ends the process with
        // System.exit(0). The user must then open the app again.
        Timber.tag(TAG).d("checkWebViewNeedRestart");
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("WebView 组件需要退出并重新打开APP生效！");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getBaseActivity().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        finishAffinity();
                        System.exit(0);
                    }
                });
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Not cancelable, so the only way on is WebViewUpgradeActivity, which finishes this activity.
     */
    private void checkWebViewNeedUpdate() {
        Timber.tag(TAG).d("checkWebViewNeedUpdate");
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("更新");
        builder.setMessage("系统 WebView 版本过低，需要更新后继续使用，请点击“更新”。");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getBaseActivity().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showWebViewUpgrade();
                    }
                });

            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the stored refresh token. A success stores the new access token and fetches user info.
     * A business failure shows the server message and then logs out. An HTTP error or null body
     * logs out directly. A thrown error shows a dialog that only finishes the splash.
     */
    private void refreshAccessToken() {
        Timber.tag(TAG).d("refreshAccessToken");
        CommonAccountRefreshAccessTokenReq req = new CommonAccountRefreshAccessTokenReq(RBAppCache.getRefreshToken(this));
        RBApp.API.getService().CommonAccountRefreshAccessToken(req)
                .compose(compose(this))
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            Timber.tag(TAG).d("业务成功！");
                            onRefreshAccessTokenSuccess(response.body().getData());
                        } else {
                            Timber.tag(TAG).d("业务失败,code=%d,msg=%s", response.body().getCode(), response.body().getMessage());
                            onRefreshAccessTokenError(response.body().getCode(), response.body().getMessage());
                        }
                    } else {
                        Timber.tag(TAG).d("token 失效！");
                        onRefreshAccessTokenMissing();
                    }
                }, e -> onRefreshAccessTokenNetworkError(e.getLocalizedMessage()));
    }

    private void onRefreshAccessTokenSuccess(CommonAccountRefreshAccessTokenRspData data) {
        Timber.tag(TAG).d("onRefreshAccessTokenSuccess");
        // The new access token is stored in RBAppCache and, when RBApp.API is non-null, handed to
        // it before getUserInfo runs.
        RBAppCache.setAccessToken(this, data.getAccessToken());
        if (RBApp.API != null) {
            RBApp.API.setAccessToken(data.getAccessToken());
        }
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        });
    }

    private void onRefreshAccessTokenError(int code, String message) {
        Timber.tag(TAG).d("onRefreshAccessTokenError");
        // Only the message is shown; whichever way the dialog is left, it ends in logout.
        showDialogLogout(message);
    }

    private void onRefreshAccessTokenMissing() {
        Timber.tag(TAG).d("onRefreshAccessTokenMissing");
        // Clears the stored session and opens login with the guide skipped.
        logout(this);
    }

    private void onRefreshAccessTokenNetworkError(String message) {
        Timber.tag(TAG).d("onRefreshAccessTokenNetworkError");
        // The message ends with the throwable's localized message; both dialog buttons only finish
        // the splash.
        showDialog("无法访问网络3~" + message);
    }

    /**
     * Mirrors refreshAccessToken: success caches the user info, a business failure shows a generic
     * dialog, an HTTP error or null body clears the tokens, and a thrown error shows the network
     * dialog.
     */
    private void getUserInfo() {
        Timber.tag(TAG).d("getUserInfo");
        RBApp.API.getService().CommonAccountGetUserInfo()
                .compose(compose(this))
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            Timber.tag(TAG).d("业务成功！");
                            onGetUserInfoSuccess(response.body().getData());
                        } else {
                            Timber.tag(TAG).d("业务失败,code=%d,msg=%s", response.body().getCode(), response.body().getMessage());
                            onOnGetUserInfoError(response.body().getCode(), response.body().getMessage());
                        }
                    } else {
                        Timber.tag(TAG).d("token 失效！");
                        onGetUserInfoMissing();
                    }
                }, e -> onGetUserInfoNetworkError(e.getLocalizedMessage()));
    }

    private void onGetUserInfoSuccess(CommonAccountGetUserInfoRspData data) {
        Timber.tag(TAG).d("onGetUserInfoSuccess");
        // Once the user info is cached, onIntent routes with the access token now present. Because
        // firstEnter was cleared in onResume, a null intent at this point would finish rather than
        // open the main screen.
        RBAppCache.setUserInfoModel(this, data);
        getBaseActivity().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                onIntent();
            }
        });
    }

    private void onOnGetUserInfoError(int code, String message) {
        Timber.tag(TAG).d("onOnGetUserInfoError");
        // Neither code nor message reaches the user; a fixed text is shown instead.
        showDialog("服务器开小差了~请稍后");
    }

    private void onGetUserInfoMissing() {
        Timber.tag(TAG).d("onGetUserInfoMissing");
        // Unlike logout, only the two tokens are cleared here. The login flow may still show the
        // guide first, because ignoreGuide is false.
        RBAppCache.setAccessToken(this, null);
        RBAppCache.setRefreshToken(this, null);
        showLoginActivity();
    }

    private void onGetUserInfoNetworkError(String message) {
        Timber.tag(TAG).d("onGetUserInfoNetworkError");
        showDialog("无法访问网络2~" + message);
    }

    // ---------------------
    // dialog
    // ---------------------

    private void showDialogLogout(String msg) {
        // Not cancelable; its single button dismisses the dialog and logs out, finishing this
        // activity.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("信息");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout(SplashActivity.this);
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showDialog(String msg) {
        // Both buttons do the same thing: dismiss and finish, with no screen opened after it.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("问题");
        builder.setMessage(msg);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // ---------------------
    // show activity（Intent.FLAG_ACTIVITY_CLEAR_TOP，SingleTop时，有用）
    // ---------------------
    private void showWebViewUpgrade() {
        // Starts the WebView upgrade screen and finishes, so this splash does not stay in the back
        // stack.
        Timber.tag(TAG).d("showWebViewUpgrade");
        Intent intent = new Intent(this, WebViewUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void showUpdate(CommonCheckUpdateRspData data) {
        Timber.tag(TAG).d("showUpdate");
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The update data goes to UpdateActivity as Gson JSON under the "data" extra.
        intent.putExtra("data", new Gson().toJson(data));
        startActivity(intent);
        finish();
    }

    private void showLoginActivity() {
        Timber.tag(TAG).d("showLoginActivity");
        // ignoreGuide is false, so the guide comes first unless GUIDE_0 has already been shown.
        showLoginActivity(this, false);
    }

    private void showMainActivity() {
        Timber.tag(TAG).d("showMainActivity");
        // Passing null means no extras are merged into the main screen's intent.
        showMainActivity(this, null);
    }

    // ---------------------
    // static show activity
    // ---------------------

    public static void showSplash(Activity activity, boolean resetSplash) {
        // mReEnter makes the next first-entry start skip the 1000 ms delay. That only matters when
        // firstEnter is true: with resetSplash false after a start, the new splash goes straight
        // to onIntent, and mReEnter stays set for a later reset.
        Timber.tag(TAG_STATIC).d("showSplash");
        mReEnter = true;
        if (resetSplash) {
            firstEnter = true;
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public static void logout(Context context) {
        Timber.tag(TAG_STATIC).d("logout");
        // Posted to the main looper so callers on any thread can use it.
        // tryGetApplicationContextAndFinishActivity finishes an Activity caller, and the session
        // data is then cleared through the application context. After that the login flow starts
        // with the guide skipped.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearAppData(tryGetApplicationContextAndFinishActivity(context));
                showLoginActivity(context, true);
            }
        });
    }

    public static void clearAppData(Context context) {
        // Clears the tokens, user info, push registration id and last login name. It calls
        // PushHelper.tryPushLogout before the last push message is cleared.
        Timber.tag(TAG_STATIC).d("clearAppData");
        RBAppCache.setAccessToken(context, null);
        RBAppCache.setRefreshToken(context, null);
        RBAppCache.setUserInfoModel(context, null);
        RBAppCache.setJPushRegistrationId(context, null);
        RBAppCache.setLastLoginName(context, null);
        PushHelper.tryPushLogout(context);
        RBAppCache.setLastPushMessage(context, null);
    }

    public static void showGuideActivity(Activity activity) {
        // Unlike the other launchers, this runs synchronously on the caller's thread and finishes
        // the caller at once, without an exit animation.
        Timber.tag(TAG_STATIC).d("showGuideActivity");
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public static void showLoginActivity(Context context, boolean ignoreGuide) {
        Timber.tag(TAG_STATIC).d("showLoginActivity");
        // The guide is chosen only when GUIDE_0 is not yet marked shown and ignoreGuide is false.
        // The activity starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // set.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Context context0 = tryGetApplicationContextAndFinishActivity(context);
                if (!RBAppCache.getGuideAlreadyShow(context0, "GUIDE_0") && !ignoreGuide) {
                    Intent intent = new Intent(context0, GuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context0.startActivity(intent);
                } else {
                    Intent intent = new Intent(context0, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context0.startActivity(intent);
                }
            }
        });
    }

    /**
     * The given intent's extras are merged into the main screen's intent, which loads the dev
     * menu's remote H5 URL while its switch is on. When the dev-entry flag is set,
     * DevMenu2Activity opens instead. The activity finishes on both paths.
     */
    public static void showMainActivity(AppCompatActivity activity, Intent intent) {
        Timber.tag(TAG_STATIC).d("showMainActivity");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // tryPushResume runs before either screen opens, whether or not the dev entry is
                // enabled.
                PushHelper.tryPushResume(activity);
                if (RBAppCache.getEnableStartupEnterDev(activity)) {
                    showDevMenu(activity, intent);
                } else {
                    Intent intent0 = new Intent(activity, MainCapacitorActivity.class);
                    intent0.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (RBAppCache.getEnableUseRemoteH5(activity)) {
                        intent0.putExtra(MainCapacitorActivity.KEY_URL, RBAppCache.getRemoteH5Url(activity));
                    }
                    if (intent != null) {
                        // putExtras runs after KEY_URL is set, so a KEY_URL extra in the given
                        // intent replaces the remote H5 URL.
                        intent0.putExtras(intent);
                    }
                    activity.startActivity(intent0);
                    activity.overridePendingTransition(0, 0);
                }
                activity.finish();
            }
        });
    }

    public static void showDevMenu(Context context, Intent intent) {
        // Posted to the main looper. It starts from the application context after finishing an
        // Activity caller, and it forwards the extras of intent when it is non-null.
        Timber.tag(TAG_STATIC).d("showDevMenu");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Context context0 = tryGetApplicationContextAndFinishActivity(context);
                Intent intent0 = new Intent(context0, DevMenu2Activity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (intent != null) {
                    intent0.putExtras(intent);
                }
                context0.startActivity(intent0);
            }
        });
    }

    /**
     * An Activity is finished at once without an exit animation, and its application context is
     * returned in its place. Any other Context comes back unchanged, and nothing is finished.
     */
    private static Context tryGetApplicationContextAndFinishActivity(Context context) {
        Timber.tag(TAG_STATIC).d("tryGetApplicationContextAndFinishActivity");
        if (context instanceof Activity) {
            Context context0 = context.getApplicationContext();
            Activity activity = (Activity) context;
            activity.finish();
            activity.overridePendingTransition(0, 0);
            context = context0;
        }
        return context;
    }
}
