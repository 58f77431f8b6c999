/*
 * Delivers a data or error result to an ApiEventListener by posting the call to the handler from
 * UiThreadHandler.get(), so the listener runs there rather than on the caller's thread; a null
 * listener makes either method return without posting anything.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public final class ApiEventNotifier {
    public static <T> void notifyDataReceived(final ApiEventListener<T> apiEventListener, final T data) {
        if (apiEventListener == null) {
            return;
        }
        // The listener and value are captured as finals, and the listener is called later, when
        // the posted Runnable runs.
        UiThreadHandler.get().post(new Runnable() {
            @Override
            public final void run() {
                apiEventListener.onDataReceived(data);
            }
        });
    }

    public static <T> void notifyException(final ApiEventListener<T> apiEventListener, final String code, final String reason) {
        if (apiEventListener == null) {
            return;
        }
        UiThreadHandler.get().post(new Runnable() {
            @Override
            public final void run() {
                apiEventListener.onException(code, reason);
            }
        });
    }
}
