/*
 * Switches the floating window between pass-through mode and typing mode. Disabling the input sets
 * FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, so the window takes no key focus and touches
 * outside it reach the windows behind. Enabling clears every flag so the window can take focus for
 * the edit text.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public final class ToggleInputClickListener implements View.OnClickListener {
	final EditText editText;
	final TextView toggleView;
	final WindowManager.LayoutParams params;
	final WindowManager windowManager;
	final View floatingView;

	public ToggleInputClickListener(EditText editText,
									TextView toggleView,
									WindowManager.LayoutParams params,
									WindowManager windowManager,
									View floatingView){
		this.editText = editText;
		this.toggleView = toggleView;
		this.params = params;
		this.windowManager = windowManager;
		this.floatingView = floatingView;
	}


	@Override
	public void onClick(View v) {
		if (editText.isEnabled()) {
			editText.setEnabled(false);
			toggleView.setText("激活输入框");

			// Assigning flags replaces every flag on the params, not only these two.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			windowManager.updateViewLayout(floatingView, params);
		} else {
			// The window is made focusable before requestFocus, so the edit text can actually gain
			// focus.
			params.flags = 0;
			windowManager.updateViewLayout(floatingView, params);

			editText.setEnabled(true);
			editText.requestFocus(); // 先获得焦点
			toggleView.setText("关闭输入框");
		}
	}
}
