/*
 * Static helpers that the conference screens call for page orientation, screen facts and the
 * user's busy state, plus a converter from chat messages to call records. Every orientation entry
 * point funnels into setOrientation, which picks one requested-orientation constant from three
 * flags. The rotation checks only ask whether the activity exists and is not a large screen. A
 * process-wide set of tags records which conferences are bound; bind, reset and isBound share it
 * across threads. Screen queries go to ContextUtils, and the top activity comes from
 * AppContextHolder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page orientation of the conference screens (phones turn between portrait and landscape as
 * asked; large screens are left free), the top activity, and whether a live or another conference
 * holds the user. The three orientation flags of the set/change/restore calls allow portrait,
 * upside-down portrait and landscape.
 */
public final class ActivityNavigator {

    /** Conversation extension that forbids starting meetings in a group ("1"). */
    public static final String EXT_GROUP_CONF_FORBIDDEN = "forbidGroupConf";

    /**
     * A concurrent set, so tags can be bound and reset from different threads without locking.
     * Adding a tag twice keeps one entry, and a single reset removes it.
     */
    private static final Set<String> BOUND = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ActivityNavigator() {
    }

    public static Activity getTopActivity() {
        return AppContextHolder.getInstance().getTopActivity();
    }

    /** The conference (tag) keeps the app's foreground state while it runs. */
    public static void bind(Context context, String tag) {
        // The context is not used; only the tag is recorded.
        BOUND.add(tag);
    }

    public static void reset(String tag) {
        BOUND.remove(tag);
    }

    public static boolean isBound(String tag) {
        return BOUND.contains(tag);
    }

    /** The user hosts or watches a live. */
    public static boolean isBusy() {
        LiveInterface live = LiveInterface.getInstance();
        // A null instance counts as not busy.
        return live != null && live.isInLive();
    }

    public static boolean isInLiveCall() {
        return isBusy();
    }

    public static boolean isGroupConfForbidden(Conversation conversation) {
        // The constant-first equals keeps a missing extension (null) from throwing. Any value
        // other than exactly "1" allows group meetings.
        return conversation != null && "1".equals(conversation.extension(EXT_GROUP_CONF_FORBIDDEN));
    }

    public static boolean isPortrait(Context context) {
        return ContextUtils.isPortrait(context);
    }

    public static boolean isLandscape(Activity activity) {
        return ContextUtils.isLandscape(activity);
    }

    public static boolean isTablet(Context context) {
        // Uses the same ContextUtils large-screen check that isRotationAllowed uses, so the two
        // agree.
        return ContextUtils.isLargeScreen(context);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Phones turn as the conference page asks; large screens keep their own orientation. */
    public static boolean isRotationAllowed(Activity activity) {
        // A null activity never rotates, and a screen that ContextUtils reports as large keeps its
        // orientation.
        return activity != null && !ContextUtils.isLargeScreen(activity);
    }

    /**
     * shouldUpdate, shouldRestoreOrientation and canNavigate give the same answer as
     * isRotationAllowed.
     */
    public static boolean shouldUpdate(Activity activity) {
        return isRotationAllowed(activity);
    }

    public static boolean shouldRestoreOrientation(Activity activity) {
        return isRotationAllowed(activity);
    }

    public static boolean canNavigate(Activity activity) {
        return isRotationAllowed(activity);
    }

    public static void setOrientation(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        if (activity == null) {
            return;
        }
        // Branch order sets priority: portrait with landscape gives FULL_USER; landscape alone
        // gives sensor landscape; reversePortrait without landscape gives sensor portrait;
        // anything else gives fixed portrait. Example: (false, true, true) lands on sensor
        // landscape because landscape is tested before reversePortrait, and (false, false, false)
        // still gives portrait.
        int orientation;
        if (portrait && landscape) {
            // Follows the sensor in all four directions, subject to the user's rotation lock.
            orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
        } else if (landscape) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else if (reversePortrait) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Applied to any non-null activity. The large-screen test lives in isRotationAllowed, so
        // callers that leave large screens free check it before calling here.
        activity.setRequestedOrientation(orientation);
    }

    /**
     * changeOrientation, updateScreenOrientation, restoreOrientation, update and navigate only
     * forward their flags to setOrientation, so all five behave identically.
     */
    public static void changeOrientation(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        setOrientation(activity, portrait, reversePortrait, landscape);
    }

    public static void updateScreenOrientation(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        setOrientation(activity, portrait, reversePortrait, landscape);
    }

    public static void restoreOrientation(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        setOrientation(activity, portrait, reversePortrait, landscape);
    }

    public static void update(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        setOrientation(activity, portrait, reversePortrait, landscape);
    }

    public static void navigate(DingtalkBaseActivity activity, boolean portrait, boolean reversePortrait, boolean landscape) {
        setOrientation(activity, portrait, reversePortrait, landscape);
    }

    /**
     * The call records among messages: each message whose extension holds a callType, read from
     * the extension keys named as the record's fields. Other
     * messages are skipped; null gives an empty list.
     */
    public static java.util.List<com.alibaba.android.teleconf.data.ConfRecordItem> toRecordItems(java.util.List<com.alibaba.wukong.im.Message> messages) {
        // A new list is returned even for null input, so callers can iterate without a null check.
        java.util.List<com.alibaba.android.teleconf.data.ConfRecordItem> items = new java.util.ArrayList<>();
        if (messages == null) {
            return items;
        }
        for (com.alibaba.wukong.im.Message message : messages) {
            // The presence of callType marks a call record. Null entries and messages without it
            // are skipped rather than turned into empty records.
            if (message == null || message.extension("callType") == null) {
                continue;
            }
            com.alibaba.android.teleconf.data.ConfRecordItem item = new com.alibaba.android.teleconf.data.ConfRecordItem();
            item.msgId = message.messageId();
            item.recordId = message.extension("recordId");
            item.recordKey = message.extension("recordKey");
            // The key falls back to recordId, then to the message id as text. Example: no
            // recordKey, no recordId and msgId 42 give the key "42".
            if (item.recordKey == null) {
                item.recordKey = item.recordId != null ? item.recordId : String.valueOf(item.msgId);
            }
            item.mConfTitle = message.extension("mConfTitle");
            item.callerId = NumberParser.parseLong(message.extension("callerId"), 0L);
            item.callerNick = message.extension("callerNick");
            item.callerNumber = message.extension("callerNumber");
            // The parsed long is narrowed to int, which drops the high bits of values outside the
            // int range.
            item.callType = (int) NumberParser.parseLong(message.extension("callType"), 0L);
            item.recordStatus = (int) NumberParser.parseLong(message.extension("recordStatus"), 0L);
            item.status = (int) NumberParser.parseLong(message.extension("status"), 0L);
            // A missing or unreadable beginTime falls back to the message's creation time instead
            // of the 0 used for the other numeric fields.
            item.beginTime = NumberParser.parseLong(message.extension("beginTime"), message.createdAt());
            item.lastTime = NumberParser.parseLong(message.extension("lastTime"), 0L);
            item.targetUids = message.extension("targetUids");
            items.add(item);
        }
        return items;
    }
}
