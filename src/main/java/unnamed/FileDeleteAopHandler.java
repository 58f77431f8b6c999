/*
 * Reports deletions of files outside private app storage, whether done through File.delete() or
 * ContentResolver.delete, to a FileObserver/delete statistics metric and to AuthLogger. The static
 * initializer registers that metric and reads two preference flags once per process. Both flags
 * default to on outside release mode and stay off when no context is available. The interceptor's
 * before-call hook calls both handle methods; each returns true when it recognizes the call,
 * whether or not it reports it, and neither marks the invocation to be blocked.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.utils.MediaStoreUtils;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.StorageUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.io.File;

public final class FileDeleteAopHandler {
    private static boolean deleteAopEnabled = false;
    private static boolean trackStack = false;
    private static boolean releaseMode = false;

    static {
        try {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("localPath");
                dimensionSet.addDimension("contentUri");
                dimensionSet.addDimension("deleteType");
                dimensionSet.addDimension("callStack");
                dimensionSet.addDimension("localFold");
                statistics.register("FileObserver", "delete", dimensionSet,
                        MeasureSet.create(), true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Context context = Doraemon.getContext();
        releaseMode = Doraemon.getRunningMode() == Doraemon.MODE_RELEASE;
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            if (sp != null) {
                // Preference defaults follow !releaseMode: on in debug runs, off in release unless
                // the stored value says otherwise.
                deleteAopEnabled = sp.getBoolean("sp_key_file_delete_aop_enable", !releaseMode);
                trackStack = sp.getBoolean("sp_key_file_delete_track_stack", !releaseMode);
            }
        }
    }

    static boolean handleFileDelete(Invocation invocation) {
        // Matches on the exact method text. Paths in private storage are recognized but not
        // reported. A new RuntimeException captures the caller's stack for the log and the metric.
        if (invocation != null && deleteAopEnabled && invocation.thiz instanceof File && "java.io.File.delete()".equals(invocation.methodInfo)) {
            File file = (File) invocation.thiz;
            if (!isPrivatePath(file.getAbsolutePath())) {
                RuntimeException runtimeException = new RuntimeException("FileDelete");
                String message = " invocation File delete path:" + file.getAbsolutePath() + ", stack:" + Log.getStackTraceString(runtimeException);
                if (!releaseMode) {
                    Log.e("FileDeleteAop", message);
                }
                commitDeleteEvent(file.getAbsolutePath(), file.getParent(), null, runtimeException, "file");
                AuthLogger.report("FileDeleteAopUtil", message, "base");
            }
            return true;
        } else {
            return false;
        }
    }

    static boolean handleContentResolverDelete(Invocation invocation) {
        // Needs at least two arguments with a Uri first; a call of any other shape is still
        // claimed as a match, but nothing is reported.
        if (invocation != null && deleteAopEnabled && invocation.thiz instanceof ContentResolver && invocation.methodInfo.startsWith("android.content.ContentResolver.delete(android.net.Uri")) {
            Object[] args = invocation.args;
            if (args != null && args.length > 1 && args[0] instanceof Uri) {
                Uri uri = (Uri) args[0];
                // Path lookup and reporting run on the named executor instead of the thread doing
                // the delete.
                ActivityUtils.getExecutor("FileDeleteAop").start(()->reportUriDelete(uri));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has three outcomes. A resolved path outside private storage is reported with its folder. An
     * empty or null path is reported by its URI string under the type ContentResolver2. A resolved
     * private path is ignored.
     */
    private static void reportUriDelete(Uri uri) {
        String localUrl = MediaStoreUtils.getLocalUrlFromUri(uri);
        String errorMessage;
        if (!isPrivatePath(localUrl)) {
            File file = new File(localUrl);
            RuntimeException runtimeException = new RuntimeException("ContentResolver");
            errorMessage = " invocation ContentResolver delete uri:" + uri.toString() + ",local url:" + localUrl + " stack:" + Log.getStackTraceString(runtimeException);
            commitDeleteEvent(localUrl, file.getParent(), null, runtimeException, "ContentResolver");
            AuthLogger.report("FileDeleteAopUtil:", errorMessage, "base");
            if (!releaseMode) {
                Log.e("FileDeleteAop", errorMessage);
            }
        } else if (TextUtils.isEmpty(localUrl)) {
            RuntimeException runtimeException2 = new RuntimeException("ContentResolver2");
            errorMessage = " invocation ContentResolver delete uri:" + uri.toString() + ",local url:" + localUrl + " stack:" + Log.getStackTraceString(runtimeException2);
            commitDeleteEvent(null, null, uri.toString(), runtimeException2, "ContentResolver2");
            AuthLogger.report("FileDeleteAopUtil:", errorMessage, "base");
        }
    }

    private static boolean isPrivatePath(String path) {
        // Empty or null paths count as private, which is what sends unresolved URIs to the second
        // branch of reportUriDelete.
        return TextUtils.isEmpty(path) || StorageUtils.isPrivateStoragePath(path);
    }

    /**
     * Sets only non-empty values as dimensions, adds the stack only when trackStack is on, and
     * sends an empty measure set. Any Throwable is caught and printed, so a statistics failure
     * does not reach the intercepted delete.
     */
    private static void commitDeleteEvent(String localPath, String localFold, String contentUri, Exception e, String deleteType) {
        try {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                if (!TextUtils.isEmpty(localPath)) {
                    dimensionValueSet.setValue("localPath", localPath);
                }

                if (!TextUtils.isEmpty(localFold)) {
                    dimensionValueSet.setValue("localFold", localFold);
                }

                if (!TextUtils.isEmpty(contentUri)) {
                    dimensionValueSet.setValue("contentUri", contentUri);
                }

                if (trackStack) {
                    dimensionValueSet.setValue("callStack", Log.getStackTraceString(e));
                }

                if (!TextUtils.isEmpty(deleteType)) {
                    dimensionValueSet.setValue("deleteType", deleteType);
                }
                MeasureValueSet measureValueSet = MeasureValueSet.create();
                statistics.commit("FileObserver", "delete", dimensionValueSet, measureValueSet);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
