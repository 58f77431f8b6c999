package com.lanlerex.ldl.lesc.pedometersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanlerex.ldl.lesc.callback.PermissionCallback;
import com.lanlerex.ldl.lesc.callback.RequestPermissionListener;
import com.lanlerex.ldl.lesc.pedometer.Pedometer;
import com.lanlerex.ldl.lesc.pedometer.PedometerStatus;
import com.lanlerex.ldl.lesc.proxy.EnvironmentProxy;
import com.lanlerex.ldl.lesc.proxy.UserTraceProxy;
import com.lanlerex.ldl.lesc.proxy.api.PedometerProxy;
import com.lanlerex.ldl.lesc.scope.DependentApp;
import com.lanlerex.ldl.lesc.scope.PermissionChecker;
import com.lanlerex.ldl.lesc.scope.SpecifiedBrandAbility;
import com.lanlerex.ldl.lesc.utils.TimeHelper;
import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.HiHealthDataQueryOption;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;
import com.huawei.hihealthkit.context.OutOfBandContext;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityLifecycleAdapter;
import unnamed.AppUtils;
import unnamed.BlockingCall;
import unnamed.HealthAuthHelper;
import unnamed.ExecQueryRunnable;
import unnamed.HealthKitConnection;
import unnamed.HealthPointData;
import unnamed.MainThreadHandler;
import unnamed.OutOfBandConnection;
import unnamed.PedometerLog;
import unnamed.RequestAuthRunnable;

public class HiHealthPedometer implements Pedometer, DependentApp, PermissionChecker, SpecifiedBrandAbility
{

    private static final String TAG = "HiHealthPedometer";

    private static final String DATA_SOURCE = "hi-health";
    private static final String PACKAGE_HUAWEI_HEALTH = "com.huawei.health";

    /**
     * Upper bound in milliseconds that readData waits on its latch for the query callback.
     */
    private static final int DEFAULT_TIMEOUT = 1500;
    /**
     * Auth-status result code that checkPermission(Context) maps to ServiceUnavailable.
     */
    private static final int NOT_INIT = 0x04;
    /**
     * Value of readList[0] in an auth-status result that means read access is granted.
     */
    private static final int PERMISSION_ALLOWED = 0x01;

    /**
     * Set by onCreate and cleared by onDestroy; readData returns an empty HealthData when this is
     * null, so reads give success false and resultCode -1.
     */
    private Context mContext;

    /**
     * Result of the latest readData query, used as the short-lived cache key by startTime and also
     * the object that a late query callback keeps filling.
     */
    private HealthData mHealthData;
    /**
     * Last known state, replaced by install checks, permission checks and query callbacks; some
     * branches only edit code and message on the current object instead of replacing it.
     */
    private PedometerStatus mPedometerStatus = new PedometerStatuses.Pending();

    @Override
    public void onCreate(Context context)
    {
        mContext = context;
    }

    @Override
    public void onDestroy()
    {
        mContext = null;
    }

    @Override
    public int readDailyStep()
    {
        PedometerLog.d(TAG, "readDailyStep ");
        // Covers today from the zero time returned by TimeHelper up to the current instant.
        long startTime = TimeHelper.getZeroTimeOfToday();
        long endTime = System.currentTimeMillis();
        return readStep(startTime, endTime);
    }

    public int readStep(long startTime, long endTime)
    {
        PedometerLog.d(TAG, "readStep " + "startTime：" + startTime + " " + "endTime：" + endTime);
        // -2 is the same code readData gives when the kit reports result 1 or 4, so callers see
        // one value for an app that is not reachable.
        if (!AppUtils.isAppInstalled(mContext, PACKAGE_HUAWEI_HEALTH))
        {
            mPedometerStatus = new PedometerStatuses.NotInstalled();
            return -2;
        }
        HealthData data = readData(mContext, startTime, endTime);
        // Yields a step count of zero or more on success, otherwise a mapped code such as -4 when
        // no data came back, or -1 when no callback result was assigned.
        int result = data.success ? data.stepCount : data.resultCode;
        PedometerLog.d(TAG, "readStep result：" + result);
        return result;
    }

