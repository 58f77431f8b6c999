/*
 * Adapts a device step-data provider and its sport-permission manager to the Pedometer interface.
 * onCreate must run first: it builds the permission manager and step provider, and every other
 * instance method checks these for null, returning a failure value or doing nothing when they are
 * absent. Permission checks record their outcome in the shared mPedometerStatus, which
 * getPedometerStatus returns and may replace. requestPermission either runs an in-app request
 * whose answer arrives by broadcast or, when the check reports the permission as forbidden, opens
 * the permission manager screen and re-checks once the calling activity resumes.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanlerex.ldl.lesc.callback.PermissionCallback;
import com.lanlerex.ldl.lesc.callback.RequestPermissionListener;
import com.lanlerex.ldl.lesc.pedometer.Pedometer;
import com.lanlerex.ldl.lesc.pedometer.PedometerStatus;
import com.lanlerex.ldl.lesc.proxy.UserTraceProxy;
import com.lanlerex.ldl.lesc.proxy.api.PedometerProxy;
import com.lanlerex.ldl.lesc.scope.DependentApp;
import com.lanlerex.ldl.lesc.scope.PermissionChecker;
import com.lanlerex.ldl.lesc.scope.SpecifiedBrandAbility;
import com.lanlerex.ldl.lesc.utils.TimeHelper;
import com.vivo.datashare.permission.AbsPermission;
import com.vivo.datashare.permission.sport.SportPermissionManager;
import com.vivo.datashare.sport.query.StepQueryManager;
import com.vivo.datashare.sport.query.stepImpl.IStepProvider;

import java.util.Date;

import unnamed.ActivityLifecycleAdapter;
import unnamed.DayStepInfo;
import unnamed.Logger;
import unnamed.WeekStepResult;

public class JoviPedometer implements Pedometer, DependentApp, PermissionChecker, SpecifiedBrandAbility {

    private static final String TAG = "JoviPedometer";

    /**
     * Reported to callers as the denial code, and also returned as the zero fallback by
     * readDailyStep on an exception and by readStep(Date) when no matching day is found.
     */
    private static final int PERMISSION_DENIED = 0;
    /**
     * Passed to PermissionCallback when the permission check reports 2.
     */
    private static final int PERMISSION_FORBIDDEN = 2;

    private SportPermissionManager mSportPermissionManager;
    private IStepProvider mStepProvider;
    /**
     * Starts as a plain PedometerStatus. checkPermission either edits its code and message in
     * place or swaps in a new status object, so a caller holding an earlier reference will not see
     * a later swap.
     */
    private PedometerStatus mPedometerStatus = new PedometerStatus();

    @Override
    public void onCreate(Context context) {
        mSportPermissionManager = new SportPermissionManager(context);
        mStepProvider = new StepQueryManager(context);
    }

    @Override
    public void onDestroy() {
        if (mSportPermissionManager == null) {
            return;
        }
        mSportPermissionManager.c();
    }

    @Override
    public int readDailyStep() {
        Logger.debug(TAG, "readDailyStep ");
        // Negative results tell the failures apart: -1 means onCreate has not run, -2 means the
        // assistant is disabled, and -3 means the provider gave a negative count. An exception
        // yields 0, which looks the same as zero steps.
        if (mStepProvider == null) {
            return -1;
        }
        try {
            if (!mStepProvider.isAssistantEnable()) {
                return -2;
            }
            int step = mStepProvider.queryTodayStep();
            if (step < 0) {
                Logger.debug(TAG, "jovi sdk disable:" + step);
                return -3;
            }

            Logger.debug("getZeroTimeOfYesterday", "" + TimeHelper.getZeroTimeOfYesterday());
            Logger.debug("getZeroTimeOfToday", "" + TimeHelper.getZeroTimeOfToday());
            // Runs over yesterday's window, ending one millisecond before today's zero time, and
            // its result is discarded. The value returned to the caller is today's count from
            // queryTodayStep.
            readStep(TimeHelper.getZeroTimeOfYesterday(), TimeHelper.getZeroTimeOfToday() - 1);
            return step;
        } catch (Throwable throwable) {
            Logger.error(TAG, "readDailyStep.error：" + throwable);
            return PERMISSION_DENIED;
        }
    }

    public int readStep(long startTime, long endTime) {
        Logger.debug(TAG, "readStep startTime：" + startTime + " endTime：" + endTime);
        return 0;
    }

    @Override
    public int readStep(Date date) {
        if (mStepProvider == null) {
            return PERMISSION_DENIED;
        }
        try {
            // Only last-week data is queried, so a date outside that week falls through to the
            // "none step info" log and returns 0. The instanceof check guards the cast because the
            // provider hands back an Object.
            Object object = mStepProvider.getLastWeekSteps();
            if(!(object instanceof WeekStepResult)){
                return PERMISSION_DENIED;
            }
            WeekStepResult result = (WeekStepResult)object;
            DayStepInfo[] days = result.days;
            if (days == null || days.length == 0) {
                Logger.debug(TAG, "none step info");
                return PERMISSION_DENIED;
            }
            // Matching compares whole strings, so each day.date must be in the same yyyy-MM-dd
            // form. The first matching entry wins, and any later duplicate is ignored.
            String dateStr = TimeHelper.getDateFormat(date, "yyyy-MM-dd");
            for (DayStepInfo day : days) {
                if (TextUtils.equals(day.date, dateStr)) {
                    Logger.debug(TAG, "step info:" + day);
                    return day.steps;
                }
            }
            Logger.debug(TAG, "none step info：" + dateStr);
        } catch (Throwable throwable) {
            Logger.error(TAG, "readStep.error：" + throwable);
        }
        return PERMISSION_DENIED;
    }

    @Override
    public String getDataSource() {
        return "jovi";
    }

    @Override
    public String[] getSpecifiedBrands() {
        return new String[]{"vivo"};
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            // Builds a separate provider instead of using mStepProvider, so the check also works
            // before onCreate. Any Throwable from construction or the version query makes the
            // answer false.
            IStepProvider stepProvider = new StepQueryManager(context);
            return stepProvider.isSupportVersion();
        } catch (Throwable e) {
            Logger.error(TAG, "isSupported e:" + e);
        }
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        if (mSportPermissionManager == null) {
            return false;
        }
        try {
            // A result of 2 is treated as forbidden and sets status code 205. A result of 0
            // installs DeniedStatus. Only 1 counts as granted, and any other value is not granted
            // and leaves the status untouched. Unlike the callback overload, a grant here does not
            // install GrantedStatus.
            int result = mSportPermissionManager.checkSportPermission(context);
            boolean granted;

            if (result == 2) {
                granted = false;
                mPedometerStatus.code = 205;
                mPedometerStatus.message = "user forbidden permission";
            } else if (result == 0) {
                granted = false;
                mPedometerStatus = new PedometerStatuses.DeniedStatus();
            } else {
                granted = result == 1;
            }
            UserTraceProxy proxy = PedometerProxy.get(UserTraceProxy.class);
            if (proxy != null) {
                if (granted) {
                    proxy.onCommitSuccess();
                } else {
                    // This failure reason omits the numeric result, whereas commitFail in the
                    // callback overload appends it.
                    proxy.onCommitFail("permission_denied", getDataSource() + "-permission_denied");
                }
            }
            return granted;
        } catch (Throwable e) {
            Logger.error(TAG, "checkPermission e:" + e);
        }
        return false;
    }

    @Override
    public void checkPermission(Context context, PermissionCallback callback) {
        // The callback gets -1 when onCreate has not run or the check throws, and -2 for an
        // unrecognised result.
        if (mSportPermissionManager == null) {
            callback.onPermissionResult(false, -1);
            return;
        }
        try {
            int result = mSportPermissionManager.checkSportPermission(context);
            UserTraceProxy proxy = PedometerProxy.get(UserTraceProxy.class);
            if (result == 2) {
                // In the forbidden and denied branches the callback runs before mPedometerStatus
                // is updated, so a callback that reads getPedometerStatus sees the old status. In
                // the granted branch the status is set first.
                callback.onPermissionResult(false, PERMISSION_FORBIDDEN);
                mPedometerStatus.code = 205;
                mPedometerStatus.message = "user forbidden permission";
                commitFail(proxy, result);
            } else if (result == 0) {
                callback.onPermissionResult(false, PERMISSION_DENIED);
                mPedometerStatus = new PedometerStatuses.DeniedStatus();
                commitFail(proxy, result);
            } else if (result == 1) {
                mPedometerStatus = new PedometerStatuses.GrantedStatus();
                callback.onPermissionResult(true, 1);
                if (proxy != null) {
                    proxy.onCommitSuccess();
                }
            } else {
                callback.onPermissionResult(false, -2);
                commitFail(proxy, result);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "checkPermission e:" + e);
            callback.onPermissionResult(false, -1);
        }
    }

    /**
     * Appends the raw check result to the reason. For example, result 0 yields
     * "permission_denied:0", paired with "jovi-permission_denied".
     */
    private void commitFail(UserTraceProxy proxy, int result) {
        if (proxy != null) {
            proxy.onCommitFail("permission_denied:" + result, getDataSource() + "-permission_denied");
        }
    }

    @Override
    public void requestPermission(final Activity targetActivity, final RequestPermissionListener listener) {
        // A missing manager or a null listener returns silently, and the listener is never told
        // anything.
        if (mSportPermissionManager == null || listener == null) {
            return;
        }

        try {
            int result = mSportPermissionManager.checkSportPermission(targetActivity);
            //UI端完全禁止计步权限
            if (result == 2) {
                // Code 2 skips the in-app request entirely. Instead it goes through the permission
                // manager screen and collects the result when the activity resumes.
                requestPermissionByIntent(targetActivity, listener);
                return;
            }

            AbsPermission mAbsPermission = mSportPermissionManager;

            // The request callback is installed before the receiver is registered and before the
            // request is sent, so a handler is in place for the response. Any status other than 1
            // is reported as a denial with "0", and the callback then makes the same manager call
            // that onDestroy makes.
            mAbsPermission.b = new AbsPermission.PermissionRequestCallBack() {
                @Override
                public final void onPermissionRequest(int sportType, int status, int errorCode) {
                    if (1 == status) {
                        listener.onPermissionGranted();
                    } else {
                        listener.onPermissionDenied(PERMISSION_DENIED + "");
                    }
                    mSportPermissionManager.c();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.vivo.assistant.authorization.response");
            //设置广播接收者
            try {
                // Registers for the authorization-response action with the sport broadcast
                // permission string, so only senders holding that permission are delivered. If
                // registration throws, the exception is printed and the request is still sent.
                mAbsPermission.a.registerReceiver(mAbsPermission.c, filter, "com.vivo.assistant.permission.sport.broadcast", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSportPermissionManager.requestSportPermission(targetActivity);

        } catch (Throwable e) {
            Logger.error(TAG, "requestPermission e:" + e);
            // Any failure in the request flow is reported as a denial with "0".
            listener.onPermissionDenied(PERMISSION_DENIED + "");
        }
    }

    private void requestPermissionByIntent(final Activity targetActivity, final RequestPermissionListener listener) {
        // The lifecycle callback is registered before the permission manager opens. When the
        // target activity resumes on return, a fresh checkPermission(Context, PermissionCallback)
        // runs, which also updates mPedometerStatus and the trace proxy.
        final Application application = targetActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public final void onActivityResumed(Activity activity) {
                // Only the identical activity instance counts, and the callback unregisters before
                // re-checking, so the re-check fires at most once. If the activity is recreated,
                // the new instance never matches, and the callback is removed only when the old
                // instance is destroyed.
                if (activity == targetActivity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    checkPermission(activity, new PermissionCallback() {

                        @Override
                        public final void onPermissionResult(boolean granted, int code) {
                            if (granted) {
                                listener.onPermissionGranted();
                            } else {
                                listener.onPermissionDenied(PERMISSION_DENIED + "");
                            }
                        }
                    });
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == targetActivity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        mSportPermissionManager.openPermissionManager(targetActivity);
    }

    public PedometerStatus getPedometerStatus(Context context) {
        // When the provider exists and the assistant is off, the status is replaced with
        // UnavailableStatus and stays that way until a later permission check replaces it. Before
        // onCreate, the last stored status is returned unchanged.
        if (mStepProvider != null && !mStepProvider.isAssistantEnable()) {
            mPedometerStatus = new PedometerStatuses.UnavailableStatus();
        }
        return mPedometerStatus;
    }

    @Override
    public String getPackageName() {
        return "com.vivo.assistant";
    }
}
