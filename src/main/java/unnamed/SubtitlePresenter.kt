/*
 * Turns subtitle requests from the conference UI into calls on the session's SubtitleService,
 * looked up once at construction. activeSubtitle may first ask the user whether subtitles are for
 * this member only or for all participants. It then changes the speak language if needed and
 * subscribes to the listen language, chaining callbacks so the caller gets one final result. Both
 * language changes write the new value to the service first and restore the old value on failure.
 * Their callbacks return a Boolean: false lets notifyError show a toast, and true means the caller
 * has already handled the failure.
 */
package unnamed

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.dingtalkbase.mvp.base.BasePresenter
import com.alibaba.android.dingtalkbase.mvp.core.BaseAppView
import com.alibaba.android.dingtalkui.dialog.DtDialogItemBuilder
import com.alibaba.android.dingtalkui.dialog.DtListDialogFragment
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.subtitle.control.TeleConfSubtitleControlFragment
import com.alibaba.android.teleconf.mozi.biz.subtitle.presenter.ITeleConfSubtitlePresenter
import com.alibaba.android.teleconf.theme.TeleThemeListDialogFragmentBuilder

internal class SubtitlePresenter(private val session: IConfSession?) : BasePresenter<BaseAppView>(), ITeleConfSubtitlePresenter {
    /**
     * Null when there is no session; every subtitle method except openSubtitleSetting then returns
     * at once without calling back.
     */
    private var subtitleService: SubtitleService? = session?.getAPI(SubtitleService::class.java)

