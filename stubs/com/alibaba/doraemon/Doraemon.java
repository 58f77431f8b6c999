// Stand-in for the Doraemon toolkit's entry point: app context, running mode, process facts and the named
// artifacts (lifecycle, statistics, navigator, image, event butler, thread, request, cache ...).
package com.alibaba.doraemon;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.health.Health;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.p2p.CdnP2PDownloader;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.stats.TrafficStatsWhiteMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Doraemon {

    public static final int MODE_DEBUG = 0;
    public static final int MODE_GRAY = 1;
    public static final int MODE_RELEASE = 2;

    private static volatile Context sContext;
    private static volatile Integer sRunningMode;
    private static final Map<String, ArtifactFetcher> FETCHERS = new ConcurrentHashMap<>();
    private static final Map<String, Object> ARTIFACTS = new ConcurrentHashMap<>();

    private Doraemon() {
    }

    /** Binds the toolkit to the application. */
    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            Context bound = app != null ? app : context;
            if (sContext != bound) {
                // A new application: the lifecycle monitor follows its activities instead.
                ARTIFACTS.remove(LifecycleMonitor.LIFECYCLE_ARTIFACT);
            }
            sContext = bound;
            getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        }
    }

    /** The running application; a new one (the app restarted in-process) is bound afresh. */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application && app != sContext) {
                init((Application) app);
            }
        } catch (Throwable ignored) {
            // no application yet
        }
        return sContext;
    }

    public static void setRunningMode(int mode) {
        sRunningMode = mode;
    }

    /** Debug for a debuggable build, release otherwise, unless the app set a mode. */
    public static int getRunningMode() {
        Integer mode = sRunningMode;
        if (mode != null) {
            return mode;
        }
        Context ctx = getContext();
        if (ctx != null && ctx.getApplicationInfo() != null
                && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return MODE_DEBUG;
        }
        return MODE_RELEASE;
    }

    public static String getCurrentProcessName() {
        String name = Application.getProcessName();
        if (name == null) {
            Context ctx = getContext();
            name = ctx != null ? ctx.getPackageName() : "";
        }
        return name;
    }

    public static boolean isMainProcess() {
        Context ctx = getContext();
        if (ctx == null) {
            return true;
        }
        String name = getCurrentProcessName();
        return name == null || name.equals(ctx.getPackageName());
    }

    public static void registerArtifactFetcher(String name, ArtifactFetcher fetcher) {
        if (name != null && fetcher != null) {
            FETCHERS.put(name, fetcher);
            ARTIFACTS.remove(name);
        }
    }

    /** The artifact registered under the name, made on first use; null for an unknown name. */
    public static Object getArtifact(String name) {
        if (name == null) {
            return null;
        }
        if (Request.REQUEST_ARTIFACT.equals(name) && !FETCHERS.containsKey(name)) {
            // a request is a one-use builder: each caller gets its own
            return new Request();
        }
        if (LifecycleMonitor.LIFECYCLE_ARTIFACT.equals(name)) {
            // the monitor follows the running application
            getContext();
        }
        Object artifact = ARTIFACTS.get(name);
        if (artifact != null) {
            return artifact;
        }
        // Made outside the lock (a fetcher may wait on the thread that asks next); the first kept wins.
        ArtifactFetcher fetcher = FETCHERS.get(name);
        Object made = fetcher != null ? fetcher.getArtifact() : create(name);
        synchronized (ARTIFACTS) {
            artifact = ARTIFACTS.get(name);
            if (artifact == null && made != null) {
                ARTIFACTS.put(name, made);
                artifact = made;
            }
            return artifact;
        }
    }

    private static Object create(String name) {
        switch (name) {
            case LifecycleMonitor.LIFECYCLE_ARTIFACT:
                return LifecycleMonitor.create(getContext());
            case Statistics.STATISTICS_ARTIFACT:
                return new Statistics();
            case Navigator.NAVIGATOR_ARTIFACT:
                return new Navigator();
            case ImageMagician.IMAGE_ARTIFACT:
                return new ImageMagician();
            case EventButler.EVENTBUTLER_ARTIFACT:
                return new EventButler();
            case Thread.THREAD_ARTIFACT:
                return new Thread();
            case AudioMagician.AUDIO_ARTIFACT:
                return new AudioMagician();
            case AudioMagicianEx.AUDIOEX_ARTIFACT:
                return new AudioMagicianEx();
            case Cache.CACHE_ARTIFACT:
                return new Cache(getContext());
            case Health.HEALTH_ARTIFACT:
                return new Health();
            case CdnP2PDownloader.XCDN_ARTIFACT:
                return new CdnP2PDownloader();
            case TrafficStatsWhiteMonitor.TRAFFICSTATSWHITE_ARTIFACT:
                return new TrafficStatsWhiteMonitor();
            case NetworkUtils.NETWORKSTATUS_ARTIFACT:
                return new NetworkUtils.NetworkStatus(getContext());
            default:
                return null;
        }
    }
}
