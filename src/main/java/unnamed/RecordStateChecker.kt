/*
 * Decides whether a new flash minutes recording may start. The checks run in order: an active
 * conference, classroom or live session; then a phone call; then whether the user belongs to an
 * organization. The first check that fails logs its reason and returns false. The first two checks
 * show a toast only when asked, while the organization check always shows a dialog, whose style
 * depends on FlashMinutesConfig.isReplaceDialog.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface
import com.alibaba.android.dingtalk.livebase.LiveInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.widgets.PhoneStatusManager
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBigTextDialog
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.telebase.TelConfInterface

internal object RecordStateChecker
{
    @JvmStatic
    fun checkRecordState(
       showToast: Boolean?
    ): Boolean {
        // All three states are queried before the test, so each query runs even when an earlier
        // one is already true.
        val inConference = TelConfInterface.getInterfaceImpl().isInConference()
        val inClassroom = ClassroomInterface.getInstance().isInClassroom()
        val inLive = LiveInterface.getInterfaceImpl().isInLive()
        if(inConference || inClassroom || inLive){
            // showToast is nullable, and null behaves the same as false.
            if(showToast == true){
                DtToastTool.showToast (ResourceUtils.getString(DingtalkUiResources.StringResources.dt_create_off_flash_minutes_confing_tip), 0)
            }
            FlashMinutesLogger.log("AudioChannelStateCheck", "checkRecordState: is meeting")
            return false
        }
        //检查通话状态
        if (PhoneStatusManager.getInstance(ResourceUtils.getContext()).hasPhoneCall()) {
            if(showToast == true){
                DtToastTool.showToast (ResourceUtils.getString(DingtalkUiResources.StringResources.dt_create_off_flash_minutes_teleing_tip), 0)
            }
            FlashMinutesLogger.log("AudioChannelStateCheck", "checkRecordState: hasPhoneCall")
            return false
        }
        // checkNoOrgAndWarn returns true for a user without an org and has already shown the
        // dialog by then, so no toast is needed here.
        if(checkNoOrgAndWarn()){
            return false
        }
        return true
    }

    /**
     * 无组织身份禁止创建啊
     */
    @JvmStatic
    fun checkNoOrgAndWarn(): Boolean {
        // When the user has no org, the check logs, shows the dialog and returns true. A return of
        // true means creation is blocked.
        if(!hasOrg()){
            FlashMinutesLogger.log(
                "AudioChannelStateCheck",
                "no org user,can not create flashminutes"
            )
            showNoOrgDialog()
            return true
        }
        return false
    }

    @JvmStatic
    fun showNoOrgDialog(){
        if (FlashMinutesConfig.isReplaceDialog()) {
            // The cast requires the top activity to be a FragmentActivity, because the fragment
            // dialog needs its fragment manager. A null or other activity makes the cast throw.
            val activity = ActivityNavigator.getTopActivity() as FragmentActivity
            val dialogBuilder = DtAlertDialogFragment.Builder(activity, activity.supportFragmentManager)
            dialogBuilder.setTitle(
                ResourceUtils.getString(
                DingtalkUiResources.StringResources.dt_flash_minutes_no_org_dialog_title)
            )
                .setMessage(
                    ResourceUtils.getString(
                    DingtalkUiResources.StringResources.dt_flash_minutes_no_org_dialog_content)
                )
                .setPositiveButton(
                    ResourceUtils.getString(
                    DingtalkUiResources.StringResources.dt_i_know)
                )
            if (!dialogBuilder.isShowing()) {
                dialogBuilder.show()
            }
        }else{
            val activity = ActivityNavigator.getTopActivity()
            val dialog = DDBigTextDialog(activity)
            val bundle = Bundle()
            bundle.putString("title", ResourceUtils.getString(
                DingtalkUiResources.StringResources.dt_flash_minutes_no_org_dialog_title))
            bundle.putString("content", ResourceUtils.getString(
                DingtalkUiResources.StringResources.dt_flash_minutes_no_org_dialog_content))
            dialog.setContent(bundle)
            dialog.setPositiveText(ResourceUtils.getString(
                DingtalkUiResources.StringResources.dt_i_know))

            // The only button closes the dialog, and no other action follows.
            dialog.setPositiveClickListener(View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
    }

    @JvmStatic
    fun hasOrg(): Boolean {
        val uei = UserEngineInterface.getInterfaceImpl()
        val orgId = uei.getCurrentOrgId()
        // An org counts only when its id parses as a positive Long. Null, "0", "-3" and "abc" all
        // give false, while "123" gives true.
        return (orgId != null && (orgId.toLongOrNull() ?: 0L) > 0)
    }
}
