/*
 * Debounces filter input. Each edit stores the text in DevLogUtils.filterText and schedules the
 * filter task 200 ms later, replacing any run still pending.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public final class FilterTextWatcher implements TextWatcher {
	final Handler handler;
	final Runnable filterTask;

	public FilterTextWatcher(Handler handler, Runnable filterTask){
		this.handler = handler;
		this.filterTask = filterTask;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		DevLogUtils.filterText = s.toString();
		// Removing the pending callback first means a burst of keystrokes triggers one filter run,
		// 200 ms after the last key.
		handler.removeCallbacks(filterTask);
		handler.postDelayed(filterTask, 200);
	}
}
