/*
 * Turns a group nick lookup result into a plain string for the wrapped callback. A GroupNickObject
 * result passes on its group nick, and a null result is reported as an exception with an empty
 * code and the reason "result is null". Exceptions pass through with their code and reason
 * unchanged.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;

final class ParentGroupNickCallback extends SafeCallback {


    final ParentGroupWatermarkPlugin owner;
    final Callback callback;

    ParentGroupNickCallback(ParentGroupWatermarkPlugin parentGroupWatermarkPlugin, Callback callback) {
        this.owner = parentGroupWatermarkPlugin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        GroupNickObject groupNickObject = (GroupNickObject) o;
        if (groupNickObject == null) {
            callback.onException("", "result is null");
            return;
        }
        callback.onSuccess(groupNickObject.getGroupNick());
    }

    @Override
    public void onException(String code, String reason) {
        callback.onException(code, reason);
    }
}
