/*
 * Abstract base for login-flow fragments that turns login outcomes into user feedback and
 * navigation. On success it shows a snackbar, stores the tokens, client id, expiry time and user
 * info in RBAppCache through the host activity, then opens the main screen via SplashActivity;
 * failures and exceptions are logged and shown in a snackbar on the subclass's root view. It also
 * hides the keyboard, pauses or resumes LoginActivity UI changes, and opens the registration and
 * forgot-password screens.
 */
package cn.evlatia.rhinoboss.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.model.UserInfoModel;
import cn.evlatia.rhinoboss.ui.activity.ForgotPasswordActivity;
import cn.evlatia.rhinoboss.ui.activity.LoginActivity;
import cn.evlatia.rhinoboss.ui.activity.RegActivity;
import cn.evlatia.rhinoboss.ui.activity.SplashActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import timber.log.Timber;

public abstract class LoginBaseFragment extends FragmentBase
{

    public abstract String getTitle();

    /**
     * View that every snackbar in this class is anchored to.
     */
    protected abstract View getRootView();

    /**
     * Hides the keyboard for the window of the focused view, if any, and for that of the given
     * view, covering focus that lies elsewhere; getBaseActivity is dereferenced directly, so the
     * fragment must be attached.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View focused = getBaseActivity().getCurrentFocus();
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    protected void finishActivity()
    {
        ActivityBase activity = getBaseActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Does nothing unless the host is a LoginActivity, as does resumeLoginUI.
     */
    protected void pauseLoginUI()
    {
        ActivityBase activity = getBaseActivity();
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.pauseUIChange();
        }
    }

    protected void resumeLoginUI()
    {
        ActivityBase activity = getBaseActivity();
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.resumeUIChange();
        }
    }


    protected void onLoginSuccess(String accessToken,
                                  String refreshToken,
                                  String clientId,
                                  long refreshTokenExpiryTime,
                                  UserInfoModel userInfoModel)
    {
        Timber.tag(TAG).d("onLoginSuccess");

        Snackbar.make(getRootView(), "登录成功！", Snackbar.LENGTH_LONG).show();

        // All five values are written before navigation starts; each call uses the host activity
        // as context, so the fragment must still be attached.
        RBAppCache.setAccessToken(getBaseActivity(), accessToken);
        RBAppCache.setRefreshToken(getBaseActivity(), refreshToken);
        RBAppCache.setClientId(getBaseActivity(), clientId);
        RBAppCache.setRefreshTokenExpiryTime(getBaseActivity(), refreshTokenExpiryTime);
        RBAppCache.setUserInfoModel(getBaseActivity(), userInfoModel);

        SplashActivity.showMainActivity(getBaseActivity(), null);
    }


    protected void onLoginFailed(int code, String msg, String detail) {
        Timber.tag(TAG).d("onLoginError");
        // Only msg is shown to the user; code and detail go to the log.
        Timber.tag(TAG).d(String.format(Locale.SIMPLIFIED_CHINESE, "请求失败,code=%d,msg=%s,detail=%s", code, msg, detail));

        Snackbar.make(getRootView(), msg, Snackbar.LENGTH_LONG).show();
    }


    protected void onLoginExp(Throwable e) {
        Timber.tag(TAG).d("onLoginExp");
        Timber.tag(TAG).e(e);

        Timber.tag(TAG).d("网络失败！");
        // The exception itself is only logged; the user sees a generic retry message.
        Snackbar.make(getRootView(), "登录过程出现异常，请重试！", Snackbar.LENGTH_LONG).show();
    }


    protected void gotoReg() {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), RegActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, if the target screen is already in the task, activities
        // above it are closed and the existing instance receives the intent in onNewIntent instead
        // of a new one being created; gotoForgotPassword does the same.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void gotoForgotPassword() {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), ForgotPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