    @Override
    public int readStep(Date date)
    {
        if (!AppUtils.isAppInstalled(mContext, PACKAGE_HUAWEI_HEALTH))
        {
            mPedometerStatus = new PedometerStatuses.NotInstalled();
            return -2;
        }
        // The same date is turned into a whole-day range: any time on that day gives a start at
        // 00:00:00 and an end at 23:59:59 local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long startTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        long endTime = calendar.getTimeInMillis();

        HealthData healthData = readData(mContext, startTime, endTime);
        return healthData.success ? healthData.stepCount : healthData.resultCode;
    }

    /**
     * 华为获取数据需要用户同意授权
     *
     * @param context Context
     * @return true：有权限；false：没有权限
     */
    @Override
    public boolean checkPermission(Context context)
    {
        if (!AppUtils.isAppInstalled(context, PACKAGE_HUAWEI_HEALTH))
        {
            mPedometerStatus = new PedometerStatuses.NotInstalled();
            return false;
        }

        // Below this Health version, permission is probed by reading data
        if (AppUtils.isVersionAtLeast(context, getPackageName(), "10.1.2.513"))
        {
            // Reset so that the status reflects this check rather than an earlier read.
            mPedometerStatus = new PedometerStatuses.Pending();

            // The anonymous BlockingCall runs doCall and await returns whatever the listener
            // passed to setResult.
            HealthData healthData = new BlockingCall<HealthData>()
            {
                @Override
                public void doCall()
                {

                    // Asks about the same data type that readData queries.
                    final int[] redDataType = new int[]{40002};

                    try
                    {
                        HealthAuthHelper.getDataAuthStatus(context, redDataType,
                                new IDataAuthStatusListener()
                                {
                                    @Override
                                    public void onResult(int resultCode, String s, int[] writeList, int[] readList)
                                    {
                                        PedometerLog.d(TAG, "checkPermission resultCode:" + resultCode);
                                        HealthData data = new HealthData();
                                        // With NOT_INIT the result stays at success false and the
                                        // status becomes ServiceUnavailable.
                                        if (resultCode == NOT_INIT)
                                        {
                                            mPedometerStatus = new PedometerStatuses.ServiceUnavailable();
                                            setResult(data);
                                            return;
                                        }

                                        // A zero code with a non-empty readList first marks the
                                        // status PermissionDenied, then upgrades it to Available
                                        // only if readList[0] equals PERMISSION_ALLOWED; for
                                        // example {1} gives success true, while {0} or {2} give
                                        // false.
                                        if (resultCode == 0 && readList != null && readList.length != 0)
                                        {
                                            mPedometerStatus = new PedometerStatuses.PermissionDenied();
                                            PedometerLog.d(TAG, "checkPermission permission readList[0]:" + readList[0]);

                                            if (readList[0] == PERMISSION_ALLOWED)
                                            {
                                                data.success = true;
                                                mPedometerStatus = new PedometerStatuses.Available();
                                            }

                                            setResult(data);
                                        }
                                        else
                                        {
                                            // Reached for any other non-zero code, and for code 0
                                            // with a null or empty readList; the current status
                                            // object gets code 200 and the raw code in its
                                            // message.
                                            mPedometerStatus.code = 200;
                                            mPedometerStatus.message = "code:" + resultCode;
                                            setResult(data);
                                        }
                                    }
                                });
                    } catch (Throwable e)
                    {
                        // If getDataAuthStatus throws here, setResult is not called from this
                        // block.
                        PedometerLog.e(TAG, "checkPermission permission error " + e);
                    }
                }
            }.await();

            // A null result is reported as no permission, and nothing is sent to the trace proxy.
            if (healthData == null)
            {
                return false;
            }

            final boolean success = healthData.success;

            // When a trace proxy is registered it receives the outcome of the check.
            UserTraceProxy proxy = PedometerProxy.get(UserTraceProxy.class);
            if (proxy != null)
            {
                if (success)
                {
                    proxy.onCommitSuccess();
                }
                else
                {
                    proxy.onCommitFail("permission_denied", getDataSource() + "-permission_denied");
                }
            }
            return success;


        }
        else
        {
            // Older app versions: permission is inferred from whether reading today's data
            // succeeds.
            HealthData healthData = readData(context, TimeHelper.getZeroTimeOfToday(), System.currentTimeMillis());
            return healthData.success;
        }
    }

