package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An entrance of the conversation list's top bar (alerts, calendar, documents, service desk). The
 * bar sets its host, calls init once, asks getEntranceItem whenever it redraws, and hands on taps.
 */
public abstract class BaseEntrancePlugin extends EpHomeEntrance {

    /** The top bar: it redraws on refresh. */
    public interface Host {
        void refresh();

        Activity getActivity();
    }

    /** Flags the entrances share (which ones exist, which one shows). */
    public static final Map<String, Object> pluginFlags = new ConcurrentHashMap<>();

    protected Host host;
    private int preCalculateShowIndex;

    public void setHost(Host host) {
        this.host = host;
    }

    public void init() {
    }

    public void destroy() {
    }

    public abstract EntranceItem getEntranceItem();

    public void onClick(View v) {
    }

    public void onShow(View v) {
    }

    /** The width the entrance needs beside its icon; 0 for none. */
    public int getRequiredWidth(int width) {
        return 0;
    }

    public void notifyWidthModeChange(WidthCalculateMode mode) {
    }

    /** The first two entrances of the bar show their titles. */
    public boolean needShowText(int preCalculateShowIndex) {
        return preCalculateShowIndex < 2;
    }

    /** The place the bar gave the entrance before drawing it. */
    public int getPreCalculateShowIndex() {
        return preCalculateShowIndex;
    }

    public void setPreCalculateShowIndex(int index) {
        this.preCalculateShowIndex = index;
    }

    protected Context getContext() {
        Activity activity = host == null ? null : host.getActivity();
        return activity != null ? activity : AppContextHolder.getContext();
    }
}
