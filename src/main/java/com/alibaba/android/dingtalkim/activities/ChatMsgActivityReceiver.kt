/*
 * Routes broadcast intents to the chat screen this receiver was built with. onReceive reads the
 * action and, unless the activity is destroyed, runs only the first matching branch of the when
 * block. Most branches first check an extra against the activity's current state, such as a
 * conversation id, a seed or an identity tag. They then call back into the activity or its
 * helpers: input bar, emotion list, location helper and render cache. Slower work goes to small
 * tasks that are posted to the UI handler or the main thread, started on a thread from
 * ActivityUtils.obtainThread, or posted to a view. The receiver keeps no state of its own.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.doraemon.performance.DDStringBuilder
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.Callback
import com.amap.api.services.core.PoiItem
import unnamed.AppContextHolder
import unnamed.ActivityUtils
import unnamed.SpmTracker as ModuleDiagnosisTool
import unnamed.IntentExtras
import unnamed.StringUtils
import unnamed.AppResourceIds
import unnamed.ScreenshotListenerFactory
import unnamed.AtMentionEncoder
import unnamed.ChosenFilesSender
import unnamed.ScreenshotCapture
import unnamed.NameToShowFetcher
import unnamed.EmotionReplyFailHandler
import unnamed.ImGrayUtil as FeatureFlags
import unnamed.Logger as AppLogger2
import unnamed.ChatTransitionTracker
import unnamed.ResourceUtils
import unnamed.GroupIdUtils
import unnamed.MainThreadHandler

/**
 * Holds only the activity; every task it creates is given this receiver rather than the activity
 * itself.
 */
