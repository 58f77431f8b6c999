/*
 * Shows at most one dialog per process that offers to relaunch the app after a black page, and
 * records the user's choice as a statistic. The volatile shown flag is set before the top activity
 * is looked up, so a call made while no activity is on top uses up the one chance and later calls
 * do nothing. Confirming waits 2000 ms on the main-thread handler before calling relaunchApp.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

public final class BlackAlertDialog {
   private static volatile boolean shown;

   public static void showBlackAlertDialog() {
      if (!shown) {
         shown = true;
         MiniAppTaskManager.getInstance();
         final Activity activity = MiniAppTaskManager.getTopActivity();
         if (activity != null) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setTitle(R.string.dt_lightapp_relaunch_title);
            builder.setMessage(R.string.dt_lightapp_relaunch_message);
            builder.setPositiveButton(R.string.dt_lightapp_relaunch_text, new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                  // true records the relaunch choice; the negative button and cancelling the
                  // dialog both record false.
                  RuntimeStatistics.commitBlackAlert(true);
                  MainThreadHandler.getHandler().postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        BlackAlertDialog.relaunchApp();
                     }
                  }, 2000L);
               }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                  RuntimeStatistics.commitBlackAlert(false);
               }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public final void onCancel(DialogInterface dialog) {
                  RuntimeStatistics.commitBlackAlert(false);
               }
            });
            builder.show();
         }
      }

   }

   /**
    * Asks the main module, through the plugin manager, to relaunch with an empty intent; it can
    * also be called without the dialog.
    */
   public static void relaunchApp() {
      Intent intent = new Intent();
      PluginManager2.getInstance().getInterface(MainModuleInterface.class).relaunch(intent);
   }
}
