/*
 * Runs a developer settings screen built from a preference XML: it fills info rows with build,
 * resource and device values, mirrors three switches and a URL field from RBAppCache, and routes
 * every tap through one click handler keyed on the parent category title. Taps on info rows copy
 * their summary to the clipboard, while taps on action rows go to processAction, which starts
 * activities, launches two result-returning pickers, logs out or ends the process. Switch and text
 * edits are written back through RBAppCache setters and prompt a restart. onCreatePreferences must
 * run first, because it sets the clipboard field and the launchers that the handlers use.
 */
package cn.evlatia.rhinoboss.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.activity.MainActivity;
import cn.evlatia.rhinoboss.ui.activity.MainCapacitorActivity;
import cn.evlatia.rhinoboss.ui.activity.MapSelectLocActivity;
import cn.evlatia.rhinoboss.ui.activity.ScanCode3Activity;
import cn.evlatia.rhinoboss.ui.activity.SplashActivity;
import cn.evlatia.rhinoboss.ui.activity.WebViewFullScreenActivity;
import cn.evlatia.rhinoboss.ui.activity.labs.BaseActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.king.mlkit.vision.camera.CameraScan;
import com.tencent.bugly.crashreport.CrashReport;

import timber.log.Timber;

/**
 * The fragment is its own click and change listener for every preference it wires up, so one
 * method per event type dispatches on the preference key.
 */
