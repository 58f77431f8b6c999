/*
 * Subclasses override onSuccess, onException and onProgress. bindActivity returns a separate
 * Callback that forwards each answer to them only while isAlive holds. Passing the adapter itself,
 * unbound, delivers every answer.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.wukong.Callback;

/**
 * A callback with empty answers to override; bound to an activity, its answers are dropped once the
 * activity is gone.
 */
public class ApiCallbackAdapter<T> implements Callback<T> {
    /**
     * Set only by bindActivity. Null means no activity check.
     */
    private Activity activity;

    /**
     * Each call replaces the bound activity. Callbacks returned earlier read the same field, so
     * their check changes too.
     */
    public Callback<T> bindActivity(Activity activity) {
        this.activity = activity;
        final ApiCallbackAdapter<T> self = this;
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (self.isAlive()) {
                    self.onSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (self.isAlive()) {
                    self.onException(code, reason);
                }
            }

            @Override
            public void onProgress(T data, int progress) {
                if (self.isAlive()) {
                    self.onProgress(data, progress);
                }
            }
        };
    }

    boolean isAlive() {
        // With no activity bound, answers always count as alive.
        return activity == null || ActivityUtils.isActivityAlive(activity);
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onException(String code, String reason) {
        // By default a failure is only logged. Override this to react to it.
        ImLogger.logStrings("ApiCallbackAdapter", new String[]{"code=", code, ",reason=", reason});
    }

    @Override
    public void onProgress(T data, int progress) {
    }
}
