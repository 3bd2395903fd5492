/*
 * Surface view that binds an already opened camera's preview to its surface once the surface
 * exists. It stops the preview when the surface goes away, and leaves opening and releasing the
 * camera to the caller.
 */
package net.lorvorix.android.abs.commons.camera.cameraforscanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.lorvorix.android.abs.commons.utils.LoggerUtils;

import java.io.IOException;

/**
 * Shows the camera's live picture while its surface exists.
 */
public class ScannerCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = ScannerCameraPreview.class.getSimpleName();
    private final Camera mCamera;

    public ScannerCameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // Registering itself as the holder callback is what makes surfaceCreated and
        // surfaceDestroyed run; without it no preview starts.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A preview that fails to start is only logged, which leaves the view blank.
            LoggerUtils.d(TAG, "preview not started: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
