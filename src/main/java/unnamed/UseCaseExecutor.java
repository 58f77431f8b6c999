/*
 * Singleton that wraps a caller's callback so the use case's results reach it on the main thread,
 * then starts the use case with run. The wrapper is installed before run, so no result can reach
 * the caller unwrapped. A result that already arrives on the main thread is delivered at once
 * instead of being posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCase;
import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCaseCallback;

/**
 * Runs use cases: the use case gets a callback that answers on the main thread, then runs. A
 * null use case is reported as an error.
 */
public final class UseCaseExecutor {

    private static final UseCaseExecutor INSTANCE = new UseCaseExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UseCaseExecutor() {
    }

    public static UseCaseExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(UseCase useCase, final UseCaseCallback callback) {
        if (useCase == null) {
            // A null use case fails immediately with an empty code; callback must not be null
            // here.
            callback.onError("", "use case is null");
            return;
        }
        useCase.setUseCaseCallback(new UseCaseCallback() {
            @Override
            public void onSuccess(final UseCase.ResponseValue response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onError(final String code, final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, message);
                    }
                });
            }
        });
        useCase.run();
    }

    /**
     * On the main thread the runnable runs inline, keeping order with the caller. From any other
     * thread it is queued on the main looper's handler.
     */
    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
