/*
 * Shows an end-of-talk page built from three optional strings in the argument bundle: an avatar
 * drawn from the nickname and background URL, the nickname text, and a reminder message that
 * appears only when one was given. newInstance stores these arguments, and onViewCreated reads
 * them back under the same keys. The close button finishes the host activity.
 */
package com.alibaba.android.teleconf.mozi.v3.video

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.avbase.widget.CircleAvatarImageView
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.data.TeleRemindItem
import com.alibaba.android.teleconf.widget.TeleReminderViewV2
import unnamed.ResourceIds3

class TeleVideoTalkEndPageFragment : DingtalkBaseFragment() {

    override fun getLayoutId(): Int = ResourceIds3.layout.fragment_tele_talk_end_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backgroundUrl = arguments?.getString(KEY_TALK_BACKGROUND_URL)
        val nick = arguments?.getString(KEY_TALK_NICK)
        this.view?.findViewById<CircleAvatarImageView>(ResourceIds3.id.icon_user_avatar)?.let {
            // shl 1 doubles the default TFS image size, so a default of N requests 2N.
            it.setTFSImageSize(AvatarImageView.DEFAULT_TFS_IMAGE_SIZE shl 1)
            it.showAvatar(nick, backgroundUrl)
        }

        this.view?.findViewById<TextView>(ResourceIds3.id.txt_user_nick)?.text = nick

        // A null end message skips the reminder view entirely, and that includes a null minimumMsg
        // passed to newInstance.
        arguments?.getString(KEY_END_MSG)?.let { msg ->
            this.view?.findViewById<TeleReminderViewV2>(ResourceIds3.id.reminder_view_v2)?.let {
                it.showRemindItem(TeleRemindItem.Builder().setMessage(msg).build())
            }
        }

        this.view?.findViewById<View>(ResourceIds3.id.btn_close)?.setOnClickListener {
            // Finishes the whole host activity, not just this fragment.
            activity?.finish()
        }
    }

    companion object {
        private const val TAG = "TeleVideoTalkEndPageFragment"
        /**
         * This key holds the background URL, which showAvatar receives after the nickname.
         */
        private const val KEY_TALK_BACKGROUND_URL = "k_talk_avatar"
        private const val KEY_TALK_NICK = "k_talk_nick"
        private const val KEY_END_MSG = "k_end_msg"

        @JvmStatic
        fun newInstance(backgroundUrl: String?, nick: String?, minimumMsg: String?): TeleVideoTalkEndPageFragment {
            DDLog.d(TAG, "show TeleVideoTalkEndPageFragment: $nick, $minimumMsg")
            val args = Bundle()
            args.putString(KEY_TALK_BACKGROUND_URL, backgroundUrl)
            args.putString(KEY_TALK_NICK, nick)
            args.putString(KEY_END_MSG, minimumMsg)

            val f = TeleVideoTalkEndPageFragment()
            f.arguments = args
            return f
        }
    }

}
