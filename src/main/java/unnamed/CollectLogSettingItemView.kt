/*
 * Makes a settings row that, when tapped, asks the user to confirm log collection. On confirmation
 * it calls setMirrored(true) on the MCSViewState for the conference session. The dialog logic sits
 * in the companion object and receives the InitContext captured by the click listener.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 *  视频会议采集日志设置
 */
class CollectLogSettingItemView : AbstractSettingView() {
    override fun getLayoutRes(): Int {
        return LayoutResources.layout_conf_video_collection_log_setting
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)

        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCollectLogDialog(initContext)
            }
        })
    }


    companion object {
        private fun showCollectLogDialog(initContext: AbstractTeleConfView.InitContext) {
            // Nothing is shown when the context is not a FragmentActivity, because the builder is
            // given that activity's supportFragmentManager.
            val activity = initContext.context as? FragmentActivity
            if (null != activity) {
                val builder = AlertDialogBuilder(initContext.context, activity.supportFragmentManager)
                builder.setTitle(StringIds.dt_conf_collect_info_confirm_title)
                        .setMessage(StringIds.dt_conf_collect_info_confirm_msg)
                        .setPositiveButton(StringIds.dt_conf_collect_info_confirm_confirm, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // 开始采集日志
                                val viewState = MCSViewState.getInstance(initContext.confSession)
                                // getInstance may return null for this session, and then
                                // confirming only closes the dialog.
                                viewState?.setMirrored(true)
                            }
                        })
                        .setNegativeButton(StringIds.dt_conf_collect_info_confirm_cancel, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // 取消采集日志
                                dialog.dismiss()
                            }
                        }).setCancelable(true)
                // The dialog is cancelable, so closing it by the back key starts nothing, the same
                // as the negative button.
                if (!builder.isShowing) {
                    builder.show()
                }
            }
        }
    }
}
