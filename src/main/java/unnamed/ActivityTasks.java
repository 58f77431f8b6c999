/*
 * Static helpers that move, finish and relaunch Android activity tasks, with behavior picked by
 * SDK level and by remote config or experiment switches. The move-to-front paths look for the
 * activity's task id in ActivityManager's running task list and act only when it is found.
 * moveTaskToFrontWithBundle hands the match to moveTaskToFrontImpl, which does its work later on
 * the main-thread handler. Finishing goes through finishTask, which uses isNewTaskActivity to
 * choose between removing the whole task and finishing just the activity. No state is kept between
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityBase;

import java.util.List;

public final class ActivityTasks {
   /**
    * Reads one config key below Lollipop (API 21) and another at or above it; both default to
    * false when unset.
    */
   public static boolean isTaskSwitchEnabled() {
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? RuntimeUtil.getBooleanConfig("v435_switch_lollipop_task_key", false) : RuntimeUtil.getBooleanConfig("v435_switch_runtime_task_key", false);
   }

   /**
    * Returns false for a null activity; otherwise returns Activity.moveTaskToBack's result, which
    * with nonRoot false moves the task only when the activity is its root. On API 21+ the matching
    * AppTask's exclude-from-recents bit is set first, so it applies as the task goes back; below
    * 21, or when no AppTask matches, excludeFromRecents has no effect.
    */
   public static boolean moveTaskToBack(Activity activity, boolean nonRoot, boolean excludeFromRecents) {
      if (activity == null) {
         return false;
      } else {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.AppTask task = RuntimeUtil.findAppTask(activity.getTaskId());
            if (task != null) {
               task.setExcludeFromRecents(excludeFromRecents);
            }
         }

         return activity.moveTaskToBack(nonRoot);
      }
   }

   /**
    * Scans at most 100 running tasks for the activity's task id and returns true as soon as it has
    * asked the system to bring that task forward; a null list or no match gives false.
    */
   public static boolean moveTaskToFront(Activity activity) {
      if (activity == null) {
         return false;
      } else {
         ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
         if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo info : runningTasks) {
               if (info != null && info.id == activity.getTaskId()) {
                  manager.moveTaskToFront(activity.getTaskId(), 268435456);
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      }
   }

   /**
    * Uses the same lookup as moveTaskToFront, but true only means a matching task was found and
    * the move was queued, since moveTaskToFrontImpl posts its work; a null activity is logged
    * before returning false.
    */
   public static boolean moveTaskToFrontWithBundle(final Activity activity, final Context context, final Bundle bundle) {
      if (activity == null) {
         MiniAppLogger.logModule("mini_task", "MultiTaskManager", new Object[]{"moveTaskToFront", "targetActivity == null"});
         return false;
      } else {
         ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
         if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo info : runningTasks) {
               if (info != null && info.id == activity.getTaskId()) {
                  moveTaskToFrontImpl(manager, activity, context, info, bundle);
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      }
   }

   /**
    * When the task's base activity is known, the root component is started again with the bundle's
    * extras so that enter and exit animations can be chosen. Otherwise the system is asked to move
    * the task by id, and the bundle is passed as options only on API 16+.
    */
   private static void moveTaskToFrontImpl(final ActivityManager manager, final Activity activity, final Context context, final ActivityManager.RunningTaskInfo info, final Bundle bundle) {
      if (info == null) {
         MiniAppLogger.logModule("mini_task", "MultiTaskManager", new Object[]{"moveTaskToFront2", "runningTaskInfo == null"});
      } else {
         // Runs later through MainThreadHandler's handler. Exceptions inside are logged and
         // swallowed, so the caller never sees a failure.
         MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
               try {
                  if (activity != null && info != null && info.baseActivity != null) {
                     // Relaunch the task's root activity with an animation instead of moving the task
                     Intent intent = new Intent();
                     intent.setComponent(info.baseActivity);
                     // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                     if (bundle != null) {
                        intent.putExtras(bundle);
                     }

                     MiniAppLogger.log("MultiTaskManager", new Object[]{"moveTaskToFrontImpl fromForeground=", Boolean.valueOf(true)});
                     MiniAppLogger.log("MultiTaskManager", new Object[]{"startActivityByAnim enter=====>", "true"});
                     // The animation action comes from the bundle's mini_anim_action extra: a
                     // bundle holding 3 passes 3 to getAnimations, while a missing bundle or key
                     // passes 0.
                     Pair animations = AnimationUtil.getAnimations(intent, true, intent.getExtras() != null ? intent.getExtras().getInt("mini_anim_action", 0) : 0);
                     int enterAnim = (Integer)animations.first;
                     int exitAnim = (Integer)animations.second;
                     // On API 16+ the animations travel in an options bundle; older levels start
                     // the activity plainly and then override the transition, which only an
                     // Activity context supports.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim).toBundle());
                        return;
                     }

                     context.startActivity(intent);
                     try {
                        if (context instanceof Activity) {
                           ((Activity)context).overridePendingTransition(enterAnim, exitAnim);
                        }
                     } catch (Throwable e) {
                        e.printStackTrace();
                     }
                     return;
                  }

                  if (manager != null) {
                     MiniAppLogger.log("MultiTaskManager", new Object[]{"moveTaskToFrontImpl else"});
                     if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        manager.moveTaskToFront(info.id, 2, bundle);
                     } else {
                        manager.moveTaskToFront(info.id, 2);
                     }
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
                  MiniAppLogger.log("MultiTaskManager", new Object[]{"moveTaskToFront2", "exception=>", e.getMessage()});
               }

            }
         });
      }
   }

   /**
    * A null activity is ignored. The keyboard is hidden first unless the experiment switch, which
    * defaults to on, is off. finishAndRemoveTask, which also drops the task from recents, is used
    * only for an activity launched with the new-task flag mask on API 21+; every other case falls
    * back to finish.
    */
   public static void finishTask(Activity activity) {
      if (activity != null) {
         ExperimentManager.getInstance();
         if (ExperimentManager.getSwitch("mini_app_close_app_byjsapi_hidekeyboard_4710x", true)) {
            RuntimeUtil.hideSoftKeyboard(activity);
         }

         if (isNewTaskActivity(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
         } else {
            activity.finish();
         }

      }
   }

   /**
    * overridePendingTransition(0, 0) has to run right after the finish call to suppress the exit
    * animation; with noAnimation false the default transition plays.
    */
   public static void finishWithTransition(Activity activity, boolean noAnimation) {
      finishTask(activity);
      if (noAnimation && activity != null) {
         activity.overridePendingTransition(0, 0);
      }

   }

   /**
    * True only for an Activity whose launch intent has every bit of the 268435456 mask set; null,
    * non-Activity contexts and a null intent give false.
    */
   public static boolean isNewTaskActivity(Context context) {
      if (context != null && context instanceof Activity) {
         Intent intent = ((Activity)context).getIntent();
         if (intent != null && (intent.getFlags() & 268435456) == 268435456) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same test as isNewTaskActivity, but only TheOneActivityBase instances can pass.
    */
   public static boolean isNewTaskTheOneActivity(Context context) {
      if (context != null && context instanceof TheOneActivityBase) {
         Intent intent = ((Activity)context).getIntent();
         if (intent != null && (intent.getFlags() & 268435456) == 268435456) {
            return true;
         }
      }

      return false;
   }

   /**
    * Adds the new-task flag to the caller's own intent only when the context itself was launched
    * that way. Any exception from the start, including the NullPointerException a null context
    * throws there, is printed and reported as false.
    */
   public static boolean startActivityInNewTask(Context context, Intent intent) {
      if (isNewTaskActivity(context)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      try {
         context.startActivity(intent);
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * The experiment decides whether finishing also goes through finishTask's keyboard and task
    * handling or is a plain finish; a null activity is ignored.
    */
   public static void finishActivityAndTask(Activity activity) {
      if (activity != null) {
         if (isHandleTaskOnFinishEnabled()) {
            finishTask(activity);
         } else {
            activity.finish();
         }
      }

   }

   /**
    * Read on every call, so a change to the experiment takes effect at the next finish.
    */
   private static boolean isHandleTaskOnFinishEnabled() {
      ExperimentManager.getInstance();
      return ExperimentManager.isEnabled("hybrid_enable_handle_task_when_activity_finish");
   }
}
