/*
 * Repeats an RPC for several rounds and delivers one combined result. Each successful non-null
 * result is appended to results and fed back into onExecuteRpc as the next parameter, with the
 * same callback, while fewer than maxRounds rounds have completed and shouldFetchMore approves.
 * When the loop stops, combineResults merges the gathered list on the executor, onAfterRpc may
 * adjust it, and the inherited postEvent path delivers it to the main thread. Failures follow the
 * same 408 and timeout handling as AsyncRpcTask.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class RepeatableRpcTask<T> extends AsyncRpcTask<T, T>
{
    /**
     * Caps the number of successful rounds: with 5, the fifth success makes roundCount 5 and the
     * loop stops, so at most five successful results are gathered.
     */
    public int maxRounds = 5;
    /**
     * roundCount and results live on the instance and start() does not reset them, so they keep
     * accumulating if start() runs again.
     */
    int roundCount = 0;
    List<T> results = new ArrayList<T>();

    protected abstract T combineResults(List<T> resultList);
    protected abstract boolean shouldFetchMore(T result);

    public RepeatableRpcTask(Callback<? super T> listener, Executor executor)
    {
        // Passes true for mNeedAfterRpc, so completion always goes through combineResults and
        // onAfterRpc on the executor.
        super(listener, true, executor);
    }

    @Override
    public void start()
    {
        UrlReporter.TraceSpan span = null;
        TraceSection section = null;
        try
        {
            section = TaskTracer.begin("[TAG] IMTask", "im");
            // As in the base class, a sampled task gets a span marked queued here and running once
            // the executor starts it.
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
                            // A null result stops the loop without being stored, and the combined
                            // result is built from the rounds collected so far.
                            if (data != null)
                            {
                                results.add(data);
                                if (++roundCount < maxRounds && shouldFetchMore(data))
                                {
                                    // Reuses this same callback, so the next success lands here
                                    // again and the loop continues without queuing a new executor
                                    // task.
                                    onExecuteRpc(data, this);
                                    return;
                                }
                            }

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
                                            // Combines every stored round rather than only the
                                            // last data value; the list is read on the executor
                                            // after the last round was added.
                                            result.data = combineResults(results);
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
                                // This branch delivers only the latest data, without combining.
                                result.data = data;
                                result.timeout = mTimeout;

                                postEvent(result);
                            }
                        }

                        @Override
                        public void onProgress(final T data, final int progress)
                        {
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
                            // A failure in any round discards the rounds gathered so far; only the
                            // code and message reach the listener.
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

                                            // As in the base class, the 408 flag is set only after
                                            // this failure is posted, so later results are dropped
                                            // but this one still arrives.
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

                    // The first round starts with a null parameter; unlike the base class,
                    // onBeforeRpc is not called.
                    onExecuteRpc(null, myCb);
                }
            });
        }
        finally
        {
            TaskTracer.end(section);
        }
    }


}