internal class ChatMsgActivityReceiver(val activity: ChatMsgActivity) : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		val action = intent.action
		// Broadcasts that arrive after the activity is destroyed are dropped before any branch
		// runs, so no branch touches a torn-down screen.
		if (activity.isDestroyed) return
		when {
			TextUtils.equals("finish_chat", action) -> {
				// Finishes only when a conversation is loaded and its type() is 1; with no
				// conversation, or any other type, the broadcast is ignored.
				if (activity.conversation != null && 1 == activity.conversation.type()) {
					activity.finish()
				}
			}

			TextUtils.equals(
				"com.workapp.choose.people.from.group.member",
				action
			) -> {
				val activityIdentity = intent
					.getStringExtra("activity_identify")
				// Five conference identities share this setup. The final else below handles both
				// video identities, so ACTIVITY_IDENTIFY_VIDEO_CONFERENCE and its _OLD form both
				// start a video conference and differ only in the old-engine flag.
				if ("ACTIVITY_IDENTIFY_CONFERENCE" == activityIdentity
					|| "ACTIVITY_IDENTIFY_TELE_CONFERENCE" == activityIdentity
					|| "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE" == activityIdentity
					|| "ACTIVITY_IDENTIFY_VOIP_CONFERENCE" == activityIdentity
					|| "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD" == activityIdentity
				) {
					// A missing extra stores null here, which the size check below turns into a
					// no-op after the conversation is updated.
					activity.chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities")
					activity.updateConversation(
						intent.getStringExtra("conversation_id")
					)
					if (activity.chosenUserIdentities != null && activity.chosenUserIdentities.size > 0) {
						val peopleList: DDStringBuilder = DDStringBuilderProxy.getDDStringBuilder()
						// Joins uids with commas and no trailing separator, e.g. uids 11, 22 and
						// 33 give "11,22,33"; the map entry below wraps this as "{11,22,33}" for
						// every statistics call.
						for (m in activity.chosenUserIdentities.indices) {
							peopleList.append(activity.chosenUserIdentities[m].uid)
							if (m != activity.chosenUserIdentities.size - 1) {
								peopleList.append(",")
							}
						}
						val infoSpm =
							peopleList.toString()
						val tbuilder = HashMap<String, String>()
						tbuilder["uids"] = "{$infoSpm}"
						// The same bundle, holding the conversation id and the not-from-home flag,
						// goes to whichever conference start call is chosen.
						val ext = Bundle()
						ext.putString("conversation_id", activity.cid)
						ext.putBoolean(
							"conference_from_home",
							false
						) // 不是从首页发起
						if ("ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD" == activityIdentity) {
							ext.putBoolean(
								"k_use_old_conf_engine",
								true
							)
						}
						if ("ACTIVITY_IDENTIFY_CONFERENCE" == activityIdentity) {
							ModuleDiagnosisTool.getStatistics().ctrlClicked(
								"meeting_creat_from_group",
								tbuilder
							)
							TelConfInterface.getInstance()
								.startConference(activity, activity.chosenUserIdentities, ext)
						} else if ("ACTIVITY_IDENTIFY_TELE_CONFERENCE" == activityIdentity) {
							ModuleDiagnosisTool.getStatistics().ctrlClicked(
								"chat_grouptelecall_button_ok_click",
								tbuilder
							)
							TelConfInterface.getInstance()
								.startTeleConference(activity, activity.chosenUserIdentities, ext)
						} else if ("ACTIVITY_IDENTIFY_VOIP_CONFERENCE" == activityIdentity) {
							ModuleDiagnosisTool.getStatistics().ctrlClicked(
								"chat_groupvoipcall_button_ok_click",
								tbuilder
							)
							TelConfInterface.getInstance().startVoipConference(activity, activity.chosenUserIdentities, ext)
						} else {
							ModuleDiagnosisTool.getStatistics().ctrlClicked(
								"chat_groupvideocall_button_ok_click",
								tbuilder
							)
							TelConfInterface.getInstance().startVideoConference(activity, activity.chosenUserIdentities, ext)
						}
					}
				} else if ("ACTIVITY_IDENTIFY_AT" == activityIdentity) {
					// Rejects stale picks: a result whose seed differs from activity.atSeed is
					// ignored. A missing extra is read as 0, so it passes only if atSeed is also
					// 0.
					val atComeFromSeed = intent.getLongExtra("intent_key_at_seed", 0L)
					if (activity.atSeed != atComeFromSeed) {
						return
					}
					activity.chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities")
					activity.chosenRoles = intent.getParcelableArrayListExtra("choose_role_list")
					// Called only after both the identity list and the role list are stored, so it
					// sees the full selection.
					activity.onAtIdentitiesChosen()
				}
			}

			TextUtils.equals(
				"com.workapp.ding.settings",
				action
			) -> { //选中人钉时
				activity.chosenUserIdentities = intent.getParcelableArrayListExtra("choose_user_identities")
				activity.updateConversation(
					intent.getStringExtra("conversation_id")
				)
				intent.getIntExtra("ding_delay_time", 200)
				intent.getBooleanExtra("is_ding_need_remind", true)

				// Counts picks other than the current user. When nobody else was picked, for
				// example only the current user, a toast reports an empty member list.
				val atPeopleList: MutableList<Long> = ArrayList()
				for (i in activity.chosenUserIdentities.indices) {
					if (activity.chosenUserIdentities[i]
							.uid != AppContextHolder.getInstance().config.getCurrentUid()
					) {
						atPeopleList.add(activity.chosenUserIdentities[i].uid)
					}
				}

				if (atPeopleList.size == 0) {
					ActivityUtils.showToast(AppResourceIds.string.ding_member_empty)
				}
			}

			TextUtils.equals(
				"com.workapp.conversation.title.CHANGED",
				action
			) -> {
				val cid =
					intent.getStringExtra("cid")
				// The title changes only for the loaded conversation; a null cid, or no
				// conversation, leaves it untouched.
				if (cid != null && activity.conversation != null && cid == activity.conversation.conversationId()) {
					activity.conversationTitle =
						intent.getStringExtra("conversation_title")
					activity.setTitleText(activity.conversationTitle)
				}
			}

			"com.workapp.CONVERSATION_ENTERPRISE_CHANGED" == intent.action -> {
				val changeCid =
					intent.getStringExtra("cid")
				val isEnterpriseGroup =
					intent.getBooleanExtra("is_enterprise_group", false)
				// Empty or different cids are ignored. The new enterprise flag is applied later by
				// a task on the activity's UI handler.
				if (!TextUtils.isEmpty(changeCid) && changeCid == activity.cid) {
					activity.uiHandler.post(
						EnterpriseGroupChangedTask(
							this, isEnterpriseGroup
						)
					)
				}
			}

			TextUtils.equals(
				"com.workapp.msg.at",
				action
			) -> { //@某人
				val conversation = activity.conversation
				// @ insertion is refused when no conversation is loaded, when a type-1
				// conversation has @ disabled, or when its tag is 7 or 10.
				if (conversation == null
					|| conversation.type() == 1 && !ConversationUtils.isAtEnabled(
						conversation
					)
					|| conversation.tag() == 7L
					|| conversation.tag() == 10L
				) {
					return
				}

				val editText: EmojiconEditText =
					activity.chatInputBar.sendMessageEditText

				val groupRole =
					intent.getParcelableExtra<CustomGroupRole>("group_role")
				// A role is inserted only with a positive id and a non-empty name. Its name is
				// cached by id the first time and is never overwritten by a later name for the
				// same id.
				if (groupRole != null && groupRole.id > 0L && !TextUtils.isEmpty(groupRole.name)) {
					if (!activity.groupRoleNames.containsKey(groupRole.id)) {
						activity.groupRoleNames[groupRole.id] = groupRole.name
					}
					val ss = SpannableString(AtMentionEncoder.encode(groupRole.name))
					// The @ span covers only the last character of the encoded text, e.g. a length
					// of 6 spans index 5 to 6. With INCLUSIVE_EXCLUSIVE, text typed at the span's
					// start joins it and text typed after it does not.
					ss.setSpan(
						ChatMsgActivity.getAtSpan(),
						ss.length - 1,
						ss.length,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE
					)
					val ps = editText.selectionStart
					// A negative selectionStart means the field has no cursor, so the mention is
					// appended at the end; otherwise it is inserted at the cursor.
					if (ps < 0) {
						editText.append(ss)
					} else {
						editText.text.insert(ps, ss)
					}
					activity.refreshInputState()
				}

				// No else links this to the role branch, so one broadcast carrying both a role and
				// a user inserts both.
				val peopleList =
					intent.getParcelableExtra<UserProfileObject>("user")
				if (peopleList != null) {
					val me =
						UserIdentityObject.getUserIdentityObject(
							peopleList
						)
					if (me != null) {
						val nameScheme =
							ConversationUtils.getNameSchemeByCategory(
								activity.conversation,
								DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT
							)
						// The display name is fetched asynchronously with the conversation's
						// @-content name scheme. Its answer goes to AtCallbackTask, which is built
						// with this identity and the input field; the activity is passed when the
						// callback is created.
						val EventCallback =
							(Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback<Callback<unnamed.NameToShowItem>>(
								AtCallbackTask(
									this, me, editText
								),
								Callback::class.java as Class<Callback<unnamed.NameToShowItem>>,
								activity
							)
						NameToShowFetcher.fetch(
							activity.cid,
							ConversationUtils.getOrgId(
								activity.conversation
							), me.uid, nameScheme, EventCallback
						)
					}
				}
			}

			TextUtils.equals(
				"com.workapp.msg.update",
				action
			) || TextUtils.equals(
				"com.workapp.msg.sender.update",
				action
			) -> {
				// Both update actions refresh the emotion list only when a helper exists, and they
				// record the event before refreshing.
				if (activity.emotionHelper != null) {
					ChatTransitionTracker.SingletonHolder.getInstance().record("ACTION_MSG_UPDATE")
					activity.emotionHelper.listController.refresh()
				}
			}

			TextUtils.equals(
				"action_emotion_reply_fail",
				action
			) -> {
				// Only failures for this conversation are handled. The failure message and the
				// fail handler run even when emotionHelper is null; only the list refresh needs
				// the helper.
				if (TextUtils.equals(
						intent.getStringExtra("cid"),
						activity.cid
					)
				) {
					if (activity.emotionHelper != null) {
						ChatTransitionTracker.SingletonHolder.getInstance()
							.record("ACTION_EMOTION_REPLY_FAIL")
						activity.emotionHelper.listController.refresh()
					}
					ActivityUtils.showMessage(
						"",
						activity.getString(AppResourceIds.string.dt_im_emotion_reply_fail)
					)
					EmotionReplyFailHandler.SingletonHolder.getInstance().onReplyFail(activity.cid)
				}
			}

			TextUtils.equals(
				"com.workapp.choose.people.from.contact",
				action
			) -> {
				val choosedPeopleList =
					intent.getParcelableArrayListExtra<UserIdentityObject>("choose_user_identities")
				val activityIdentity =
					intent.getStringExtra("activity_identify")

				// Only the first picked contact becomes a card, and only for the name-card
				// identity. The phone is copied only when source is 1.
				if (choosedPeopleList != null && choosedPeopleList.size > 0
					&& "ACTIVITY_IDENTIFY_NAME_CARD" == activityIdentity
				) {
					val ui = choosedPeopleList[0]
					if (ui != null) {
						val namecardDo = NamecardDo()
						namecardDo.uid = ui.uid
						namecardDo.name = ui.nick
						if (ui.source == 1) {
							namecardDo.phone = ui.mobile
						}
						namecardDo.avatarMediaId = ui.mediaId
						// Sending the card runs on a thread from obtainThread instead of inside
						// onReceive.
						ActivityUtils.obtainThread("third_msg")
							.start(
								ThirdPartyMsgSender(
									this, namecardDo
								)
							)
					}
				}
			}

			"com.workapp.msg.send" == action -> {
				val entityModels =
					intent.getParcelableArrayListExtra<Parcelable>("msg_entity_list")
				val statisticsKey =
					intent.getStringExtra("space_statistic_key")
				val token =
					intent.getStringExtra("space_transfer_src")
				// The group id is read at receipt time, so the task sends with the conversation
				// that was loaded when the broadcast arrived.
				val gid = GroupIdUtils.getGroupId(
					activity.conversation
				)
				if (entityModels != null) {
					ActivityUtils.obtainThread("third_msg")
						.start(
							MessageSendTask(
								this,
								entityModels,
								statisticsKey,
								token,
								gid
							)
						)
				}
			}

			"com.workapp.action.poi_info" == action -> {
				val locationKeySeed =
					IntentExtras.getLongExtra(
						intent,
						"intent_key_seed",
						0L
					)
				// A seed of 0 or less skips the check. A positive seed must equal
				// sendLocationTaskSeed, e.g. seed 5 against a task seed of 7 drops the broadcast.
				if (locationKeySeed > 0 && activity.sendLocationTaskSeed != locationKeySeed) {
					return
				}
				val item =
					intent.getParcelableExtra<PoiItem>("poi_info_key")
				if (item != null && activity.canShowLocation()) {
					val longitude = intent.getDoubleExtra(
						"map_longitude",
						0.0
					)
					// Falls back to the item's own point only when the extra is exactly 0.0 and
					// the item has a point, e.g. a missing map_longitude with a point at 120.1
					// sends 120.1.
					val longitude1 =
						if (longitude == 0.0 && item.latLonPoint != null) item.latLonPoint.longitude else longitude
					val latitude =
						intent.getDoubleExtra("map_latitude", 0.0)
					val latitude1 =
						if (latitude == 0.0 && item.latLonPoint != null) item.latLonPoint.latitude else latitude
					val imageId =
						intent.getStringExtra("location_image")
					activity.locationHelper.sendLocation(
						imageId, latitude1, longitude1, item.title
					)
				}
			}

			// Both org actions only reload the org; they carry no extras that are read here.
			TextUtils.equals(
				"com.workapp.org.sync",
				action
			) -> activity.reloadOrg()

			TextUtils.equals(
				"com.workapp.org_employee_change",
				action
			) -> activity.reloadOrg()

			"action_decrypt_msg_in_conversation" == action -> {
				val cid = intent.getStringExtra("conversation_id")
				val corpId =
					intent.getStringExtra("corp_id")
				val currCorpId = ConversationUtils.getCorpIdOfConversation(
					activity.conversation
				)
				// Decryption is requested when either the conversation id or the corp id matches,
				// but only while some messages still await decryption.
				val isSameCid =
					cid != null && activity.conversation != null && cid == activity.conversation.conversationId()
				val isSameCorpId = corpId != null && corpId == currCorpId
				if (isSameCid || isSameCorpId) {
					if (activity.getPendingDecryptCount() > 0) {
						activity.sendDecryptEvent(
							"ACTION_DECRYPT_MSG_IN_CONVERSATION"
						)
					}
				}
			}

			activity.chooseFilesAction() == action -> {
				val uriInfoList =
					intent.extras!!.getParcelableArrayList<Parcelable>("choose_files_uris")
				ChosenFilesSender.send(
					activity, activity.conversation, activity.locationHelper,
					uriInfoList
				)
			}

			activity.chooseLocationAction() == action -> {
				activity.handleIntentAction(intent)
			}

			TextUtils.equals(
				"intent_key_back_to_chat_msg_activity_show_keyboard",
				action
			) -> activity.showKeyboard()

			// dynamicAction is checked for null first because null == null is true in Kotlin, so
			// without that check an intent with no action would match.
			activity.dynamicAction != null && activity.dynamicAction == action -> activity.handleIntentAction(intent)

			TextUtils.equals(
				"broad_cast_action_clear_manual",
				action
			) -> {
				// Empties both cache levels; the cache object itself stays in place for later use.
				if (activity.getRenderCache() != null) {
					//清理掉 RenderCache 中的所有缓存
					val cache = activity.getRenderCache().cache
					cache.primaryCache.lruCache.evictAll()
					cache.secondaryCache.evictAll()
				}
			}

			TextUtils.equals(
				"action_msg_list_scroll_to",
				action
			) -> {
				val cid = intent.getStringExtra("cid")
				val conversation = activity.conversation
				if (conversation != null && TextUtils.equals(
						cid,
						conversation.conversationId()
					)
				) {
					val isBottom = intent.getBooleanExtra(
						"key_is_to_bottom", false
					)
					if (isBottom) {
						// The scroll is delayed 50 ms on the main thread; a false or missing flag
						// does nothing.
						MainThreadHandler.get().postDelayed(
							ScrollToBottomTask(
								this
							), 50
						)
					}
				}
			}

			TextUtils.equals(
				"intent_action_multiselect_screenshot",
				action
			) -> {
				// The click is recorded even when the capture is then abandoned.
				ModuleDiagnosisTool.getStatistics().uploadClickPropsWithSpmD("chat_trans_screenshot_trans_click")
				if (activity.screenshotContent == null) {
					return
				}
				val startHeight =
					activity.messageList.getStartHeight()
				val capHeight =
					activity.screenshotContent.measuredHeight
				// The capture height is the list's start height plus the content's measured
				// height. A height of 0 does nothing and 10000 or more shows the oversize toast;
				// e.g. 3000 + 4000 = 7000 goes ahead.
				val realHeight = capHeight + startHeight
				if (realHeight != 0) {
					if (realHeight < 10000) {
						if (activity.messageList.adapter == null) {
							return
						}
						val screenshotBackground = activity.chatRootView.background
						val listener = ScreenshotListenerFactory.create()
						val captureTask = ScreenshotCapture(
							ActivityUtils.getActivity(activity),
							realHeight,
							screenshotBackground,
							listener
						)
						// The loading dialog is requested with a 500 delay. The capturing flag is
						// set and the content invalidated before the capture task is posted to
						// that view.
						activity.showLoadingDialogDelay(
							AppResourceIds.string.dt_im_screenshot_forward_generating_tips,
							500
						)
						activity.setCapturingScreenshot(true)
						activity.screenshotContent.invalidate()
						activity.screenshotContent.post(
							ScreenshotCaptureTask(
								this, captureTask
							)
						)
					} else {
						DtToastTool.show(
							ResourceUtils.getString(AppResourceIds.string.dt_im_screenshot_height_oversize_tips),
							0
						)
					}
				}
			}

			TextUtils.equals(
				"intent_action_refresh_setting_red_dot",
				intent.action
			) -> {
				activity.refreshSettingRedDot()
			}
			TextUtils.equals(
				"com.workapp.action.darkthemechange.notify.recreate",
				intent.action
			) -> {
				// Recreation is wrapped so that an exception is logged instead of leaving
				// onReceive.
				try {
					AppLogger2.log(
						ChatMsgActivity.TAG, StringUtils.concat(
							arrayOf(
								"[onReceive]",
								"com.workapp.action.darkthemechange.notify.recreate",
								":",
								"recreate"
							)
						)
					)
					activity.recreate()
				} catch (e: Exception) {
					AppLogger2.log(
						ChatMsgActivity.TAG, StringUtils.concat(
							arrayOf(
								"com.workapp.action.darkthemechange.notify.recreate",
								":",
								e.toString()
							)
						)
					)
				}
			}
			"action_group_nick_updated" == intent.action -> {
				activity.onGroupNickUpdated()
			}
			TextUtils.equals("exit_chat_activity", intent.action) -> {
				// Exit requests are ignored unless the feature check passes, and are honoured only
				// for a non-empty id equal to conversationID.
				if (!FeatureFlags.isEnxSupported()) {
					return
				}
				val cid = intent.getStringExtra("conversation_id")
				if (!TextUtils.isEmpty(cid) && TextUtils.equals(
						cid,
						activity.conversationID
					)
				) {
					val tips =
						intent.getStringExtra("exit_activity_tips")
					activity.exitWithTips(tips)
				}
			}
			TextUtils.equals(
				"dynamic_emotion_multi_skin_update",
				intent.action
			) -> {
				// Only an update for the emotion named "[OK]", with an emotion helper present,
				// sends the skin update event.
				if (TextUtils.equals(
						intent.getStringExtra("update_emotion_name"),
						"[OK]"
					) && activity.emotionHelper != null
				) {
					activity.sendDecryptEvent("EMOTION_MULTI_SKIN_UPDATE")
				}
			}
		}
	}
}