public class DevMenuFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    public static final String TAG = "DevMenuFragment";

    private SharedPreferences sharedPreferences = null;
    /**
     * Set in onCreatePreferences only when a Context is available; onPreferenceClick uses it to
     * copy info summaries.
     */
    ClipboardManager mClipboardManager = null;

    // 扫码相关
    private ActivityResultLauncher<Intent> launcherForScanCode3;
    /**
     * Both launchers are registered in onCreatePreferences, during fragment creation, which the
     * Activity Result API requires before the fragment is started; processAction only calls launch
     * on them.
     */
    private ActivityResultLauncher<Intent> launcherForMapSelectLoc;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflating the XML must come before initView, otherwise every findPreference lookup
        // returns null and no row is filled or wired.
        setPreferencesFromResource(R.xml.dev_menu_root_preferences, rootKey);

        Context context = getContext();
        if (null != context) {
            mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // A result counts as a scan only when it is RESULT_OK and carries data; an OK result with
        // no Intent is logged as a cancel.
        launcherForScanCode3 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK
                    && result.getData() != null) {
                String code = result.getData().getStringExtra(CameraScan.SCAN_RESULT);
                timber.log.Timber.tag(TAG).d("code=%s", code);
                // TODO 识别到结果后的业务逻辑
            } else {
                Timber.tag(TAG).d("code cancel");
            }
        });

        // Only the outcome is logged; the returned Intent's extras are not read.
        launcherForMapSelectLoc = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK
                    && result.getData() != null) {
                Timber.tag(TAG).d("launcherForMapSelectLoc ok");
            } else {
                Timber.tag(TAG).d("launcherForMapSelectLoc cancel");
            }
        });

        // Called last, so the launchers already exist when any action row can be tapped.
        initView();
    }

    private void initView() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Each value goes through "%s", so the boolean false becomes the text "false" and an int
        // becomes its decimal digits; the helper also attaches the click listener, which makes the
        // row copyable.
        trySetPerfSummaryByKey("info_build_config_debug", String.format("%s", false));
        trySetPerfSummaryByKey("info_build_config_application_id", String.format("%s", "com.zgxnzg.rhinoboss"));
        trySetPerfSummaryByKey("info_build_config_build_type", String.format("%s", "release"));
        trySetPerfSummaryByKey("info_build_config_version_code", String.format("%s", 4554890));
        trySetPerfSummaryByKey("info_build_config_version_name", String.format("%s", "1.44.138"));
        trySetPerfSummaryByKey("info_build_config_build_date", String.format("%s", "2025-05-04T15:25:13.117567174"));
        trySetPerfSummaryByKey("info_build_config_git_revision", String.format("%s", "9519b4a-dirty"));
        trySetPerfSummaryByKey("info_build_config_ci_build_number", String.format("%s", "138"));

        trySetPerfSummaryByKey("info_build_config_build_for", String.format("%s", "PROD"));
        trySetPerfSummaryByKey("info_build_config_local_h5_channel", String.format("%s", "PROD"));
        trySetPerfSummaryByKey("info_build_config_local_h5_version", String.format("%s", "225"));

        trySetPerfSummaryByKey("info_res_string_api_base_uri", String.format("%s", getString(R.string.API_BASE_URI)));
        trySetPerfSummaryByKey("info_res_string_default_remote_content_uri", String.format("%s", getString(R.string.DEFAULT_REMOTE_CONTENT_URI)));
        // Device, user and push IDs come from RBAppCache at screen creation and are not refreshed
        // while the screen stays open.
        trySetPerfSummaryByKey("info_sn", String.format("%s", RBAppCache.getDeviceUuid(activity)));
        trySetPerfSummaryByKey("info_user_id", String.format("%s", RBAppCache.getUserId(activity.getApplicationContext())));
        trySetPerfSummaryByKey("info_jpush_reg_id", String.format("%s", RBAppCache.getJPushRegistrationId(activity.getApplicationContext())));

        // These two rows get empty summaries, so tapping them copies nothing, because
        // onPreferenceClick skips empty text.
        trySetPerfSummaryByKey("info_webview_pkg_name", String.format("%s", ""));
        trySetPerfSummaryByKey("info_webview_pkg_version_name", String.format("%s", ""));
        trySetPerfSummaryByKey("info_webview_ua", String.format("%s", WebSettings.getDefaultUserAgent(activity)));

        // The switches show the stored flags; the change listener is attached after setChecked, so
        // later user toggles reach onPreferenceChange.
        trySetPrefSwitchValue("sw_startup_enter_dev_menu", RBAppCache.getEnableStartupEnterDev(activity));
        trySetPrefSwitchValue("sw_use_remote_h5", RBAppCache.getEnableUseRemoteH5(activity));
        trySetPrefSwitchValue("sw_enable_webview_remote_debug", RBAppCache.getEnableWebViewRemoteDebug(activity));

        // Keys not present in the XML are skipped silently by the helper, so a missing row simply
        // has no handler.
        trySetOnPreferenceClickListener("action_open_base");
        trySetOnPreferenceClickListener("action_h5_webview_remote");
        trySetOnPreferenceClickListener("action_capacitor_local");
        trySetOnPreferenceClickListener("action_capacitor_remote");
        trySetOnPreferenceClickListener("action_capacitor_lihua");
        trySetOnPreferenceClickListener("action_capacitor_local_test");
        trySetOnPreferenceClickListener("action_native");
        trySetOnPreferenceClickListener("action_scan_code");
        trySetOnPreferenceClickListener("action_logout");
        trySetOnPreferenceClickListener("action_clean_guide_private");
        trySetOnPreferenceClickListener("action_exit");
        trySetOnPreferenceClickListener("action_bugly_crash");

        trySetOnPreferenceClickListener("action_test");
        trySetOnPreferenceClickListener("action_map_select_loc");

        // The URL field is the only EditTextPreference wired here; its edits are handled in
        // onPreferenceChange.
        trySetOnPreferenceChangeListener("s_remote_h5_url");
    }

    /**
     * Does nothing for an unknown key; otherwise sets the summary and makes the row clickable for
     * copying.
     */
    private void trySetPerfSummaryByKey(String key, String s) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setSummary(s);
            preference.setOnPreferenceClickListener(this);
        }
    }

    private void trySetPrefSwitchValue(String key, boolean value) {
        Preference preference = findPreference(key);
        // A key that exists but is not a SwitchPreferenceCompat is left untouched, with no value
        // and no listener.
        if (null != preference && preference instanceof SwitchPreferenceCompat) {
            SwitchPreferenceCompat preferenceSwitch = (SwitchPreferenceCompat) preference;
            preferenceSwitch.setChecked(value);
            preferenceSwitch.setOnPreferenceChangeListener(this);
        }
    }

    private void trySetOnPreferenceClickListener(String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(this);
        }
    }

    private void trySetOnPreferenceChangeListener(String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return false;
        }
        // Behaviour depends on the parent's title text: rows under the category titled 信息 are
        // copied, rows under 动作 are actions, and rows anywhere else do nothing but still report
        // the click as handled.
        PreferenceGroup parent = preference.getParent();
        boolean copyable = false;
        if (parent instanceof PreferenceCategory) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) parent;
            CharSequence title = preferenceCategory.getTitle();
            if (null != title && !TextUtils.isEmpty(title)) {
                if (title.equals("信息")) {
                    copyable = true;
                } else if (title.equals("动作")) {
                    // Returns the action's result directly, so the copy step below never runs for
                    // action rows.
                    return processAction(preference.getKey());
                }
            }
        }
        if (copyable) {
            CharSequence summary = preference.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                // The summary is copied as plain text under the clip label "Value", then a short
                // toast confirms the copy.
                ClipData mClipData = ClipData.newPlainText("Value", summary);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * processed stays true for every key, including unmatched ones that fall to default; false
     * comes only when the fragment has no Activity.
     */
    private boolean processAction(String key) {
        boolean processed = true;
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return false;
        }
        switch (key) {
            case "action_open_base": {
                Intent intent = new Intent(activity, BaseActivity.class);
                // These flags start the target in a new task and, if an instance is already on top
                // of the stack, reuse it instead of stacking a copy; the following launch cases
                // use the same flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case "action_h5_webview_remote": {
                Intent intent = new Intent(activity, WebViewFullScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case "action_capacitor_local": {
                Intent intent = new Intent(activity, MainCapacitorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case "action_capacitor_remote": {
                Intent intent = new Intent(activity, MainCapacitorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "URL" extra picks the content: the local case sends none, this one sends the
                // remote resource URI, and the local test case sends the literal "LOCAL_TEST".
                intent.putExtra("URL", getString(R.string.DEFAULT_REMOTE_CONTENT_URI));
                startActivity(intent);
                break;
            }
            case "action_capacitor_lihua": {
                Intent intent = new Intent(activity, MainCapacitorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("URL", getString(com.zgxnzg.rhinoboss.R.string.URL_CAPACITOR_LIHUA));
                startActivity(intent);
                break;
            }
            case "action_capacitor_local_test": {
                Intent intent = new Intent(activity, MainCapacitorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("URL", "LOCAL_TEST");
                startActivity(intent);
                break;
            }
            case "action_native": {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case "action_test": {
                // Every button has a null listener, so any of the three only dismisses the dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                String title = "用户协议 和 隐私协议";
                String message = "";
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Pos", null)
                        .setNeutralButton("Neu", null)
                        .setNegativeButton("Neg", null)
                        .create().show();
                break;
            }
            case "action_scan_code": {
                Intent intent = new Intent(activity, ScanCode3Activity.class);
                // The scanned text comes back through the callback registered in
                // onCreatePreferences, not here.
                launcherForScanCode3.launch(intent);
                break;
            }
            case "action_logout": {
                SplashActivity.logout(activity);
                break;
            }
            case "action_exit":
                // finishAffinity closes this task's activities and System.exit then ends the whole
                // process, so nothing after it in the app runs.
                getActivity().finishAffinity();
                System.exit(0);
                break;
            case "action_clean_guide_private": {
                // 清除引导页、隐私协议的已显示标记及应用数据
                RBAppCache.cleanGuideAlreadyShow(activity, "GUIDE_0");
                RBAppCache.cleanPrivacyPolicyAlreadyShow(activity, "PRIVACY_POLICY_0");
                // App data is cleared before the process exits, so the reset shown flags and
                // cleared data take effect on the next cold start.
                SplashActivity.clearAppData(activity);
                getActivity().finishAffinity();
                System.exit(0);
                break;
            }
            case "action_bugly_crash": {
                // Triggers the crash-report library's test Java crash, so the app crashes at this
                // point.
                CrashReport.testJavaCrash();
                break;
            }
            case "action_map_select_loc": {
                // 地图选点
                Intent intent = new Intent(activity, MapSelectLocActivity.class);
                // The result arrives in the map launcher callback, which only logs it.
                launcherForMapSelectLoc.launch(intent);
                break;
            }
            default: {
            }
        }
        return processed;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return false;
        }
        if (preference instanceof SwitchPreferenceCompat) {
            // The cast to Boolean relies on switch preferences delivering a Boolean as newValue.
            if (preference.getKey().equals("sw_startup_enter_dev_menu")) {
                RBAppCache.setEnableStartupEnterDev(activity, (Boolean) newValue);
            } else if (preference.getKey().equals("sw_use_remote_h5")) {
                RBAppCache.setEnableUseRemoteH5(activity, (Boolean) newValue);
            } else if (preference.getKey().equals("sw_enable_webview_remote_debug")) {
                RBAppCache.setEnableWebViewRemoteDebug(activity, (Boolean) newValue);
            }
            // The restart toast shows for any switch change, even for a key that matches none of
            // the three branches.
            Toast.makeText(activity, "请重启APP", Toast.LENGTH_SHORT).show();
        } else if (preference instanceof EditTextPreference) {
            if (preference.getKey().equals("s_remote_h5_url")) {
                // A String value is stored as given; null or any other type stores null, so for
                // example an Integer 5 clears the URL instead of saving "5".
                if (null != newValue) {
                    if (newValue instanceof String) {
                        RBAppCache.setRemoteH5Url(activity, (String) newValue);
                    } else {
                        RBAppCache.setRemoteH5Url(activity, null);
                    }
                } else {
                    RBAppCache.setRemoteH5Url(activity, null);
                }
                Toast.makeText(activity, "请重启APP", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true even for preferences that matched no branch, so the framework still accepts
        // and stores their new value.
        return true;
    }


}
