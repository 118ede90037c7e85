package cn.evlatia.rhinoboss.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.mlkit.vision.camera.CameraScan;

import device.camera.DeviceCamera;
import timber.log.Timber;

/**
 * Scans a QR code or barcode. While the screen is resumed it takes a camera frame every
 * SCAN_INTERVAL ms, shows it and tries to decode it. The first code found ends the screen with
 * RESULT_OK, the code's text under CameraScan.SCAN_RESULT and its zxing BarcodeFormat ordinal
 * under "SCAN_RESULT_TYPE". Back leaves with RESULT_CANCELED.
 */
public class ScanCode3Activity extends AppCompatActivity {
    private static final String TAG = "ScanCode3Activity";
    private static final long SCAN_INTERVAL = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ImageView previewView;

    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = DeviceCamera.takePicture();
            previewView.setImageBitmap(frame);
            Result result = frame == null ? null : decode(frame);
            if (result == null) {
                handler.postDelayed(this, SCAN_INTERVAL);
                return;
            }
            Timber.tag(TAG).d("scanned %s: %s", result.getBarcodeFormat(), result.getText());
            Intent data = new Intent();
            data.putExtra(CameraScan.SCAN_RESULT, result.getText());
            data.putExtra("SCAN_RESULT_TYPE", result.getBarcodeFormat().ordinal());
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code3);
        previewView = findViewById(R.id.previewView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scanRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scanRunnable);
    }

    // Returns null when the frame holds no code that zxing can read.
    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
