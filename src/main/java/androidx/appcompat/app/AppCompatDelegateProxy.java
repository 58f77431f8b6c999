/*
 * Wraps an AppCompatDelegate and forwards each overridden call to it unchanged, returning its
 * result as is. Only onCreate, onStart, onStop and onDestroy add a step: each first writes an
 * entry tagged "delegate" with the step's name through WindowCrashReporter.reportEebbkLog, then
 * forwards. No state is kept beyond the wrapped delegate, so callers see the wrapped delegate's
 * behaviour in the same call order the activity uses.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import unnamed.WindowCrashReporter;

/**
 * An activity's AppCompat delegate, put in its place on the devices of one brand: every call is
 * passed to the delegate, and the activity's lifecycle steps are logged on those devices.
 */
public class AppCompatDelegateProxy extends AppCompatDelegate {
    /**
     * The only state the proxy holds. Everything the activity reads back, such as the action bar,
     * views or night mode, comes from this object.
     */
    private final AppCompatDelegate delegate;

    /**
     * Stored as given. It must be non-null, because every method dereferences it.
     */
    public AppCompatDelegateProxy(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public ActionBar getSupportActionBar() {
        return delegate.getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        delegate.setSupportActionBar(toolbar);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return delegate.getMenuInflater();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The log is written before forwarding, so the entry exists even when the wrapped onCreate
        // throws.
        WindowCrashReporter.reportEebbkLog("delegate", "onCreate");
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        // The same log-then-forward order as onCreate, with the step name "onStart".
        WindowCrashReporter.reportEebbkLog("delegate", "onStart");
        delegate.onStart();
    }

    @Override
    public void onStop() {
        // Logged before forwarding, so the stop entry comes before any work the wrapped delegate
        // does in onStop.
        WindowCrashReporter.reportEebbkLog("delegate", "onStop");
        delegate.onStop();
    }

    @Override
    public void onPostResume() {
        delegate.onPostResume();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // The generic type is inferred at the call site and erased here, so a wrong type argument
        // fails only where the caller uses the returned view.
        return delegate.findViewById(id);
    }

    @Override
    public void setContentView(View v) {
        delegate.setContentView(v);
    }

    @Override
    public void setContentView(int resId) {
        delegate.setContentView(resId);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        delegate.setContentView(v, lp);
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams lp) {
        delegate.addContentView(v, lp);
    }

    @Override
    public void setTitle(CharSequence title) {
        delegate.setTitle(title);
    }

    @Override
    public void invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // The last logged step. It is logged before the wrapped delegate tears down.
        WindowCrashReporter.reportEebbkLog("delegate", "onDestroy");
        delegate.onDestroy();
    }

    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return delegate.getDrawerToggleDelegate();
    }

    @Override
    public boolean requestWindowFeature(int featureId) {
        return delegate.requestWindowFeature(featureId);
    }

    @Override
    public boolean hasWindowFeature(int featureId) {
        return delegate.hasWindowFeature(featureId);
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        return delegate.startSupportActionMode(callback);
    }

    @Override
    public void installViewFactory() {
        delegate.installViewFactory();
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        // View inflation goes through the wrapped delegate, together with the forwarded
        // installViewFactory, so views are created as they would be without the proxy.
        return delegate.createView(parent, name, context, attrs);
    }

    @Override
    public void setHandleNativeActionModesEnabled(boolean enabled) {
        delegate.setHandleNativeActionModesEnabled(enabled);
    }

    @Override
    public boolean isHandleNativeActionModesEnabled() {
        return delegate.isHandleNativeActionModesEnabled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public boolean applyDayNight() {
        return delegate.applyDayNight();
    }

    @Override
    public void setLocalNightMode(int mode) {
        delegate.setLocalNightMode(mode);
    }
}
