/*
 * Shows the current WebView package, downloads a replacement and hands it to the system installer.
 * The upgrade button starts the download and keeps the returned Call in mCall, which onDestroy
 * cancels. Each listener callback posts its view updates through postOnMainThread before touching
 * the binding. The restart button then relaunches the app so the new WebView takes effect.
 */
package cn.evlatia.rhinoboss.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.webkit.WebViewCompat;

import cn.evlatia.rhinoboss.databinding.ActivityWebViewUpgradeBinding;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;

import java.io.File;

import okhttp3.Call;

import timber.log.Timber;

/**
 * WebView 组件升级：显示当前 WebView 的包名、版本和 UA，下载新的 WebView 安装包并交给系统安装，
 * 安装后重启应用生效。The package comes from the URL_WEBVIEW_APK setting; a new WebView is only
 * loaded by a new process, hence the restart button.
 */
public class WebViewUpgradeActivity extends ActivityBase {

    private ActivityWebViewUpgradeBinding binding;
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewUpgradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A null package info shows 未知 for both the name and the version.
        PackageInfo info = WebViewCompat.getCurrentWebViewPackage(this);
        binding.tvWebViewPkgName.setText("WebView 包名：" + (info != null ? info.packageName : "未知"));
        binding.tvWebViewVer.setText("WebView 版本：" + (info != null ? info.versionName : "未知"));
        binding.tvWebViewUA.setText("UA：" + WebSettings.getDefaultUserAgent(this));
        binding.tvMessage.setText("系统 WebView 版本过低，请下载并安装新版本。");
        binding.btnUpgrade.setOnClickListener(v -> upgrade());
        binding.btnRestart.setOnClickListener(v -> restart());
    }

    @Override
    protected void onDestroy() {
        // mCall stays null until the first upgrade tap. Cancelling it stops a download still
        // running when the screen closes.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    private void upgrade() {
        String url = getString(com.zgxnzg.rhinoboss.R.string.URL_WEBVIEW_APK);
        Timber.tag(TAG).d("upgrade %s", url);
        // The disabled button blocks a second download into the same webview.apk until onDone or
        // onError enables it again.
        binding.btnUpgrade.setEnabled(false);
        binding.pbDownload.setProgress(0);
        binding.tvMessage.setText("正在下载…");
        mCall = UpdateActivity.download(new File(getCacheDir(), "download/webview.apk"), url, new UpdateActivity.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                // The percent goes straight to the progress bar, which is also reset to 0 before
                // each download.
                postOnMainThread(() -> binding.pbDownload.setProgress(percent));
            }

            @Override
            public void onDone(File file, String md5, String sha256) {
                postOnMainThread(() -> {
                    binding.pbDownload.setProgress(100);
                    binding.tvMessage.setText("下载完成，安装后请重启应用");
                    binding.btnUpgrade.setEnabled(true);
                    // The button is enabled before the installer starts, so the user can download
                    // again if the install is dismissed.
                    UpdateActivity.install(WebViewUpgradeActivity.this, file);
                });
            }

            @Override
            public void onError(String message) {
                Timber.tag(TAG).e("onError %s", message);
                postOnMainThread(() -> {
                    binding.tvMessage.setText("下载失败：" + message);
                    binding.btnUpgrade.setEnabled(true);
                });
            }
        });
    }

    /**
     * Starts the splash in a new task and ends this process, so the next process loads the
     * installed WebView.
     */
    private void restart() {
        Timber.tag(TAG).d("restart");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The splash is started first in a cleared new task. Then this task's activities are
        // finished, and System.exit ends the process.
        finishAffinity();
        System.exit(0);
    }
}