    @Override
    public void checkPermission(final Context context, final PermissionCallback callback)
    {
        if (!AppUtils.isAppInstalled(context, PACKAGE_HUAWEI_HEALTH))
        {
            mPedometerStatus = new PedometerStatuses.NotInstalled();
            return;
        }

        // Same version split as the blocking checkPermission, but the outcome goes to the
        // callback.
        if (AppUtils.isVersionAtLeast(context, getPackageName(), "10.1.2.513"))
        {

            final int[] redDataType = new int[]{40002};

            try
            {
                HealthAuthHelper.getDataAuthStatus(context, redDataType,
                        new IDataAuthStatusListener()
                        {
                            @Override
                            public void onResult(int resultCode, String s, int[] writeList,
                                                 int[] readList)
                            {

                                UserTraceProxy proxy = PedometerProxy.get(UserTraceProxy.class);

                                PedometerLog.d(TAG, "checkPermission resultCode:" + resultCode);

                                // Any non-zero code is passed to the callback unchanged as denied;
                                // unlike the blocking variant, mPedometerStatus is not changed
                                // here.
                                if (resultCode != 0)
                                {
                                    callback.onPermissionResult(false, resultCode);
                                    if (proxy != null)
                                    {
                                        proxy.onCommitFail("permission_denied" + ":" + resultCode, getDataSource() + "-permission_denied");
                                    }
                                    return;
                                }

                                if (readList != null && readList.length != 0)
                                {
                                    PedometerLog.d(TAG, "checkPermission permission readList[0]:" + readList[0]);

                                    // Granted only when the first read entry equals
                                    // PERMISSION_ALLOWED; otherwise that entry's value is passed
                                    // to the callback as the code.
                                    if (readList[0] == PERMISSION_ALLOWED)
                                    {
                                        callback.onPermissionResult(true, 0);
                                        mPedometerStatus = new PedometerStatuses.Available();
                                        if (proxy != null)
                                        {
                                            proxy.onCommitSuccess();
                                        }
                                    }
                                    else
                                    {
                                        callback.onPermissionResult(false, readList[0]);
                                        mPedometerStatus = new PedometerStatuses.PermissionDenied();
                                        if (proxy != null)
                                        {
                                            proxy.onCommitFail("permission_denied", getDataSource() + "-permission_denied");
                                        }
                                    }
                                }
                                else
                                {
                                    // A zero result with no read entries is reported as denied
                                    // with code -1, leaving the status untouched.
                                    callback.onPermissionResult(false, -1);
                                    if (proxy != null)
                                    {
                                        proxy.onCommitFail("permission_denied" + ":" + resultCode, getDataSource() + "-permission_denied");
                                    }
                                }
                            }
                        });
            } catch (Throwable e)
            {
                PedometerLog.e(TAG, "checkPermission permission error " + e);
            }

        }
        else
        {
            // On older versions the callback receives readData's mapped code, for example -4 when
            // the query returned no data.
            HealthData healthData = readData(context, TimeHelper.getZeroTimeOfToday(), System.currentTimeMillis());
            callback.onPermissionResult(healthData.success, healthData.resultCode);
        }
    }

