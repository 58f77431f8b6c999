// Stand-in for the Doraemon navigator: opens a page of this app by its URL, as an ACTION_VIEW intent
// limited to the app's own package (the manifest's intent filters map URLs to screens).
package com.alibaba.doraemon.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Navigator {

    public static final String NAVIGATOR_ARTIFACT = "NAVIGATOR";
    private static final String TAG = "Navigator";

    private final List<PageSwitchListener> mListeners = new CopyOnWriteArrayList<>();

    /** Navigation starting from the given context. */
    public Launcher from(Context context) {
        return new Launcher(context);
    }

    public void addPageSwitchListener(PageSwitchListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removePageSwitchListener(PageSwitchListener listener) {
        mListeners.remove(listener);
    }

    /** One navigation from a context. */
    public final class Launcher {
        private final Context mContext;
        private int mRequestCode = -1;

        Launcher(Context context) {
            this.mContext = context;
        }

        /** Started with startActivityForResult when the context is an activity. */
        public Launcher forResult(int requestCode) {
            this.mRequestCode = requestCode;
            return this;
        }

        public boolean to(String url) {
            return to(url, null);
        }

        /** Builds the intent for the URL, lets the rewriter change it, and starts it; false when nothing starts. */
        public boolean to(String url, IntentRewriter rewriter) {
            if (mContext == null || url == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(mContext.getPackageName());
            if (rewriter != null) {
                intent = rewriter.onIntentRewrite(intent);
                if (intent == null) {
                    return false;
                }
            }
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                if (mRequestCode >= 0 && mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, mRequestCode);
                } else {
                    mContext.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no page for " + url);
                return false;
            }
            for (PageSwitchListener l : mListeners) {
                l.onPageSwitch(url);
            }
            return true;
        }
    }
}
