/*
 * Maps a message's display type to a new view holder for the chat list, building a fresh holder on
 * each call. The message argument is not read, so only the type decides. Incoming and outgoing
 * variants of a kind use either separate classes (text, audio, video) or one class with a boolean
 * flag (card, space, image).
 */
package unnamed;

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.InteractiveCardViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserImageViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserTextFromViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserTextToViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserVideoFromViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserVideoToViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserVoiceFromViewHolder;
import com.alibaba.android.dingtalkim.adapters.UserVoiceToViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.CombinedTemplateMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid.CombinedTextGridViewHolder;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.Message;

/** Makes the row holder that draws a message of a display type; null for kinds without one. */
public final class ChatViewHolderFactory {

    private ChatViewHolderFactory() {
    }

    public static AbsChatViewHolder create(Message message, MsgDisplayType type) {
        // A null type returns null here rather than reaching the switch, where a null enum would
        // throw a NullPointerException.
        if (type == null) {
            return null;
        }
        switch (type) {
            case FromText:
                return new UserTextFromViewHolder();
            case ToText:
                return new UserTextToViewHolder();
            case CombinedText:
                return new CombinedTextGridViewHolder();
            case CombinedTemplate:
                return new CombinedTemplateMsgViewHolder();
            case FromAudio:
                return new UserVoiceFromViewHolder();
            case ToAudio:
                return new UserVoiceToViewHolder();
            case FromVideo:
                return new UserVideoFromViewHolder();
            case ToVideo:
                return new UserVideoToViewHolder();
            case FromCard:
                // The flag is false for each From variant and true for each To variant, the same
                // as for the space and image holders below.
                return new InteractiveCardViewHolder(false);
            case ToCard:
                return new InteractiveCardViewHolder(true);
            case FromSpace:
                return new UserSpaceViewHolder(false);
            case ToSpace:
                return new UserSpaceViewHolder(true);
            case FromImage:
                return new UserImageViewHolder(false);
            case ToImage:
                return new UserImageViewHolder(true);
            // Any other display type also gets null, so callers must handle a missing holder.
            default:
                return null;
        }
    }
}
