/*
 * Forwards a Boolean reply unchanged, null included, and adds no error reporting of its own.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class BooleanConvertCallback extends ResultConvertCallback<Boolean, Boolean> {
    BooleanConvertCallback(Callback<Boolean> callback) {
        super(callback);
    }

    @Override
    public Boolean convertDo(Boolean aBoolean) {
        return aBoolean;
    }
}
