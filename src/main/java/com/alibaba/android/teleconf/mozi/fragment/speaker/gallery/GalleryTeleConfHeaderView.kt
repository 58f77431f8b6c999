/*
 * Header bar for the gallery layout that shows the name of the member that voice activity
 * detection marks as the current speaker. The init block restyles the inherited header views with
 * a fixed speaking prefix and normal-weight, theme-colored text. Active-speaker changes, member
 * state changes and refreshActiveMember all resolve the speaker from the session, then fetch that
 * user's info asynchronously and write the nick into the description view. The text is cleared
 * when there is no speaker, or when the lookup fails or returns null. The view listens to
 * VoiceActiveDetectService only between attach and detach.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.view.TeleConfHeaderView

import unnamed.ConfMemberCallbacks
import unnamed.ConferenceFeatureFlags
import unnamed.Dimens
import unnamed.ErrorInfo2
import unnamed.ResourceIds3
import unnamed.ResourceUtils
import unnamed.StringResources
import unnamed.StringUtils
import unnamed.ThemeColors
import unnamed.VadActingMemberUtils

class GalleryTeleConfHeaderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : TeleConfHeaderView(context, attrs, defStyleAttr), VoiceActiveDetectService.OnActiveChangeListener {

  private val rootLayout: View = findViewById(ResourceIds3.ViewIds.root_layout)
  /**
   * Evaluated once on first access, which happens in the init block, so an existing view keeps the
   * padding choice it was built with.
   */
  private val fixLegacyOrientationBug by lazy {
    ConferenceFeatureFlags.isLegacyOrientationFixEnabled()
  }

  init {
    if (fixLegacyOrientationBug) {
      rootLayout.setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0)
    }
    // Removes the root background, so the header draws no fill of its own.
    rootLayout.setBackgroundDrawable(null)

    // The prefix is set once here, and later updates only touch mActionDesc, so the label stays
    // fixed and the speaker's nick follows it.
    val speakerPrefix = StringResources.getString(ResourceIds3.StringIds.dt_mozi_member_speaking) + ": "
    mActionNicksView.text = speakerPrefix
    mActionNicksView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    mActionNicksView.setTextColor(
      ThemeColors.resolveColor(
        context,
        ResourceIds3.AttrIds.tele_ui_attr_common_level3_base,
        ResourceIds3.ColorIds.ui_common_white2_color
      ),
    )

    mActionDesc.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    mActionDesc.setTextColor(
      ThemeColors.resolveColor(
        context,
        ResourceIds3.AttrIds.tele_ui_attr_common_level3_base,
        ResourceIds3.ColorIds.ui_common_white2_color
      )
    )
  }

  override fun clearAction() {
    mActionDesc.text = ""
  }

  override fun showAction(nicks: String?, description: String?) {
    // Only the nick is displayed and the description argument is ignored, since mActionNicksView
    // already carries the speaking label.
    mActionDesc.text = nicks
  }

  /**
   * Any member state change re-resolves the active speaker, rather than reacting to the particular
   * change.
   */
  override fun onMemberStateChange(stateChange: ConfMember.StateChangeEvent?) {
    refreshActiveMember()
  }

  override fun refreshActiveMember() {
    val activeSpeaker = VadActingMemberUtils.getActiveSpeaker(session)
    showMember(activeSpeaker)
  }

  /**
   * The user info arrives through a callback, so the text is written later and not during this
   * call.
   */
  private fun showMember(membder: ConfMember?) {
    if (membder == null) {
      clearAction()
      return
    }

    ConfMemberCallbacks.getUserInfo(membder, object : DDCallback<McsUserInfo> {
      override fun onSuccess(userInfo: McsUserInfo?) {
        // If isSpeaking is false when the lookup returns, the result is dropped and the current
        // text is left unchanged.
        if (!isSpeaking) {
          return
        }

        if (userInfo == null) {
          clearAction()
          return
        }

        // The nick is passed through StringUtils.truncate with a limit of 8 before display, which
        // keeps long names within the header.
        showAction(
          StringUtils.truncate(userInfo.nick, 8),
          ResourceUtils.getString(ResourceIds3.StringIds.dt_mozi_member_speaking)
        )
        refreshSpeaker()
      }

      override fun onFail(error: ErrorInfo2) {
        clearAction()
      }
    })
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val session = session
    if (session != null) {
      val vadService = session.getAPI(VoiceActiveDetectService::class.java)
      vadService?.addListener(this)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    val session = session
    if (session != null) {
      val vadService = session.getAPI(VoiceActiveDetectService::class.java)
      vadService?.removeListener(this)
    }
  }

  /**
   * The old and new speakers and the source are ignored, and the speaker is looked up again from
   * the session.
   */
  override fun onActiveMemberChange(
    oldSpeaker: ConfMember?,
    nowSpeaker: ConfMember?,
    source: String
  ) {
    refreshActiveMember()
  }

  companion object
}
