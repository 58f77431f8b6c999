/*
 * Handles the reply to making a member co-host. Success is only logged, while a failure with a
 * recognized code and a message opens an alert on the top activity. The member is captured so both
 * outcomes can name it in the log.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class SetCohostCallback implements DDCallback<Void> {
        /**
         * Read only for its agent's userId in log output.
         */
        final ConfMember member;

        public SetCohostCallback(ConfMember confMember) {
            member = confMember;
        }


        @Override
        public void onFail(ErrorInfo2 errorInfo2) {
            DDLog.d("ViewActionHelper", "performSetCohost onFail " + member.getAgent().userId + "errorCode=" + String.valueOf(errorInfo2.code));
            Activity topActivity = ActivityNavigator.getTopActivity();
            String errorCode = String.valueOf(errorInfo2.code);
            String errorMsg = errorInfo2.message;
            boolean activityValid = ActivityUtils.isActive(topActivity);
            // Only codes 50436 to 50439 lead to the alert; any other code is logged and otherwise
            // ignored.
            boolean errorValid = !TextUtils.isEmpty(errorCode) && ("50436".equals(errorCode) || "50437".equals(errorCode) || "50438".equals(errorCode) || "50439".equals(errorCode));
            // The alert also needs a still-active top activity and a non-empty message, which
            // becomes the dialog body.
            if (activityValid && errorValid && !TextUtils.isEmpty(errorMsg)) {
                DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(topActivity);
                // The builder itself is handed to the listener behind the positive button.
                builder.setTitle(IconResources.dt_conf_room_tip).setMessage(errorMsg)
                        .setPositiveButton(IconResources.dt_common_i_know, new CohostErrorDialogListener( builder)).show();
            }
        }


        @Override
        public void onSuccess(Void v) {
            DDLog.d("ViewActionHelper", "performSetCohost onSuccess " + member.getAgent().userId);
        }
    }
