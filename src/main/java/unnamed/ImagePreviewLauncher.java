/*
 * Opens the image browser for an image in a chat message. openPhotoPreview reports the click,
 * fills a Bundle through fillPreviewExtras and, when realms are enabled, waits for an asynchronous
 * realm check; success, null and failure all still open the preview, differing only in the
 * is_belong_realm extra. showPhotoPreview adds the remaining extras, then picks the encrypted
 * browser for encrypted conversations and otherwise the regular one, with a
 * MessagePhotoObjectsFetcher seeded with the current image and image list.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImagePreviewLauncher {

    /**
     * 填充图片预览extra参数
     * @param bundle bundle
     * @param message 消息内容
     * @param activity ChatMsgBaseActivity
     * @param bubbleView 消息气泡view
     */
    public static void fillPreviewExtras(Bundle bundle, Message message, Activity activity, View bubbleView) {
        // message must be non-null and activity must be a ChatMsgBaseActivity, or the cast below
        // throws ClassCastException.
        bundle.putLong("org_id", ConversationUtils.getOrgId(message.conversation()));
        bundle.putBoolean("burnChat", ChatMessageSender.isBurnChat(message));
        bundle.putLong("intent_key_menu_seed", ((ChatMsgBaseActivity)activity).getMenuSeed());
        // Defaults to true when the intent lacks the extra; false also turns off the view-all
        // entry.
        boolean findInChat = IntentExtras.getBoolean(activity.getIntent(), "intent_key_find_in_chat", true);
        bundle.putBoolean("intent_key_find_in_chat", findInChat);
        if (!findInChat) {
            bundle.putBoolean("is_disable_view_all", true);
        }
        if (message.conversation() != null) {
            bundle.putString("cid", message.conversation().conversationId());
        }
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        if (bubbleView != null) {
            // Swipe targets are collected from the bubble under the chatting_content_image id, and
            // only when a bubble is given.
            bundle.putParcelableArrayList("intent_key_swipe_objects", SwipeObjectCollector.collect(bubbleView, R.id.chatting_content_image));
        }
        bundle.putString("from", "from_im_chat");
        // A conversation whose doc_readonly extension equals "1" disables saving and turns on the
        // watermark; TextUtils.equals also accepts a null extension.
        if (message.conversation() != null && TextUtils.equals(message.conversation().extension("doc_readonly"), "1")) {
            bundle.putBoolean("is_disable_save", true);
            bundle.putBoolean("show_water_mark", true);
        }

        // Runs after every extra above is set, with the same bundle.
        PreviewHelper.instance.handlePreviewCommonImage(message.conversation(), message, bundle);
    }
    /**
     * 图片预览功能
     *
     * @param activity ChatMsgActivity
     * @param bubbleView 消息气泡view
     * @param mCursor 消息内容
     * @param mCurImageUrl 图片原图url
     * @param smallUrl 图片缩略图url
     * @param mImageList 预览图片list
     */
    public static void openPhotoPreview(final Activity activity, View bubbleView, final Message mCursor, final String mCurImageUrl, final String smallUrl, final List<String> mImageList) {
        reportImageClick(mCursor);

        final Bundle bundle = new Bundle();
        fillPreviewExtras(bundle, mCursor, activity, bubbleView);
        // The realm check runs only when ContactInterface reports realms enabled; otherwise the
        // preview opens at once.
        if(ContactInterface.getInstance().isRealmEnabled()) {
            RealmUtils.isRealmConversation(mCursor.conversation(), new Callback<Boolean>() {
                @Override
                public void onProgress(Boolean isBelongRealm, int progress) {
                }

                @Override
                public void onSuccess(Boolean isBelongRealm) {
                    // A null answer opens the preview without is_belong_realm.
                    if(isBelongRealm != null) {
                        bundle.putBoolean("is_belong_realm", isBelongRealm.booleanValue());
                        showPhotoPreview(activity, mCursor, bundle, mCurImageUrl, smallUrl, mImageList);
                    } else {
                        showPhotoPreview(activity, mCursor, bundle, mCurImageUrl, smallUrl, mImageList);
                    }

                }

                @Override
                public void onException(String code, String reason) {
                    // A failed realm check does not block the preview.
                    showPhotoPreview(activity, mCursor, bundle, mCurImageUrl, smallUrl, mImageList);
                }
            });
        } else {
            showPhotoPreview(activity, mCursor, bundle, mCurImageUrl, smallUrl, mImageList);
        }
    }

    private static void showPhotoPreview(Activity activity, Message mCursor, Bundle bundle, String mCurImageUrl, String smallUrl, List<String> mImageList) {
        // is_disable_good_like is written only when good-like is enabled; otherwise it stays unset
        // in the bundle.
        if(MessageUtils.isGoodLikeEnabled(mCursor)) {
            bundle.putBoolean("is_disable_good_like", false);
        }

        if(mCursor != null && mCursor.conversation() != null) {
            bundle.putString("cid", mCursor.conversation().conversationId());
        }

        if(DanmakuSupportChecker.isSupported()) {
            Map<String, String> utArgs = new HashMap<>(1);
            utArgs.put("ut_pic_swipe_page_from", "Page_Chat_Pic");

            try {
                // Any failure while storing the UT arguments is ignored, so the preview opens
                // without ut_page_args.
                bundle.putSerializable("ut_page_args", (Serializable) utArgs);
            } catch (Throwable e) {
                ;
            }
        }
        ConversationTypeHelper.refresh();
        if(ConversationTypeHelper.isEncrypted(mCursor.conversation(), false)) {
            // The current photo is added only when its URL is non-empty; the encrypted fetcher
            // works from the conversation and message alone.
            if(!TextUtils.isEmpty(mCurImageUrl)) {
                PhotoObject currentPhoto = PhotoObjectFactory.create(mCursor, mCurImageUrl);
                currentPhoto.smallUrl = smallUrl;
                PhotoObjectFactory.bindConversation(currentPhoto, mCursor.conversation());

                bundle.putSerializable("current_photo_object", currentPhoto);
            }

            MessageEncryptPhotoObjectsFetcher encryptFetcher = new MessageEncryptPhotoObjectsFetcher(mCursor.conversation(), mCursor);
            PhotoUIInterface.getInstance().openEncryptPhotoBrowser(activity, encryptFetcher, mCursor, true, bundle);
        } else {
            MessagePhotoObjectsFetcher fetcher = new MessagePhotoObjectsFetcher();
            fetcher.mCursor = mCursor;
            fetcher.mCurImageUrl = mCurImageUrl;
            fetcher.mCurImageThumbUrl = smallUrl;
            fetcher.mImageList = mImageList;
            fetcher.mConversation = mCursor.conversation();
            PhotoObject photoObject;
            // Without a current URL the photo object is built from the message itself; with one,
            // from that URL plus the thumbnail URL.
            if(TextUtils.isEmpty(mCurImageUrl)) {
                photoObject = PhotoObjectFactory.createFromMessage(mCursor, false);
            } else {
                photoObject = PhotoObjectFactory.create(mCursor, mCurImageUrl);
                photoObject.smallUrl = smallUrl;
            }
            PhotoObjectFactory.bindConversation(photoObject, mCursor.conversation());

            PhotoUIInterface.getInstance().openPhotoBrowser(activity, fetcher, photoObject, true, bundle);
        }
    }

    /**
     * 点击图片打开大图上报
     *
     * @param message 消息
     */
    public static void reportImageClick(Message message) {
        if (DanmakuSupportChecker.isSupported()) {
            Map<String, String> params = new HashMap<String, String>(1);
            // The rich or normal type parameter is sent only when the danmaku check passes;
            // otherwise the click is reported without parameters.
            params.put("type", MessageUtils.isRichMessage(message)? "rich" : "normal");

            SpmTracker.getTracker().ctrlClicked("chat_image_view_big", params);
        } else {
            SpmTracker.getTracker().ctrlClicked("chat_image_view_big");
        }

    }
}
