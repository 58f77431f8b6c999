/*
 * Drags the floating window with the finger. ACTION_DOWN records the raw screen position in
 * DevLogUtils. Each ACTION_MOVE shifts the layout params by the movement since the previous event
 * and reapplies them through the WindowManager.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class DragTouchListener implements View.OnTouchListener {
	final WindowManager.LayoutParams params;
	final WindowManager windowManager;
	final View floatingView;

	public DragTouchListener(WindowManager.LayoutParams params,
							 WindowManager windowManager,
							 View floatingView){
		this.params = params;
		this.windowManager = windowManager;
		this.floatingView = floatingView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view itself moves during the drag, so
			// positions relative to the view would shift under the finger.
			DevLogUtils.dragStartX = event.getRawX();
			DevLogUtils.dragStartY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getRawX();
			float currentY = event.getRawY();
			float dx = currentX - DevLogUtils.dragStartX;
			float dy = currentY - DevLogUtils.dragStartY;
			// Resetting the start point makes each move relative to the previous event, not to the
			// original press.
			DevLogUtils.dragStartX = currentX;
			DevLogUtils.dragStartY = currentY;
			// The compound assignment narrows the float sum to int, so params.x of 100 plus dx of
			// 3.7 becomes 103.
			params.x += dx;
			params.y += dy;
			windowManager.updateViewLayout(floatingView, params);
			break;
		}
		// Returning true consumes every event, so this listener receives the whole gesture.
		return true;
	}
}
