/*
 * Draws a camera's preview on this surface. setCamera and the surface callbacks share mCamera and
 * hasSurface, so preview starts only once both a camera and a live surface exist, whichever comes
 * second, and stops when either goes away. The view never opens or releases the camera; it only
 * starts and stops its preview.
 */
package com.dorraria.languagego.mtim.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera given by setCamera; null stops showing it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean hasSurface;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // Stops the old camera's preview only when a different camera replaces it. Passing the
        // same camera again leaves it running, and preview is then restarted below.
        if (mCamera != null && mCamera != camera) {
            mCamera.stopPreview();
        }
        mCamera = camera;
        if (mCamera != null && hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // Turns the preview by 90 degrees to suit a portrait screen.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
