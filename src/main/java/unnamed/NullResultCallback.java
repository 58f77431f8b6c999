/*
 * Serves calls with a Void reply: convertDo always returns null, and failures get no extra
 * reporting.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class NullResultCallback extends ResultConvertCallback<Void, Void> {

    NullResultCallback(Callback<Void> callback) {
        super(callback);
    }

    @Override
    public Void convertDo(Void result) {
        return null;
    }
}
