package cn.evlatia.rhinoboss.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import device.camera.DeviceCamera;
import timber.log.Timber;

/**
 * Takes a photo for RBWatermarkCamera. The preview shows what the camera sees, refreshed every
 * PREVIEW_INTERVAL ms, with the watermark (name, time, address, coordinates from the extras) over
 * it when showWatermark is true, the default. Capture freezes the photo and draws the watermark
 * into it; retake goes back to the preview; confirm saves the photo as a JPEG in the cache dir and
 * returns its path under "image_path". Close or back returns RESULT_CANCELED.
 */
public class WatermarkCameraActivity extends AppCompatActivity {
    private static final String TAG = "WatermarkCameraActivity";
    private static final long PREVIEW_INTERVAL = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView ivPreview;
    private View watermarkContainer;
    private View btnCapture;
    private View btnRetake;
    private View btnConfirm;
    private boolean showWatermark;
    private String[] watermarkLines;
    /** The captured photo; null while previewing. */
    private Bitmap photo;

    private final Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            ivPreview.setImageBitmap(DeviceCamera.takePicture());
            handler.postDelayed(this, PREVIEW_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_camera);
        ivPreview = findViewById(R.id.ivPreview);
        watermarkContainer = findViewById(R.id.watermarkContainer);
        btnCapture = findViewById(R.id.btnCapture);
        btnRetake = findViewById(R.id.btnRetake);
        btnConfirm = findViewById(R.id.btnConfirm);

        Intent intent = getIntent();
        showWatermark = intent.getBooleanExtra("showWatermark", true);
        watermarkLines = new String[] {
                "姓名：" + Objects.toString(intent.getStringExtra("userName"), ""),
                "时间：" + Objects.toString(intent.getStringExtra("time"), ""),
                "地址：" + Objects.toString(intent.getStringExtra("address"), ""),
                String.format(Locale.US, "位置：%.6f, %.6f",
                        intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0))
        };
        ((TextView) findViewById(R.id.tvName)).setText(watermarkLines[0]);
        ((TextView) findViewById(R.id.tvTime)).setText(watermarkLines[1]);
        ((TextView) findViewById(R.id.tvAddress)).setText(watermarkLines[2]);
        ((TextView) findViewById(R.id.tvLocation)).setText(watermarkLines[3]);

        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        btnCapture.setOnClickListener(v -> capture());
        btnRetake.setOnClickListener(v -> showPhoto(null));
        btnConfirm.setOnClickListener(v -> confirm());
        showPhoto(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(previewRunnable);
    }

    private void capture() {
        Bitmap picture = DeviceCamera.takePicture();
        if (picture == null) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (showWatermark) {
            drawWatermark(picture);
        }
        showPhoto(picture);
    }

    // A null photo returns to the live preview.
    private void showPhoto(Bitmap picture) {
        photo = picture;
        startPreview();
        if (photo != null) {
            ivPreview.setImageBitmap(photo);
        }
        // Once captured, the watermark is part of the photo, so the overlay is hidden.
        watermarkContainer.setVisibility(showWatermark && photo == null ? View.VISIBLE : View.GONE);
        btnCapture.setVisibility(photo == null ? View.VISIBLE : View.GONE);
        btnRetake.setVisibility(photo == null ? View.GONE : View.VISIBLE);
        btnConfirm.setVisibility(photo == null ? View.GONE : View.VISIBLE);
    }

    // The preview runs only while no photo is held.
    private void startPreview() {
        handler.removeCallbacks(previewRunnable);
        if (photo == null) {
            handler.post(previewRunnable);
        }
    }

    // The lines go at the bottom left, white with a dark shadow so they read on any picture.
    private void drawWatermark(Bitmap picture) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(picture.getWidth() / 24f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float lineHeight = paint.getFontSpacing();
        float y = picture.getHeight() - lineHeight / 2 - lineHeight * (watermarkLines.length - 1);
        Canvas canvas = new Canvas(picture);
        for (String line : watermarkLines) {
            canvas.drawText(line, lineHeight / 2, y, paint);
            y += lineHeight;
        }
    }

    private void confirm() {
        File file = new File(getCacheDir(), "watermark_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.tag(TAG).e(e, "Failed to save photo");
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Timber.tag(TAG).d("photo saved: %s", file);
        setResult(RESULT_OK, new Intent().putExtra("image_path", file.getAbsolutePath()));
        finish();
    }
}
