/*
 * Launches a mini-app activity from an intent and picks the activity class it runs in. Without an
 * appId it launches an error page bundle instead. With an asyncIndex and the merge flag on, it
 * waits for page params from H5ParamHolder and decides in the callback; otherwise it reads
 * mainTask from the intent. The mainTask case opens MiniAppInternalActivity. Other launches go to
 * startMiniAppTask, which picks one of the activity classes MiniAppTaskManager lists, finishing
 * running tasks when every class is taken.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppInternalActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider;
import dingtalk.alipay.mobile.nebulacore.data.H5ParamHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MiniAppActivityProviderImpl
  implements H5ActivityProvider
{
  public final void handlerStartActivity(final Context context, final Intent intent)
  {
    if ((context != null) && (intent != null))
    {
      // Set before branching so that both the direct launch and the deferred launch in the
      // callback carry it.
      intent.putExtra("needAnimInTiny", false);
      final String appId = intent.getStringExtra("appId");
      if (TextUtils.isEmpty(appId))
      {
        MiniAppLogger.log("mini_task", "MiniAppActivityProviderImpl", new Object[] { "handlerStartActivity", "miniAppId null" });
        Bundle localBundle = new Bundle();
        localBundle.putString("url", "https://h5.app.example/eapp/permission.html?errortype=noApp");
        // The error page starts from the top mini-app activity when there is one, else from the
        // given context.
        Activity localActivity = MiniAppTaskManager.getInstance().getTopActivity();
        if (localActivity != null)
        {
          ActivityLauncher.launch(localActivity, localBundle);
          return;
        }
        ActivityLauncher.launch(context, localBundle);
        return;
      }
      final String asyncIndex = intent.getStringExtra("asyncIndex");
      if ((!TextUtils.isEmpty(asyncIndex)) && (FeatureConfig.getInstance().getBoolean("hybrid_enable_merge_app_config", true)))
      {
        // The launch is deferred: this method returns before the callback runs, and mainTask is
        // then read from the retrieved page params, not from the intent.
        H5ParamHolder.retrievePageParam(asyncIndex, new H5ParamHolder.PageParamListener()
        {
          public final void onPageParam(Bundle pageParam)
          {
            pageParam = AnimationUtil.processParam(pageParam);
            // The processed params are registered and delivered under asyncIndex before any
            // activity starts; a null bundle skips the mainTask branch and falls through to
            // startMiniAppTask.
            H5ParamHolder.addPageParam(asyncIndex);
            H5ParamHolder.deliveryPageParam(asyncIndex, pageParam);
            if ((pageParam != null) && (pageParam.getBoolean("mainTask", false)))
            {
              RuntimeStatistics.commitMiniAppContainerType(appId, "mainTask");
              AnimationUtil.startActivity(intent, context, MiniAppInternalActivity.class, false);
              return;
            }
            MiniAppActivityProviderImpl.startMiniAppTask(intent, context);
          }
        });
        return;
      }
      if (intent.getBooleanExtra("mainTask", false))
      {
        AnimationUtil.startActivity(intent, context, MiniAppInternalActivity.class, false);
        RuntimeStatistics.commitMiniAppContainerType(appId, "mainTask");
        return;
      }
      startMiniAppTask(intent, context);
      return;
    }
    MiniAppLogger.log("mini_task", "MiniAppActivityProviderImpl", new Object[] { "handlerStartActivity", "context null or intent null" });
  }
  
  /**
   * Chooses the activity class by comparing the running tasks with the number of classes. For
   * example, with 3 classes and two running tasks holding A and B, the else branch leaves only C
   * free and launches C. When all 3 are held, the earliest task's class is reused once that task
   * is finished.
   */
  private static void startMiniAppTask(Intent intent, Context context)
  {
    List<MiniAppTaskInfo> localList = MiniAppTaskManager.getInstance().getRunningMiniTasks(context);
    int taskCount = localList.size();
    Class localClass = null;
    // All activity slots are taken: reuse the slot of the oldest task
    if (taskCount >= MiniAppTaskManager.getInstance().getActivityClassCount())
    {
      MiniAppTaskInfo localTask = MiniAppTaskManager.getInstance().getEarliestTask(localList);
      if (localTask != null)
      {
        localClass = MiniAppTaskManager.getInstance().getActivityClass(localTask.className);
        MiniAppLogger.log("mini_task", "MiniAppActivityProviderImpl", new Object[] { "handlerStartActivity", "oldestTaskModel not null & startActivity Name=" + localClass });
        Activity localActivity = localTask.activity;
        if (localActivity != null)
        {
          MiniAppLogger.log("mini_task", "MiniAppActivityProviderImpl", new Object[] { "handlerStartActivity", "finishAndRemove oldTask" });
          ActivityTasks.finishTask(localActivity);
        }
      }
      else
      {
        MiniAppLogger.log("mini_task", "MiniAppActivityProviderImpl", new Object[] { "oldestTaskModel is null" });
        Activity localTopActivity = MiniAppTaskManager.getInstance().getTopActivity();
        String topClassName = null;
        // Each running activity whose class differs from the top activity's is finished. A match
        // only records the top class name, so that activity stays open.
        for (MiniAppTaskInfo localModel : localList)
        {
          if (localModel != null)
          {
            Activity localActivity = localModel.activity;
            if ((localActivity != null) && (localTopActivity != null) && (localTopActivity.getComponentName() != null) && (localActivity.getComponentName() != null))
            {
              if (!TextUtils.equals(localTopActivity.getComponentName().getClassName(), localActivity.getComponentName().getClassName())) {
                localActivity.finish();
              } else {
                topClassName = localTopActivity.getComponentName().getClassName();
              }
            }
          }
        }
        // No running activity matched the top one, so the default MiniappActivity1 is used.
        if (TextUtils.isEmpty(topClassName))
        {
          localClass = MiniappActivity1.class;
        }
        else
        {
          // Pick the first activity class other than the one on top
          Set<String> localSet = MiniAppTaskManager.getInstance().getActivityClassNames();
          if ((localSet != null) && (!localSet.isEmpty()))
          {
            // First here means first in the set's iteration order.
            for (String className : localSet)
            {
              if (!TextUtils.equals(topClassName, className))
              {
                localClass = MiniAppTaskManager.getInstance().getActivityClass(className);
                break;
              }
            }
          }
        }
      }
    }
    else
    {
      // Use the first activity class not held by a running task
      List freeClassNames = new ArrayList();
      freeClassNames.addAll(MiniAppTaskManager.getInstance().getActivityClassNames());
      for (MiniAppTaskInfo localModel : localList)
      {
        // A task whose class name is not in the list is skipped, and each match removes one name.
        if (freeClassNames.contains(localModel.className)) {
          freeClassNames.remove(localModel.className);
        }
      }
      // When every listed class is held, the default MiniappActivity1 is used.
      if (freeClassNames.size() > 0)
      {
        localClass = MiniAppTaskManager.getInstance().getActivityClass((String)freeClassNames.get(0));
      }
      else
      {
        MiniAppLogger.log("MiniAppActivityProviderImpl", new Object[] { "allMiniActivities size <= 0" });
        localClass = MiniappActivity1.class;
      }
      MiniAppLogger.log("MiniAppActivityProviderImpl", new Object[] { "handlerStartActivity", "new Activity & startActivity Name=" + localClass });
    }
    // Every path ends here with the animation flag true, while the mainTask launches above pass
    // false.
    AnimationUtil.startActivity(intent, context, localClass, true);
  }
}
