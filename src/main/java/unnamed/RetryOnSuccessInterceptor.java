/*
 * Network interceptor that reacts only to successful RPCs. Each success reschedules the given task
 * on the handler 200 ms later and replaces a pending run, so a burst of responses triggers the
 * task once. Message and failure callbacks are ignored.
 */
package unnamed;

import android.os.Handler;

import com.alibaba.android.dingtalkbase.net.NetInterceptor;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

public final class RetryOnSuccessInterceptor implements NetInterceptor {
	final Handler handler;
	final Runnable retryTask;

	public RetryOnSuccessInterceptor(Handler handler, Runnable retryTask){
		this.handler = handler;
		this.retryTask = retryTask;
	}

	@Override
	public void onRpcSuccessAsync(Request.Builder builder, Object[] objects, Object o) {
		// Posting through the Handler moves the work off the async callback thread onto the
		// handler's looper.
		handler.removeCallbacks(retryTask);
		handler.postDelayed(retryTask, 200);
	}

	@Override
	public void onMessageReceiverAsync(String s, Object o) {

	}

	@Override
	public void onRpcFailAsync(Request.Builder builder, Object[] objects, ResultError resultError, Throwable throwable) {

	}
}
