/*
 * Bridges a JS call to the code-scanning screen and reports the outcome as a numeric code.
 * startScanCode either opens ScanCode3Activity straight away or first requests every declared
 * alias. permCallback then either opens the same activity or ends the call with code 3.
 * scanCodeResult turns the activity result into code 0 with the scanned text and format, 1 when
 * nothing came back, or 2 if building the data object failed. Every outcome resolves rather than
 * rejects, so JS must branch on the code field.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;

import cn.evlatia.rhinoboss.ui.activity.ScanCode3Activity;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import com.king.mlkit.vision.camera.CameraScan;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Exposed to JS as "RBScanCode". Scanning starts only when both the camera and photos aliases are
 * granted (from Android 13 on, the camera alone).
 */
@CapacitorPlugin(
        name = "RBScanCode",
        permissions = {
                @Permission(alias = RBScanCodePlugin.CAMERA, strings = { Manifest.permission.CAMERA }),
                @Permission(alias = RBScanCodePlugin.PHOTOS, strings = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
        }
)
public class RBScanCodePlugin extends RBPluginBase {
    // These alias names must match the @Permission aliases above, because getPermissionState looks
    // states up by these strings.
    static final String CAMERA = "camera";
    static final String PHOTOS = "photos";

    @PluginMethod
    public void startScanCode(PluginCall call) {
        Timber.tag(TAG).d("startScanCode");
        // Keeps the call saved across the permission prompt and the activity round trip.
        // scanCodeResult, or the code 3 path in permCallback, clears it again.
        call.setKeepAlive(true);
        if (isPermissionGranted()) {
            Intent scanCodeIntent = new Intent(getContext(), ScanCode3Activity.class);
            // The last argument names the @ActivityCallback method by string, so renaming
            // scanCodeResult breaks result delivery.
            startActivityForResult(call, scanCodeIntent, "scanCodeResult");
        } else {
            // Asks for both aliases even on Android 13+, where isPermissionGranted then ignores
            // the photos outcome.
            requestAllPermissions(call, "permCallback");
        }
    }

    @ActivityCallback
    public void scanCodeResult(PluginCall call, ActivityResult result) {
        Timber.tag(TAG).d("scanCodeResult");
        call.setKeepAlive(false);
        JSObject callResult = new JSObject();
        JSONObject dataObject = new JSONObject();
        // A RESULT_OK without a result Intent is treated like a cancel and gives code 1.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            try {
                dataObject.put("code", result.getData().getStringExtra(CameraScan.SCAN_RESULT));
                // -1 marks a result Intent that carries no SCAN_RESULT_TYPE extra.
                dataObject.put("codeFormat", result.getData().getIntExtra("SCAN_RESULT_TYPE", -1));
                callResult.put("code", 0);
                callResult.put("data", dataObject);
                call.resolve(callResult);
            } catch (JSONException e) {
                e.printStackTrace();
                callResult.put("code", 2);
                call.resolve(callResult);
            }
        } else {
            callResult.put("code", 1);
            call.resolve(callResult);
        }
    }

    @PermissionCallback
    public void permCallback(PluginCall call) {
        Timber.tag(TAG).d("permCallback");
        if (!isPermissionGranted()) {
            call.setKeepAlive(false);
            JSObject callResult = new JSObject();
            callResult.put("code", 3);
            call.resolve(callResult);
        } else {
            Intent scanCodeIntent = new Intent(getContext(), ScanCode3Activity.class);
            startActivityForResult(call, scanCodeIntent, "scanCodeResult");
        }
    }

    // Any state other than GRANTED for either alias counts as not granted, including one that has
    // not been asked yet, and leads to a permission request. From Android 13 on the storage
    // permissions are never granted to this app (it targets 13+), so only the camera counts there.
    private boolean isPermissionGranted() {
        Timber.tag(TAG).d("isPermissionGranted");
        return (getPermissionState(CAMERA) == PermissionState.GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || getPermissionState(PHOTOS) == PermissionState.GRANTED);
    }
}
