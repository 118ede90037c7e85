/*
 * Opens a watermark camera screen for a JS caller and returns the captured photo as Base64 text.
 * startWatermarkCamera first checks hasRequiredPermissions; if that fails it hands off to
 * requestPermissions. That chain of callbacks calls startWatermarkCamera again after the last
 * grant, so the check runs a second time before the activity starts. Watermark fields from the
 * call are copied into Intent extras, and handleWatermarkResult reads the saved photo from the
 * path the activity returns. Permission denials and launch failures reject the call, while every
 * activity outcome resolves with code 0, 1 or 2.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import androidx.activity.result.ActivityResult;

import cn.evlatia.rhinoboss.ui.activity.WatermarkCameraActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Exposed to JS as "RBWatermarkCamera". The camera opens only after camera, location and storage
 * (before Android 13) are all granted.
 */
@CapacitorPlugin(
    name = "RBWatermarkCamera",
    permissions = {
        @Permission(alias = "camera", strings = {Manifest.permission.CAMERA}),
        @Permission(alias = "location", strings = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}),
        @Permission(alias = "storage", strings = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    }
)
public class RBWatermarkCameraPlugin extends RBPluginBase {
    private static final String TAG = "RBWatermarkCamera";
    
    // These alias strings repeat the literals in @Permission above. getPermissionState and
    // requestPermissionForAlias look them up by value, so both must change together.
    public static final String CAMERA = "camera";
    public static final String LOCATION = "location";
    public static final String STORAGE = "storage";

    @PluginMethod
    public void startWatermarkCamera(PluginCall call) {
        Timber.tag(TAG).d("startWatermarkCamera");
        
        // 检查权限
        if (!hasRequiredPermissions()) {
            // Returning here leaves the call pending; the permission chain either rejects it or
            // re-enters this method.
            requestPermissions(call);
            return;
        }

        try {
            Intent intent = new Intent(getContext(), WatermarkCameraActivity.class);
            
            // 传递水印信息
            if (call.getData() != null) {
                // Missing keys fall back to empty strings, 0.0 coordinates and showWatermark true,
                // so the activity gets all six extras whenever the call carries data.
                String userName = call.getString("userName", "");
                String time = call.getString("time", "");
                String address = call.getString("address", "");
                double latitude = call.getDouble("latitude", 0.0);
                double longitude = call.getDouble("longitude", 0.0);
                boolean showWatermark = call.getBoolean("showWatermark", true);
                
                intent.putExtra("userName", userName);
                intent.putExtra("time", time);
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("showWatermark", showWatermark);
            }

            // The callback is found by its string name, so renaming handleWatermarkResult breaks
            // delivery of the photo.
            startActivityForResult(call, intent, "handleWatermarkResult");
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Failed to start camera");
            call.reject("Failed to start camera: " + e.getMessage());
        }
    }

    @ActivityCallback
    private void handleWatermarkResult(PluginCall call, ActivityResult result) {
        // Guards against the callback firing without a saved call, in which case the result is
        // dropped.
        if (call == null) return;

        JSObject ret = new JSObject();
        
        if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
            String imagePath = result.getData().getStringExtra("image_path");
            if (imagePath != null) {
                // 读取图片文件并转换为base64
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(imageFile);
                        // The whole file is held in one array sized from its length before being
                        // encoded.
                        byte[] buffer = new byte[(int) imageFile.length()];
                        fis.read(buffer);
                        fis.close();
                        
                        // Base64.DEFAULT wraps its output with line breaks, so JS receives
                        // multi-line text. For example, a 100-byte file gives 136 Base64
                        // characters split across two lines.
                        String base64Image = Base64.encodeToString(buffer, Base64.DEFAULT);
                        JSObject data = new JSObject();
                        // The value under imagePath is the Base64 image content rather than the
                        // file path.
                        data.put("imagePath", base64Image);
                        
                        ret.put("code", 0);
                        ret.put("data", data);
                        call.resolve(ret);
                    } catch (IOException e) {
                        Timber.tag(TAG).e(e, "Failed to read image file");
                        // Code 2 covers every failure after a successful activity result: a
                        // missing path extra, a missing file or a read error. Only the message
                        // tells them apart.
                        ret.put("code", 2);
                        ret.put("message", "Failed to read image file");
                        call.resolve(ret);
                    }
                } else {
                    ret.put("code", 2);
                    ret.put("message", "Image file not found");
                    call.resolve(ret);
                }
            } else {
                ret.put("code", 2);
                ret.put("message", "No image path returned");
                call.resolve(ret);
            }
        } else {
            // Code 1 covers both a cancel and a RESULT_OK that came with no result Intent.
            ret.put("code", 1);
            ret.put("message", "Camera cancelled or failed");
            call.resolve(ret);
        }
    }

    @Override
    public boolean hasRequiredPermissions() {
        // All three aliases must be GRANTED (storage only before Android 13, which never grants it
        // to this app). A partial grant sends startWatermarkCamera back into the request chain.
        return getPermissionState(CAMERA) == PermissionState.GRANTED &&
               getPermissionState(LOCATION) == PermissionState.GRANTED &&
               (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || getPermissionState(STORAGE) == PermissionState.GRANTED);
    }

    // The chain starts with the camera; location and then storage are requested from each previous
    // callback. A denial at any step rejects the call with a message naming that permission and
    // stops the chain (a storage denial only before Android 13).
    @Override
    public void requestPermissions(PluginCall call) {
        requestPermissionForAlias(CAMERA, call, "cameraPermissionCallback");
    }

    @PermissionCallback
    private void cameraPermissionCallback(PluginCall call) {
        if (getPermissionState(CAMERA) == PermissionState.GRANTED) {
            // Each alias is requested only after the previous one is GRANTED, so the three are
            // asked for one after another.
            requestPermissionForAlias(LOCATION, call, "locationPermissionCallback");
        } else {
            call.reject("Camera permission denied");
        }
    }

    @PermissionCallback
    private void locationPermissionCallback(PluginCall call) {
        if (getPermissionState(LOCATION) == PermissionState.GRANTED) {
            // On Android 13+ storage is still requested here, but storagePermissionCallback
            // ignores its outcome there.
            requestPermissionForAlias(STORAGE, call, "storagePermissionCallback");
        } else {
            call.reject("Location permission denied");
        }
    }

    @PermissionCallback
    private void storagePermissionCallback(PluginCall call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || getPermissionState(STORAGE) == PermissionState.GRANTED) {
            // Re-entering the entry point repeats the full permission check rather than opening
            // the camera directly.
            startWatermarkCamera(call);
        } else {
            call.reject("Storage permission denied");
        }
    }
}
