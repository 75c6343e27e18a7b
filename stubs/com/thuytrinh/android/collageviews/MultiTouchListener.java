// Stand-in for the collage-views library's MultiTouchListener, which no registry serves: one
// finger drags the view it is set on; two fingers scale and rotate it about its centre.
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
	/** The pointers of the last event, in the parent's coordinates. */
	private float[] last;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float[] now = inParent(view, event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && last != null
				&& last.length == now.length) {
			view.setTranslationX(view.getTranslationX() + centre(now, 0)
					- centre(last, 0));
			view.setTranslationY(view.getTranslationY() + centre(now, 1)
					- centre(last, 1));
			if (now.length >= 4 && span(last) > 0) {
				float scale = view.getScaleX() * span(now) / span(last);
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(view.getRotation() + angle(now) - angle(last));
			}
		}
		// when a finger leaves, the ones left start over at the next move
		boolean up = action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL;
		last = up ? null : now;
		return true;
	}

	/** The event's pointers mapped through the view's own move, scale and rotation. */
	private static float[] inParent(View view, MotionEvent event) {
		float[] points = new float[event.getPointerCount() * 2];
		for (int i = 0; i < event.getPointerCount(); i++) {
			points[2 * i] = event.getX(i);
			points[2 * i + 1] = event.getY(i);
		}
		view.getMatrix().mapPoints(points);
		return points;
	}

	private static float centre(float[] p, int axis) {
		return p.length >= 4 ? (p[axis] + p[2 + axis]) / 2 : p[axis];
	}

	private static float span(float[] p) {
		return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
	}

	private static float angle(float[] p) {
		return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
	}
}
