/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.MapOnTouchListener), which is
 * not served: the touch listener the app subclasses and sets on a MapView. A GestureDetector turns
 * the touches into calls: a tap (on finger up) to onSingleTap, a double tap to onDoubleTap (zooms in
 * twice on the tapped point), moving a finger to onDragPointerMove (pans the map) and lifting it
 * after a drag to onDragPointerUp, lifting one of several fingers to onPinchPointersUp.
 */
package com.esri.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.esri.core.geometry.Point;

public class MapOnTouchListener implements View.OnTouchListener {
    private final MapView map;
    private final GestureDetector detector;
    private Point centerAtDown;
    private MotionEvent down;
    private boolean dragged;

    public MapOnTouchListener(Context context, MapView view) {
        map = view;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onSingleTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return MapOnTouchListener.this.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
                dragged = true;
                return onDragPointerMove(down, to);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            down = MotionEvent.obtain(event);
            centerAtDown = map.getCenter();
            dragged = false;
        }
        detector.onTouchEvent(event);
        // Pinching never zooms the map here, unlike the ArcGIS listener; lifting one of several
        // fingers only calls onPinchPointersUp.
        if (action == MotionEvent.ACTION_POINTER_UP) {
            onPinchPointersUp(event);
        } else if (action == MotionEvent.ACTION_UP && dragged) {
            onDragPointerUp(down, event);
        }
        return true;
    }

    public boolean onSingleTap(MotionEvent point) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent point) {
        map.centerAt(map.toMapPoint(new Point(point.getX(), point.getY())), false);
        map.resolution /= 2;
        return true;
    }

    public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
        map.centerAt(new Point(centerAtDown.getX() - (to.getX() - from.getX()) * map.resolution,
                centerAtDown.getY() + (to.getY() - from.getY()) * map.resolution), false);
        return true;
    }

    public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
        return false;
    }

    public boolean onPinchPointersUp(MotionEvent event) {
        return false;
    }
}
