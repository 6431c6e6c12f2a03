/*
 * Pinch-zooms the image about the fingers, clamped between the minimum and 3x; unlike PhotoView,
 * there is no dragging, flinging or double-tap zoom.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Small replacement for PhotoView's attacher, which is not served here: pinching the ImageView
 * zooms its image about the fingers, down to the scale set by setMinimumScale.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MAXIMUM_SCALE = 3f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float minimumScale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImageView view = PhotoViewAttacher.this.imageView;
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Zooming starts from the image as the view fits it.
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                float target = Math.max(minimumScale, Math.min(MAXIMUM_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                view.setImageMatrix(matrix);
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    /**
     * Unlike PhotoView, this setter does not check the value against the other zoom levels.
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }
}
