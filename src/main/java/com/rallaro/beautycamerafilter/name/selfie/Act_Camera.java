/*
 * Opens the camera in onResume and releases it in onPause. The preview surface is attached by
 * whichever of openCamera and surfaceCreated runs second. An orientation listener keeps the latest
 * device angle while the screen is resumed. Buttons take a picture, swap between camera 0 and 1,
 * toggle the square flag, open the preview screen with no capture, or replace the static filter.
 * onPictureTaken writes the JPEG bytes to a new file and hands the path and settings to
 * Act_Camera_Preview.
 */
package com.rallaro.beautycamerafilter.name.selfie;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.adapter.base.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * The in-app camera. A capture is written to Global.TEMP_FOLDER_NAME and opened in
 * Act_Camera_Preview with the camera, the device's rotation and the square flag; the chosen
 * filter stays in gpuImageFilter for the preview to apply.
 */
public class Act_Camera extends AppCompatActivity implements Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Static, so the chosen filter outlives this activity after finish. The plain GPUImageFilter
     * passes the image through unchanged.
     */
    public static GPUImageFilter gpuImageFilter = new GPUImageFilter();
    private Camera camera;
    private SurfaceHolder holder;
    private OrientationEventListener orientationListener;
    private int cameraId = 0;
    /**
     * Degrees 0–359 from the orientation listener, passed on as read.
     */
    private int rotation = 0;
    /**
     * 0 or 1; 1 means square mode, shown by pink button text.
     */
    private int flag = 0;
    private Button btnSquare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.cameraSurface)).getHolder().addCallback(this);
        btnSquare = findViewById(R.id.btnSquare);
        int[] buttons = {R.id.btnCapture, R.id.btnSwitch, R.id.btnSquare, R.id.btnGallery, R.id.btnFilterNormal, R.id.btnFilterSepia, R.id.btnFilterGray};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat; skipping it keeps the
                // last real angle.
                if (orientation != ORIENTATION_UNKNOWN) {
                    rotation = orientation;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        releaseCamera();
    }

    private void openCamera() {
        try {
            // Camera.open throws a RuntimeException when the camera is in use or absent; that and
            // a failed preview setup only show a toast.
            camera = Camera.open(cameraId);
            // The holder is null until surfaceCreated runs, and surfaceCreated then attaches the
            // surface itself.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulled so that capture and surfaceCreated see no camera is open.
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCapture:
                if (camera != null) {
                    // Only the JPEG callback is set; the shutter and raw callbacks are null.
                    camera.takePicture(null, null, this);
                }
                break;
            case R.id.btnSwitch:
                // 1 - id toggles between 0 and 1, and the open camera is released before the other
                // is opened.
                cameraId = 1 - cameraId;
                releaseCamera();
                openCamera();
                break;
            case R.id.btnSquare:
                flag = 1 - flag;
                btnSquare.setTextColor(getResources().getColor(flag == 1 ? R.color.whipink : R.color.black));
                break;
            case R.id.btnGallery:
                startActivity(new Intent(this, Act_Camera_Preview.class));
                finish();
                break;
            case R.id.btnFilterNormal:
                gpuImageFilter = new GPUImageFilter();
                break;
            case R.id.btnFilterSepia:
                gpuImageFilter = new GPUImageSepiaToneFilter();
                break;
            case R.id.btnFilterGray:
                gpuImageFilter = new GPUImageGrayscaleFilter();
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The millisecond timestamp gives each capture its own file name.
        File file = new File(Global.TEMP_FOLDER_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            // A failed write keeps this screen open.
            return;
        }
        Intent intent = new Intent(this, Act_Camera_Preview.class);
        intent.putExtra("file_cap", file.getAbsolutePath());
        intent.putExtra("cameraId", cameraId);
        intent.putExtra("rotation", rotation);
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later openCamera does not attach a destroyed surface.
        this.holder = null;
    }
}
