/*
 * Shows a picture fitted and centred in an ImageView and lets the user zoom and pan it. Two
 * matrices are combined: baseMatrix fits the drawable to the view and suppMatrix holds the user's
 * zoom and pan on top of it. Each touch event goes to a scale detector (pinch) and a gesture
 * detector (drag, double tap, single tap). Each handler that changes suppMatrix ends in
 * applyMatrix, which pulls the picture back to the view edges and sets the combined matrix on the
 * view. update resets both matrices whenever the drawable or the view size changes.
 */
package com.android.nnb.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom behaviour of a PhotoView: the picture is fitted to the view and centred; pinch zooms
 * (1x to 3x), double tap switches between 1x and 2x at the tap point, a drag pans a zoomed picture
 * (a drag past its left or right edge is left to the parent pager), and a single tap on the
 * picture is reported with its position as a fraction of the picture's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * x and y are fractions of the drawn picture's width and height, from 0 at the top-left corner
     * to 1 at the bottom-right.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom levels are relative to the fitted size, because getScale reads only suppMatrix; 1.0
     * means exactly fitted.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * baseMatrix is the fit, suppMatrix the user's zoom and pan, and drawMatrix a reused buffer
     * for their product, rebuilt by both getDisplayRect and applyMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes the detector keep reporting the scroll,
                // double-tap and single-tap events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A two-finger pinch also produces scroll events; ignoring them here keeps the
                // pinch from panning the picture at the same time.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                RectF rect = getDisplayRect();
                if (rect == null) {
                    return false;
                }
                // distanceX is the previous x minus the current x, so a negative value means the
                // finger moves right. With the left edge already visible (left >= 0), a rightward
                // drag has nothing to reveal; atRight is the mirror case.
                boolean atLeft = rect.left >= 0 && distanceX < 0;
                boolean atRight = rect.right <= imageView.getWidth() && distanceX > 0;
                ViewParent parent = imageView.getParent();
                // Lets the parent intercept again, undoing the block set in onTouch. The pan below
                // still runs, and applyMatrix pulls any gap closed.
                if (parent != null && (getScale() <= MIN_SCALE || atLeft || atRight)) {
                    // nothing to pan this way: let the pager take the swipe
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Negated because distanceX and distanceY are old position minus new, while the
                // picture has to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1x the factor is 2 and the zoom is centred on the tap point. At 2x, or 3x
                // after a pinch, the reset drops straight back to the fitted picture.
                if (getScale() < MID_SCALE) {
                    float factor = MID_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    suppMatrix.reset();
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Example: picture drawn from x 0 to 1000 and tapped at x 250 gives 0.25. Taps
                // outside the picture, such as on letterbox bars, are not reported.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom and recomputes the step. At 2.5x with a pinch factor
                // of 1.5 the target is capped at 3, so the step becomes 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * Fits the current drawable to the view again and drops any zoom; called on a new picture or
     * a new view size.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a drawable without a positive intrinsic size, or a view not yet laid
        // out, baseMatrix stays the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // Called even when nothing was fitted, so the reset matrices still reach the view.
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // At the start of each touch, a zoomed picture keeps the parent (for example a pager) from
        // stealing the gesture; onScroll may release it again at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event: the gesture detector call is on the left of the ||, so
        // it is never skipped.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Every postScale here uses the same factor on both axes, and translations leave this
        // entry alone, so MSCALE_X is the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's own bounds, which base then supp map into view coordinates;
        // postConcat applies suppMatrix after baseMatrix.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture centred when smaller than the view and without gaps when larger. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Example: in a view 1000 wide, a picture 800 wide at left 50 is moved by 50 so it
            // sits at 100 to 900. A wider picture with left 30 is moved by -30 so no gap shows.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix itself, so later gestures start from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
