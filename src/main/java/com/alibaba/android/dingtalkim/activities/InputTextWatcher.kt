/*
 * Reacts to each edit in the chat input panel by reading and updating shared state on
 * ChatMsgActivity. beforeTextChange runs first: it records whether the edit deletes the closing
 * marker of an @-mention and whether the input was empty, and afterTextChanged relies on both
 * records, so the callbacks must arrive in the usual before, on, after order. onTextChange opens
 * the member picker when '@' is typed in a group, limits how often typing events go to the peer in
 * single chats, and posts fast emotion suggestions. afterTextChanged removes whole mentions,
 * offers to send a copied image link and reschedules the activity's delayed task.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.ImageView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.fastemotion.FastSendEmotionManager
import com.alibaba.laiwang.photokit.utils.ImageUtils
import com.alibaba.wukong.im.Conversation
import unnamed.ActivityLauncher
import unnamed.ActivityUtils
import unnamed.EmotionSearchResult
import unnamed.ImageLoader
import unnamed.ResourceIds2
import unnamed.SendImageListener

// InputPanelView.OnTextChangedListener implementation
internal class InputTextWatcher(private val activity: ChatMsgActivity) : InputPanelView.OnTextChangedListener {

    private var mentionMatched = false
    private var mentionStart = 0
    private var mentionEnd = 0
    /**
     * Whether the text was empty before the current edit. afterTextChanged compares it with the
     * new length to tell a clearing edit apart from typing.
     */
    private var inputWasEmpty = false

    override fun beforeTextChange(s: CharSequence, start: Int, count: Int, after: Int) {
        // after == 0 means characters are removed and none are inserted, so only pure deletions
        // are checked for mentions. mentionMatched is reset at the start of each such deletion.
        if (after == 0) {
            // Deletion detection
            mentionMatched = false
            // A mention is taken to be '@', then a name, then the code-7 character. When that
            // character is the first one deleted, the loop walks back to the nearest '@' whose
            // following text, up to the marker, is a name held in mAtUidMap. An '@' that gives no
            // known name is passed over. Example: in 'hi @Ann' plus the marker, deleting index 7
            // finds '@' at 3 and the name 'Ann', which gives the range 3 to 7.
            if (start < s.length && s[start].code == 7) { // ASCII BEL
                for (i in start - 1 downTo 0) {
                    if (s[i] == '@') {
                        val name = s.subSequence(i + 1, start).toString()
                        if (activity.mAtUidMap.containsValue(name)) {
                            mentionMatched = true
                            mentionStart = i
                            mentionEnd = start
                            break
                        }
                    }
                }
            }
        }
        inputWasEmpty = s.length == 0
    }

    override fun onTextChange(s: CharSequence, start: Int, before: Int, count: Int) {
        val str = s.toString()

        if (before == 0 && str.substring(start, start + count).endsWith("@")) {
            if (activity.mConversation != null &&
                (activity.mConversation.type() != Conversation.TYPE_SINGLE || ConversationUtils.isCoolAppGroup(activity.mConversation)) &&
                !activity.mAtMode && ActivityUtils.isActivityValid(activity)) {

                // The picker is asked for an unlimited count. The current user is left out twice:
                // by filter_myself and by being listed as unchecked. The fresh mAtSeed is stored
                // on the activity and also passed as intent_key_at_seed, which ties this request
                // to that value.
                val args = Bundle()
                args.putString("conversation_id", activity.mConversation.conversationId())
                args.putInt("count_limit", Integer.MAX_VALUE)
                args.putBoolean("filter_myself", true)
                args.putString("activity_identify", "ACTIVITY_IDENTIFY_AT")
                activity.mAtSeed = System.currentTimeMillis()
                args.putLong("intent_key_at_seed", activity.mAtSeed)
                val filteredUsers = ArrayList<UserIdentityObject>()
                filteredUsers.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser()))
                args.putParcelableArrayList("unchecked_users", filteredUsers)
                ActivityLauncher.openUserPicker(activity, args)
            }
        }

        // Non-empty input sends a TYPING event at most once every 5000 ms, and only in single
        // chats with typing enabled while mTypingWindowStart is 0 or at most 60000 ms old.
        // Example: if the last event was at 10000, a keystroke at 13000 sends nothing, while one
        // at 15000 sends and moves mLastTypingTime to 15000.
        if (str.length > 0) {
            val now = System.currentTimeMillis()
            if (now - activity.mLastTypingTime >= 5000L &&
                activity.mConversation != null && activity.mConversation.type() == Conversation.TYPE_SINGLE &&
                activity.mTypingEnabled &&
                (activity.mTypingWindowStart == 0L || System.currentTimeMillis() - activity.mTypingWindowStart <= 60000L)) {
                activity.mConversation.sendTypingEvent(
                    Conversation.TypingCommand.TYPING,
                    Conversation.TypingType.TEXT
                )
                activity.mTypingCommand = Conversation.TypingCommand.TYPING
                activity.mLastTypingTime = now
            }
            if (activity.inputStatusHelper != null) {
                activity.inputStatusHelper.setHasText(true)
            }
        } else {
            // Emptying the input sends CANCEL only if the last command sent was TYPING, so
            // repeated empty edits do not send it again.
            if (activity.mConversation != null && activity.mConversation.type() == Conversation.TYPE_SINGLE && activity.mTypingEnabled) {
                if (activity.mTypingCommand == Conversation.TypingCommand.TYPING) {
                    activity.mConversation.sendTypingEvent(
                        Conversation.TypingCommand.CANCEL,
                        Conversation.TypingType.TEXT
                    )
                    activity.mTypingCommand = Conversation.TypingCommand.CANCEL
                }
            }
            if (activity.inputStatusHelper != null) {
                activity.inputStatusHelper.setHasText(false)
            }
        }

        // Input mode 0 resets the emotion helper; any other mode passes the whole sequence to the
        // activity.
        if (activity.emotionHelper != null) {
            if (activity.mInputMode == 0) {
                activity.emotionHelper.reset()
            } else {
                activity.onInputSequence(s)
            }
        }

        // Fast emotion matching logic
        run emotionMatching@{
            // Inputs of 1 to 20 characters are matched against local emotions keyed by the exact
            // text in emotionMap and against search results cached by the search helper. The lists
            // are merged with local items first, capped at 15 and posted as message 2 to the
            // manager's handler. No match, or an input outside that length, resets the manager.
            if (activity.fastEmotionManager != null) {
                val manager = activity.fastEmotionManager
                if (!manager.isDisabled()) {
                    if (!TextUtils.isEmpty(str) && str.length <= 20) {
                        val helper = manager.searchHelper
                        var searchResults: List<String>? = null
                        // The cache is read only when the helper is enabled, the text fits within
                        // its maxLen and the cache is not empty. Otherwise searchResults stays
                        // null when passed to EmotionSearchResult.match.
                        if (helper.enabled && !TextUtils.isEmpty(str) &&
                            str.length <= helper.maxLen && !helper.cache.isEmpty()) {
                            searchResults = helper.cache[str]
                        }

                        var foundItems: List<Any?>? = null

                        if (str.length <= manager.maxKeyLen && manager.emotionMap[str] != null) {
                            foundItems = manager.emotionMap[str]
                            // When local items already reach 15, the first 15 are copied and no
                            // search results are merged in.
                            if (foundItems!!.size >= 15) {
                                foundItems = ArrayList(foundItems.subList(0, 15))
                            } else {
                                val result = EmotionSearchResult.match(searchResults, str)
                                if (result != null) {
                                    FastSendEmotionManager.trackResult(result)
                                    if (result.items != null && !result.items.isEmpty()) {
                                        // Merge example: 10 local items and 3 search items give 13
                                        // combined. With 10 and 8 the total exceeds 15, so
                                        // remaining is 5 and only the first 5 search items are
                                        // appended, which ends at 15.
                                        if (result.items.size + foundItems.size <= 15) {
                                            val combined = ArrayList<Any?>(result.items.size + foundItems.size)
                                            combined.addAll(foundItems)
                                            combined.addAll(result.items)
                                            foundItems = combined
                                        } else {
                                            val remaining = 15 - foundItems.size
                                            if (remaining > 0 && remaining <= result.items.size) {
                                                val combined = ArrayList<Any?>(15)
                                                combined.addAll(foundItems)
                                                combined.addAll(result.items.subList(0, remaining))
                                                foundItems = combined
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a local entry, the search result decides alone. A null or
                            // empty result resets the manager and leaves the block early, and more
                            // than 15 items are cut to the first 15.
                            val result = EmotionSearchResult.match(searchResults, str)
                            if (result == null) {
                                manager.reset()
                                return@emotionMatching
                            }
                            FastSendEmotionManager.trackResult(result)
                            if (result.items == null || result.items.isEmpty()) {
                                manager.reset()
                                return@emotionMatching
                            }
                            if (result.items.size > 15) {
                                foundItems = ArrayList(result.items.subList(0, 15))
                            } else {
                                foundItems = result.items
                            }
                        }

                        if (foundItems == null || foundItems.isEmpty()) {
                            manager.reset()
                        } else {
                            // Pending messages 2 and 3 are removed before posting, so an older
                            // list still in the queue is not delivered after this one.
                            manager.handler.removeMessages(2)
                            manager.handler.removeMessages(3)
                            manager.handler.sendMessage(manager.handler.obtainMessage(2, foundItems))
                        }
                    } else {
                        manager.reset()
                    }
                }
            }
        }

        // In @ mode, each non-empty edit is passed to the activity's @ typing handler.
        if (activity.mAtMode && !TextUtils.isEmpty(str)) {
            activity.onAtTyping()
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (activity.inputChecker != null) {
            activity.inputChecker.checkInput(s)
        }
        // Completes a mention deletion found in beforeTextChange. The marker is already gone, so
        // removing mentionStart up to mentionEnd erases the '@name' left behind.
        if (mentionMatched) {
            s.delete(mentionStart, mentionEnd)
        }
        // A pending image paste is handled once, and its flag is cleared first. The first clip
        // item gives the image path when its text is an http or https URL with an image extension.
        // If the text has no image extension, the item's URI is used instead when that URI has
        // one.
        if (activity.copyImagePending) {
            activity.copyImagePending = false
            val sender = activity.chatMessageSender
            if (activity != null && sender != null && s != null) {
                var imagePath = ""
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    val primaryClip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboard)
                    if (primaryClip != null && primaryClip.itemCount != 0) {
                        val itemAt = primaryClip.getItemAt(0)
                        if (itemAt != null) {
                            val text = if (TextUtils.isEmpty(itemAt.text)) "" else itemAt.text.toString()
                            val uri = itemAt.uri
                            if (ImageUtils.isImageExtension(MimeTypeMap.getFileExtensionFromUrl(text))) {
                                if (text.startsWith("http://") || text.startsWith("https://")) {
                                    imagePath = text
                                }
                            } else if (uri != null && ImageUtils.isImageExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                imagePath = uri.toString()
                            }
                        }
                    }
                }

                // When a path is found, a dialog previews the image and sends it through
                // SendImageListener on confirm. The pasted path is removed from the input at its
                // first occurrence, whether or not the user confirms.
                if (!TextUtils.isEmpty(imagePath)) {
                    val imageView = ImageView(activity)
                    imageView.setPadding(0, 20, 0, 0)
                    ImageLoader.load(imagePath, imageView)
                    val builder = DDAppCompatAlertDialog.Builder(activity)
                    builder.setTitle(ResourceIds2.StringIds.dt_im_copy_send_image)
                        .setView(imageView)
                        .setNegativeButton(ResourceIds2.StringIds.cancel, null as DialogInterface.OnClickListener?)
                        .setPositiveButton(ResourceIds2.StringIds.dt_send, SendImageListener(sender, imagePath))
                    builder.show()
                    val index = s.toString().indexOf(imagePath)
                    if (index >= 0) {
                        s.delete(index, index + imagePath.length)
                    }
                }
            }
        }
        // The delayed task is rescheduled 10000 ms ahead unless the edit went from empty to empty.
        // Removing it before posting keeps a single pending copy.
        if (!inputWasEmpty || s.length != 0) {
            activity.handler.removeCallbacks(activity.delayedTask)
            activity.handler.postDelayed(activity.delayedTask, 10000L)
        }
        // With closeOnEmpty set, an edit that turns non-empty text into empty text notifies the
        // activity.
        if (activity.closeOnEmpty && !inputWasEmpty && s.length == 0) {
            activity.onInputCleared()
        }
        activity.onTextAfter(s)
    }
}
