/*
 * Runs a subclass's doExecute on a supplied Executor and delivers its outcome to the caller's
 * Callback on the main thread. execute hands doExecute an internal callback. Success and exception
 * results are packed into a Result2 and posted to the main looper through ResultDispatcher, while
 * progress is posted directly. A shared cancelled flag, set after an exception with code "408",
 * stops later success and exception results from being posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

/**
 * 提供异步功能
 */
public abstract class CallbackTask<V, T> {

    /**
     * 回调函数
     */
    private final Callback<? super T> callback;
    /**
     * 异步执行线程
     */
    private final Executor executor;
    /**
     * 是否取消
     */
    private boolean cancelled = false;

    /**
     * 仅用于UI线程执行
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final boolean singleShot = false;

    /**
     * 构造器
     * 
     * @param callback 回调函数
     * @param executor 异步执行线程
     */
    public CallbackTask(Callback<? super T> callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    /**
     * 子类实现具体逻辑
     * 
     * @param callback 回调函数
     */
    public abstract void doExecute(Callback<T> callback);

    /**
     * 执行
     */
    public final void execute() {
        // The logged span covers only handing the work to the executor, because end runs in
        // finally as soon as execute returns, not when doExecute finishes.
        Logger5 t = null;
        try {
            t = AuthLogger.begin("[TAG] IMTask", "im");
            // 执行异步操作
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Callback<T> cb = new Callback<T>() {
                        @Override
                        public void onSuccess(final T data) {
                            Result2 result = new Result2();
                            result.success = true;
                            // Success always carries code "200"; exception results carry whatever
                            // code the subclass passed.
                            result.code = "200";
                            result.data = data;
                            result.cancelled = cancelled;
                            // 如果未取消，则分派结果
                            if (!cancelled) {
                                // The flag is read when the result arrives on the executor side,
                                // so a result already posted is still delivered even if cancelled
                                // becomes true afterwards.
                                mainHandler.post(new ResultDispatcher(result));
                            }
                        }

                        @Override
                        public void onProgress(final T data, final int progress) {
                            // Progress is posted regardless of cancelled, so progress updates keep
                            // reaching the callback after a "408".
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.onProgress(data, progress);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onException(String code, String message) {
                            Result2 result = new Result2();
                            result.success = false;
                            result.code = code;
                            result.message = message;
                            result.cancelled = cancelled;
                            // 如果未取消，则分派结果
                            if (!cancelled) {
                                mainHandler.post(new ResultDispatcher(result));
                            }
                            // The 408 result itself is still dispatched because the check above
                            // runs first; only results after it are dropped.
                            if ("408".equals(code)) {
                                cancelled = true;
                            }
                        }
                    };
                    // 任务执行，费时操作
                    doExecute(cb);

                }
            });
        } finally {
            AuthLogger.end(t);
        }
    }

    /**
     * 执行参数
     */
    public final class Result2 {
        public boolean success;
        public String code;
        public T data;
        public boolean cancelled;
        public String message;
    }

    /**
     * 分派(执行)结果
     */
    final class ResultDispatcher implements Runnable {

        /**
         * 执行参数
         */
        private final Result2 result;

        /**
         * @param result 执行参数
         */
        public ResultDispatcher(CallbackTask<V, T>.Result2 result) {
            this.result = result;
        }

        @Override
        public void run() {
            // 结果正确,调用成功回调函数
            if (result.success) {
                // A null callback is allowed; the result is then dropped.
                if (null != callback) {
                    callback.onSuccess(result.data);
                }
            } else {
                // 结果异常,调用异常回调函数
                if (null != callback) {
                    callback.onException(result.code, result.message);
                }
            }
        }
    }
}
