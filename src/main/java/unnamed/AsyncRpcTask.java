/*
 * Runs one asynchronous RPC off the caller's thread and hands its outcome to a listener on the
 * main thread. start() queues work on mExecutor that calls onBeforeRpc, then onExecuteRpc with an
 * internal callback. That callback wraps success or failure in a Result2, passes it through
 * onAfterRpc on the executor when mNeedAfterRpc is set, and calls postEvent, which posts a
 * ResultDispatcher to the main Handler. The shared volatile mTimeout flag is raised after a result
 * with code "408" is posted, and from then on postEvent drops every later result; progress updates
 * bypass that flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

public abstract class AsyncRpcTask<V, T>
{

    /**
     * One Handler on the main looper is shared by every task, so listener callbacks always run on
     * the UI thread.
     */
    protected static final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    protected final boolean mNeedAfterRpc;
    protected final Callback<? super T> mListener;

    protected final Executor mExecutor;
    /**
     * Volatile because it is set from whichever thread reports the failure and read by postEvent
     * and result builders on other threads.
     */
    protected volatile boolean mTimeout = false;

    public AsyncRpcTask(Callback<? super T> listener, boolean needAfterRpc, Executor executor)
    {
        this.mNeedAfterRpc = needAfterRpc;
        this.mListener = listener;
        this.mExecutor = executor;
    }

    /**
     * The default supplies a null parameter; subclasses override it to build the request argument,
     * and it runs on the executor thread just before onExecuteRpc.
     */
    public V onBeforeRpc()
    {
        return null;
    }

    public abstract void onExecuteRpc(V param, Callback<T> listener);

    /**
     * Hook that runs on the executor only when mNeedAfterRpc is true; whatever it returns,
     * including a replaced Result2, is what gets posted.
     */
    public AsyncRpcTask<V, T>.Result2 onAfterRpc(AsyncRpcTask<V, T>.Result2 result)
    {
        return result;
    }

    protected void postEvent(AsyncRpcTask<V, T>.Result2 result)
    {
        // Once a 408 has been reported, later results are discarded here instead of reaching the
        // listener.
        if (mTimeout)
        {
            return;
        }

        mMainThreadHandler.post(new ResultDispatcher(result));
    }

    public void start()
    {
        // 需要对线程池采样
        // 进行 调度性能的 聚合分析 eg:延迟
        UrlReporter.TraceSpan span = null;
        TraceSection section = null;
        try
        {
            section = TaskTracer.begin("[TAG] IMTask", "im");
            // Sampled runs get a trace span marked queued now and running once the executor picks
            // the task up, so the gap measures scheduling delay.
            if (ThreadMonitorSampler.shouldSample())
            {
                span = UrlReporter.startSpan("IMTaskSchedule");

                span.markQueued();
            }

            final UrlReporter.TraceSpan traceSpan = span;

            mExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (traceSpan != null)
                    {
                        traceSpan.markRunning();
                    }

                    Callback<T> myCb = new Callback<T>()
                    {

                        @Override
                        public void onSuccess(final T data)
                        {
                            // With after-RPC processing, result building moves back onto the
                            // executor so onAfterRpc doesn't run on the thread that delivered the
                            // callback.
                            if (mNeedAfterRpc)
                            {

                                TraceSection section = null;
                                try
                                {
                                    section = TaskTracer.begin("[TAG] IMTask suc", "im");
                                    mExecutor.execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Result2 result = new Result2();
                                            result.success = true;
                                            result.code = "200";
                                            result.data = data;
                                            result.timeout = mTimeout;

                                            result = onAfterRpc(result);

                                            postEvent(result);
                                        }
                                    });
                                }
                                finally
                                {
                                    TaskTracer.end(section);
                                }
                            }
                            else
                            {
                                Result2 result = new Result2();
                                result.success = true;
                                result.code = "200";
                                result.data = data;
                                // timeout captures whether an earlier 408 had been seen at the
                                // moment this result is built.
                                result.timeout = mTimeout;

                                postEvent(result);
                            }
                        }

                        @Override
                        public void onProgress(final T data, final int progress)
                        {
                            // Progress is posted straight to the main thread and is not filtered
                            // by mTimeout.
                            mMainThreadHandler.post(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    if (mListener != null)
                                    {
                                        mListener.onProgress(data, progress);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onException(final String code, final String message)
                        {
                            if (mNeedAfterRpc)
                            {
                                TraceSection section = null;
                                try
                                {
                                    section = TaskTracer.begin("[TAG] IMTask exp", "im");
                                    mExecutor.execute(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {

                                            Result2 result = new Result2();
                                            result.success = false;
                                            result.code = code;
                                            result.message = message;
                                            result.timeout = mTimeout;

                                            result = onAfterRpc(result);

                                            postEvent(result);

                                            // The flag is set only after this result is posted, so
                                            // the first 408 itself still reaches the listener and
                                            // only later results are dropped.
                                            if ("408".equals(code))
                                            {
                                                mTimeout = true;
                                            }
                                        }
                                    });
                                }
                                finally
                                {
                                    TaskTracer.end(section);
                                }
                            }
                            else
                            {
                                Result2 result = new Result2();
                                result.success = false;
                                result.code = code;
                                result.message = message;
                                result.timeout = mTimeout;

                                postEvent(result);
                                if ("408".equals(code))
                                {
                                    mTimeout = true;
                                }
                            }
                        }

                    };

                    V param = onBeforeRpc();
                    onExecuteRpc(param, myCb);
                }
            });
        }
        finally
        {
            // Ending the section in finally closes the trace even if scheduling on the executor
            // throws.
            TaskTracer.end(section);
        }
    }


    /**
     * Runs on the main thread and calls onSuccess with data or onException with code and message;
     * a null listener makes it a no-op.
     */
    final class ResultDispatcher implements Runnable
    {
        private final AsyncRpcTask<V, T>.Result2 result;

        public ResultDispatcher(AsyncRpcTask<V, T>.Result2 result)
        {
            this.result = result;
        }

        @Override
        public final void run()
        {
            if (result.success)
            {
                if (mListener != null)
                {
                    mListener.onSuccess(result.data);
                }
            }
            else
            {
                if (mListener != null)
                {
                    mListener.onException(result.code, result.message);
                }
            }
        }

    }

    /**
     * Carries one outcome from the callback to the dispatcher: success picks the branch, code is
     * "200" on success, and data or message is filled according to that outcome.
     */
    public final class Result2
    {
        public boolean success;
        public String code;
        public String message;
        public T data;
        public boolean timeout;

        public Result2()
        {
        }
    }


}
