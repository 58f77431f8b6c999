/*
 * Closes the floating RPC log window. On click it removes the overlay view, takes this window's
 * interceptor out of NetInterceptorRegistry and resets the shared filter state in DevLogUtils.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.net.NetInterceptor;

public final class CloseWindowClickListener implements View.OnClickListener {
	final WindowManager windowManager;
	final View floatingView;
	final NetInterceptor interceptor;

	public CloseWindowClickListener(WindowManager windowManager,
									View floatingView,
									NetInterceptor interceptor){
		this.windowManager = windowManager;
		this.floatingView = floatingView;
		this.interceptor = interceptor;
	}

	@Override
	public void onClick(View v) {
		windowManager.removeView(floatingView);
		// FilterLogRunnable reads this static text, so clearing it keeps a stale filter from
		// applying to the next window's list.
		DevLogUtils.filterText = null;
		NetInterceptorRegistry.getInstance().interceptors.remove(interceptor);
		DevLogUtils.filterEnabled = false;
	}
}
