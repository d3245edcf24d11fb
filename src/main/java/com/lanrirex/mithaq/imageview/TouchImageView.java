/*
 * Draws the picture through its own Matrix under the MATRIX scale type. Each touch first feeds a
 * ScaleGestureDetector, whose onScale scales the matrix about the fingers' focus; a one-finger
 * move outside a scale gesture translates it by the travel since the last event.
 */
package com.lanrirex.mithaq.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms with a two-finger pinch and pans with a one-finger drag.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			setImageMatrix(matrix);
		}
		// Stored on every event, down included, so a down at (10,10) then a move to (60,30) pans
		// by (50,20).
		last.set(event.getX(), event.getY());
		return true;
	}
}