    /**
     * The parameter shadows the field of the same name, so every use of mContext inside this
     * method refers to the argument.
     */
    private HealthData readData(Context mContext, long startTime, long endTime)
    {

        if (mContext == null)
        {
            return new HealthData();
        }

        // Captured before the query and stored as the result's timestamp, so the cache age is
        // measured from when the query began.
        final long now = System.currentTimeMillis();
        // Results younger than 1000 ms are reused when startTime matches; endTime is not compared.
        // Only the query callback sets timestamp, so a query that timed out keeps timestamp 0 and
        // is never served from this cache.
        if (mHealthData != null && mHealthData.startTime == startTime
                && (now - mHealthData.timestamp) < 1000)
        {
            // 保护太频繁
            return mHealthData;
        }

        try
        {
            // Queries data type 40002 over the given range with a default option object.
            HiHealthDataQuery dataQuery = new HiHealthDataQuery(40002,
                    startTime, endTime, new HiHealthDataQueryOption());

            // A single count lets the calling thread block until the callback, which may run on a
            // connection executor, has filled healthData.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // The new object is stored in mHealthData before dispatch, so the value returned after
            // a timeout is this object even if the callback never ran.
            final HealthData healthData = new HealthData();
            healthData.startTime = startTime;
            mHealthData = healthData;
            // Stays Pending until the callback maps a result code.
            mPedometerStatus = new PedometerStatuses.Pending();
            ResultCallback callback = new ResultCallback()
            {
                @Override
                public void onResult(int resultCode, Object data)
                {
                    try
                    {
                        PedometerLog.d(TAG, "readData execQuery code" + resultCode + ",data:" + data);
                        boolean success = true;
                        int stepCount = -1;
                        int retCode = resultCode;
                        String msg = "read data success";
                        // Maps the kit's result to a local code; for example 1002 gives success
                        // false, stepCount -1 and retCode -5, and further down the status gets
                        // code 200 with message "code:-5,message:server has not config app.".
                        switch (resultCode)
                        {
                            case 0:
                            case 40002:
                                // For 0 or 40002, a null payload is read as no permission and
                                // mapped to -4.
                                if (data == null)
                                {
                                    success = false;
                                    msg = "user not allow permission";
                                    stepCount = -1;
                                    retCode = -4;
                                }
                                else if (data instanceof List)
                                {
                                    List<?> arrayList = (List<?>) data;
                                    // An empty list is a success with 0 steps.
                                    if (arrayList.isEmpty())
                                    {
                                        msg = "today data is empty";
                                        stepCount = 0;
                                        retCode = 0;
                                    }
                                    else
                                    {
                                        // Only the first list element is read; its "point_value"
                                        // entry is the step total, and a missing entry counts as
                                        // 0.
                                        Object value = arrayList.get(0);

                                        if (value instanceof HealthPointData)
                                        {
                                            Integer total = ((HealthPointData) value).values.getAsInteger("point_value");
                                            stepCount = (total == null) ? 0 : (total);
                                            msg = "read data success";
                                        }
                                        else
                                        {
                                            success = false;
                                            stepCount = -1;
                                            msg = "illegal data type";
                                            retCode = -6;
                                        }
                                    }
                                }
                                else
                                {
                                    success = false;
                                    stepCount = -1;
                                    msg = "error type";
                                    retCode = -6;
                                }
                                break;
                            // Codes 1 and 4 map to -2, the same value readStep returns when the
                            // package is missing.
                            case 1:
                            case 4:
                                success = false;
                                stepCount = -1;
                                msg = "not install hi-health or app is closed.";
                                retCode = -2;
                                break;
                            // Code 2, which is also passed directly when the query option is
                            // unsupported, maps to -3.
                            case 2:
                                success = false;
                                stepCount = -1;
                                msg = "param invalid.";
                                retCode = -3;
                                break;
                            case 1002:
                                success = false;
                                stepCount = -1;
                                msg = "server has not config app.";
                                retCode = -5;
                                break;
                            // Any other code maps to -6, keeping the payload as the message when
                            // it is a String.
                            default:
                                success = false;
                                stepCount = -1;
                                if (data instanceof String)
                                {
                                    msg = (String) data;
                                }
                                else
                                {
                                    msg = "unknown error";
                                }
                                retCode = -6;
                                break;
                        }
                        healthData.message = msg;
                        healthData.stepCount = stepCount;
                        healthData.success = success;
                        healthData.resultCode = retCode;
                        healthData.timestamp = now;
                        // With code 40002 and list data, retCode keeps the value 40002, so this
                        // test treats it as a success just like 0.
                        if (retCode != 0 && retCode != 40002)
                        {
                            if (retCode == -2)
                            {
                                mPedometerStatus = new PedometerStatuses.ServiceUnavailable();
                            }
                            else if (retCode == -4)
                            {
                                mPedometerStatus = new PedometerStatuses.PermissionDenied();
                            }
                            else
                            {
                                // Other failures keep the current status object and add code 200
                                // with a message that combines the mapped code and the text.
                                mPedometerStatus.code = 200;
                                mPedometerStatus.message = "code:" + retCode + ",message:" + msg;
                            }
                        }
                        else
                        {
                            mPedometerStatus = new PedometerStatuses.Available();
                        }
                    } catch (Throwable e)
                    {
                        // An exception while mapping marks the result as failed but leaves
                        // resultCode at whatever value it already had.
                        PedometerLog.e(TAG, "readData execQuery error:" + e.toString());
                        healthData.message = e.toString();
                        healthData.stepCount = -1;
                        healthData.success = false;
                        healthData.timestamp = now;
                    } finally
                    {
                        // Always releases the waiting thread, even when mapping throws.
                        countDownLatch.countDown();
                    }
                }
            };

            // Dispatch the query to the out-of-band or the in-process connection
            if (mContext == null)
            {
                Log.w("HiHealthDataStore", "execQuery context is null");
                callback.onResult(4, "context is null");
            }
            else
            {
                // Options that carry an aggregate type or a device id go to an aggregate query,
                // which is only dispatched for an out-of-band context; otherwise the callback gets
                // code 2 at once.
                HiHealthDataQueryOption queryOption = dataQuery.getHiHealthDataQueryOption();
                if (queryOption != null && (queryOption.getAggregateType() != null
                        || !queryOption.getDeviceUuid().isEmpty()))
                {
                    HiHealthAggregateQuery aggregateQuery = new HiHealthAggregateQuery(dataQuery);
                    if (mContext instanceof OutOfBandContext)
                    {
                        OutOfBandConnection connection = OutOfBandConnection.getInstance((OutOfBandContext) mContext);
                        connection.executor.execute(new OutOfBandConnection.UnsupportedAggregateQuery(connection, callback, aggregateQuery));
                    }
                    else
                    {
                        callback.onResult(2, "unsupported query option");
                    }
                }
                else
                {
                    // Plain queries run on the out-of-band connection's executor when the context
                    // is out-of-band, and on the HealthKitConnection executor otherwise.
                    com.huawei.hihealth.HiHealthDataQuery healthQuery = new com.huawei.hihealth.HiHealthDataQuery(dataQuery);
                    if (mContext instanceof OutOfBandContext)
                    {
                        OutOfBandConnection connection = OutOfBandConnection.getInstance((OutOfBandContext) mContext);
                        connection.executor.execute(new OutOfBandConnection.DataQueryTask(connection, callback, healthQuery));
                    }
                    else
                    {
                        HealthKitConnection connection = HealthKitConnection.getInstance(mContext);
                        connection.executor.execute(new ExecQueryRunnable(connection, callback, healthQuery));
                    }
                }
            }

            // When the callback already ran on this thread the count is zero and the wait is
            // skipped; otherwise this waits at most 1500 ms, and after a timeout the result has
            // success false, resultCode -1 and stepCount 0, while the callback may still fill it
            // later.
            if (countDownLatch.getCount() > 0)
            {
                countDownLatch.await(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            }

        } catch (Throwable e)
        {
            PedometerLog.e(TAG, "readData read data:" + e.toString());
            // 权限读取异常
            if (mHealthData != null && mHealthData.resultCode == -1)
            {
                mHealthData.resultCode = -7; //权限读取异常
            }
        }

        if (mHealthData != null)
        {
            PedometerLog.d(TAG, "check permission:" + mHealthData.success +
                    ",message: " + mHealthData.message + ",stepCount: "
                    + mHealthData.stepCount + ",resultCode: " + mHealthData.resultCode);
        }
        else
        {
            PedometerLog.e(TAG, "check permission health data is null");
        }

        // Returns the field, which refers to the object created by this call unless another call
        // has replaced it since.
        return mHealthData;
    }

    /**
     * Read data types requested by requestPermission.
     */
    private final int[] RED_DATA_TYPE = {
            40002
    };

    /**
     * 获取权限
     */
    @Override
    public void requestPermission(final Activity authActivity, final RequestPermissionListener listener)
    {
        final Application application = authActivity.getApplication();
        // Watches for the authorization activity to come back to the foreground; other activities
        // are ignored.
        ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter()
        {
            @Override
            public void onActivityResumed(final Activity activity)
            {
                if (activity != authActivity)
                {
                    return;
                }
                try
                {
                    EnvironmentProxy environmentProxy = PedometerProxy.get(EnvironmentProxy.class);

                    // Uses the handler from the environment proxy when one is registered and
                    // returns a non-null handler, otherwise the main-thread handler.
                    Handler handler = environmentProxy == null ? MainThreadHandler.get()
                            : (environmentProxy.getHandler() == null ? MainThreadHandler.get() : environmentProxy.getHandler());

                    // Unregisters before posting, so the re-check runs once per request.
                    application.unregisterActivityLifecycleCallbacks(this);
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            if (mHealthData != null)
                            {
                                // Zeroing the timestamp keeps readData, on the older-version path,
                                // from serving a result cached less than a second ago.
                                mHealthData.timestamp = 0;
                            }

                            // Permission is decided by the blocking check, not by the
                            // authorization listener's result.
                            boolean permission = checkPermission(activity);

                            if (permission)
                            {
                                listener.onPermissionGranted();
                            }
                            else
                            {
                                listener.onPermissionDenied("0");
                            }

                            PedometerLog.d(TAG, "request permission:" + permission);
                        }
                    });
                } catch (Throwable e)
                {
                    PedometerLog.d(TAG, "request permission error:" + e);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                if (activity == authActivity)
                {
                    // Removes the callback if the activity is destroyed without a resume having
                    // handled it.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
        // 监听返回
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
        try
        {
            final int[] redDataType = RED_DATA_TYPE;

            IAuthorizationListener authorizationListener = new IAuthorizationListener()
            {
                @Override
                public void onResult(int resultCode, Object result)
                {
                    PedometerLog.d(TAG, "requestPermission resultCode:" + resultCode);

                    // Only a non-zero code ends the request here; a zero code leaves the outcome
                    // to the resume callback's re-check.
                    if (resultCode != 0)
                    {
                        PedometerLog.e(TAG, "requestPermission error resultCode:" + resultCode);
                        listener.onPermissionDenied(String.valueOf(resultCode));
                        application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
                    }
                }
            };

            if (authActivity == null)
            {
                authorizationListener.onResult(4, "context is null");
                return;
            }
            HealthKitConnection connection = HealthKitConnection.getInstance(authActivity);
            // No write types are requested, and the read types are passed through distinct.
            int[] writeTypes = HealthKitConnection.distinct((int[]) null);
            int[] readTypes = HealthKitConnection.distinct(redDataType);
            // Authorization runs on the connection's executor; its result arrives through
            // authorizationListener.
            connection.executor.execute(new RequestAuthRunnable(connection, authorizationListener, writeTypes, readTypes));
        } catch (Throwable e)
        {
            PedometerLog.e(TAG, "request permission error:" + e);
            // Any failure while starting authorization is reported as denied with "0" and the
            // lifecycle callback is removed.
            listener.onPermissionDenied("0");
            application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    /**
     * Apart from overriding with NotInstalled when the package is missing, returns the last state
     * left by reads and permission checks.
     */
    public PedometerStatus getPedometerStatus(Context context)
    {
        if (!AppUtils.isAppInstalled(context, PACKAGE_HUAWEI_HEALTH))
        {
            mPedometerStatus = new PedometerStatuses.NotInstalled();
        }
        return mPedometerStatus;
    }

    @Override
    public boolean isSupported(Context context)
    {
        // Support depends only on whether the package is installed, not on its version or on
        // permission.
        if (!AppUtils.isAppInstalled(context, PACKAGE_HUAWEI_HEALTH))
        {
            return false;
        }

        return true;
    }

    @Override
    public String[] getSpecifiedBrands()
    {
        // A new array is created on each call.
        return new String[]{"huawei", "honor"};
    }

    @Override
    public String getDataSource()
    {
        return DATA_SOURCE;
    }

    @Override
    public String getPackageName()
    {
        return PACKAGE_HUAWEI_HEALTH;
    }


    /**
     * Mutable record that readData's callback fills and that also serves as the short-lived cache
     * entry.
     */
    public static final class HealthData
    {

        /**
         * -1 on failed reads, 0 for an empty day, otherwise the "point_value" of the first data
         * point.
         */
        int stepCount;
        boolean success;
        /**
         * Stays -1 until the query callback assigns a mapped code.
         */
        int resultCode = -1;
        String message;
        /**
         * Set only by the query callback, so 0 means no callback has completed; compared with the
         * current time for the one-second cache.
         */
        long timestamp;
        /**
         * Cache key compared by readData; endTime is not stored.
         */
        long startTime;

        HealthData()
        {
        }
    }
}