    override fun activeSubtitle(listenerLanguage: String, speakLanguage: String, callback: (Boolean) -> Unit) {
        val subtitleService1 = subtitleService ?: return
        // When there is no service or subtitles are already active, the method returns without any
        // callback. The null-session branch below is the early exit that reports false.
        if (subtitleService1.isSubtitleActive) return

        session ?: run {
            Logger3.log("TeleConfSubtitlePresenter", "null confSession")
            callback?.invoke(false)
            return
        }
        Logger3.log("TeleConfSubtitlePresenter", "activeSubtitle")
        // Last step of the chain: hides the loading dialog, switches the subtitle state back off
        // on failure and forwards the result. It returns false, so a failed listen subscribe also
        // raises the error toast in changeListenLanguage.
        val result: (Boolean) -> Boolean = {
            proxyView.dismissLoadingDialog()
            if (!it) {
                subtitleService?.notifySubtitleStateChange(false)
            }
            callback?.invoke(it)
            false
        }

        // Marks subtitles on before the language calls, which return early unless the service
        // reports subtitles active. The all-participants choice also calls pushSubtitleNotify with
        // null. Example: if the current speak language is en and the target is zh,
        // changeSpeakLanguage runs first and changeListenLanguage follows whether it succeeds or
        // not. A failed speak change shows its own toast and returns true, so no second error
        // toast follows.
        val doActiveSubtitleAction: (boolean: Boolean) -> Unit = { allParticipants: Boolean ->
            Logger3.log("TeleConfSubtitlePresenter", "doActiveSubtitleAction: $allParticipants")
            proxyView.showLoadingDialog()

            // 开启字幕
            subtitleService?.notifySubtitleStateChange(true)

            if (allParticipants) {
                subtitleService?.pushSubtitleNotify(null)
            }

            //切换口语语种
            val changeSpeakLanguageCallback: (Boolean) -> Boolean = { speakChangeRet: Boolean ->
                if (!speakChangeRet) {
                    //切换失败，弹toast
                    NotifyManager.getInstance().commonStringNotify(StringResources.getString(R.string.dt_conf_switch_device_layout_failed))
                }
                //切换收听语种
                changeListenLanguage(listenerLanguage, result)
                true
            }
            if (subtitleService?.currentSpeakLanguage != speakLanguage) {
                //语种不同，进行切换
                changeSpeakLanguage(speakLanguage, changeSpeakLanguageCallback)
            } else {
                //切换收听语种
                changeListenLanguage(listenerLanguage, result)
            }

        }
        // The choice dialog appears when the local member is host, or has no self record, and the
        // activity is alive. Otherwise subtitles start for this member only, without asking.
        if (session.self?.isHost(true) != false && ActivityUtils.isActivityAlive(proxyView.activity)) {
            val list = arrayListOf(
                    DtDialogItemBuilder(proxyView.activity)
                            .setStyle(ConfDialogItemStyle())
                            .setId(1)
                            .setContentText(R.string.df_conf_subtitle_only_mine),
                    DtDialogItemBuilder(proxyView.activity)
                            .setStyle(ConfDialogItemStyle())
                            .setId(2)
                            .setContentText(R.string.df_conf_subtitle_all_participant),
                    DtDialogItemBuilder(proxyView.activity)
                            .setStyle(ConfDialogItemStyle())
                            .setId(3)
                            .setContentText(R.string.dt_common_cancel)
            )
            // Uses the themed builder when multiple skins are supported and the plain list dialog
            // builder otherwise; both cast the activity to FragmentActivity.
            val dialogBuilder = if (SkinUtils.isMultiSkinSupported()) {
                TeleThemeListDialogFragmentBuilder(proxyView.activity, (proxyView.activity as FragmentActivity).supportFragmentManager)
            } else {
                DtListDialogFragment.Builder(proxyView.activity, (proxyView.activity as FragmentActivity).supportFragmentManager)
            }
            dialogBuilder.setTitle(R.string.dt_conf_room_tip)
                    .setMessage(R.string.df_conf_subtitle_enable_tip_message)
                    .setItems(list, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // which indexes the list, and each item's id picks the action: 1 is
                            // this member only, 2 is all participants, and 3 is cancel, which
                            // reports false. Only cancel dismisses the dialog here.
                            val item = list[which]
                            when (item.id) {
                                1L -> {
                                    doActiveSubtitleAction(false)
                                }
                                2L -> {
                                    doActiveSubtitleAction(true)
                                }
                                3L -> {
                                    callback?.invoke(false)
                                    dialog?.dismiss()
                                }
                            }
                        }
                    })
                    .setCancelable(false)
                    .show()
        } else {
            doActiveSubtitleAction(false)
        }
    }

    override fun closeSubtitle(callback: (Boolean) -> Unit) {
        val subtitleService1 = subtitleService ?: return
        if (subtitleService1.isSubtitleActive.not()) return
        Logger3.log("TeleConfSubtitlePresenter", "closeSubtitle")
        // Switches the state off before unsubscribing from the current listen language. The
        // callback gets true or false from the outcome.
        subtitleService1.notifySubtitleStateChange(false)
        subtitleService1.unsubscribeSubtitle(subtitleService?.currentListenLanguage, object : DDCallback<Any> {
            override fun onSuccess(o: Any?) {
                callback?.invoke(true)
            }

            override fun onFail(errorInfo: ErrorInfo2?) {
                callback?.invoke(false)
            }
        })
    }

    override fun changeSpeakLanguage(targetLanguage: String, callback: (Boolean) -> Boolean) {
        val subtitleService1 = subtitleService ?: return
        if (subtitleService1.isSubtitleActive.not()) return
        // Kept so that a failed change can restore it. The target is written before the request,
        // so reads made during the call already see it.
        val prevLanguage = subtitleService1.currentSpeakLanguage
        subtitleService1.currentSpeakLanguage = targetLanguage
        Logger3.log("TeleConfSubtitlePresenter", "changeSpeakLanguage: $targetLanguage")
        subtitleService?.changeSpeakLanguage(targetLanguage, object : DDCallback<Any> {
            override fun onSuccess(o: Any?) {
                targetLanguage?.let {
                    // Only a successful change is stored as the preferred speak language.
                    PreferenceHelper.putString("prefer_speak_language", it)
                }
                callback?.invoke(true)
            }

            override fun onFail(errorInfo: ErrorInfo2?) {
                subtitleService1.currentSpeakLanguage = prevLanguage
                // A callback that returns true has handled the failure itself; false falls through
                // to notifyError.
                if (callback?.invoke(false) != true) {
                    notifyError(errorInfo)
                }
            }
        })
    }

    override fun changeListenLanguage(targetLanguage: String, callback: (Boolean) -> Boolean) {
        val subtitleService1 = subtitleService ?: return
        if (subtitleService1.isSubtitleActive.not()) return
        val prevLanguage = subtitleService1.currentListenLanguage
        subtitleService1.currentListenLanguage = targetLanguage
        Logger3.log("TeleConfSubtitlePresenter", "changeListenLanguage: $targetLanguage")
        // Follows the same set-and-restore pattern as changeSpeakLanguage, but subscribes the
        // service to the target language; on success it is stored as the preferred subtitle
        // language.
        subtitleService1.subscribeSubtitle(targetLanguage, object : DDCallback<Any> {
            override fun onSuccess(o: Any?) {
                targetLanguage?.let {
                    PreferenceHelper.putString("prefer_subtitle_language", it)
                }
                callback?.invoke(true)
            }

            override fun onFail(errorInfo: ErrorInfo2?) {
                subtitleService1.currentListenLanguage = prevLanguage
                if (callback?.invoke(false) != true) {
                    notifyError(errorInfo)
                }
            }
        })
    }

    override fun openSubtitleSetting() {
        // Opens the subtitle control fragment only while the view is active.
        if (proxyView.isActive) {
            TeleConfSubtitleControlFragment.show2((proxyView.activity as FragmentActivity).supportFragmentManager)
        }
    }

    companion object {
        /**
         * Shows the error's own message when it has one, otherwise a generic failure text.
         */
        private fun notifyError(errorInfo: ErrorInfo2?) {
            if (errorInfo != null && !StringUtils.isEmpty(errorInfo.message)) {
                NotifyManager.getInstance().commonStringNotify(errorInfo.message)
            } else {
                NotifyManager.getInstance().commonStringNotify(StringResources.getString(R.string.conf_txt_video_action_fail_toast))
            }
        }
    }
}
