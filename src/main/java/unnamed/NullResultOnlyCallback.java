/*
 * Handles a Void reply by always returning null and adds nothing to the base class's error
 * handling.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class NullResultOnlyCallback extends ResultConvertCallback<Void, Void> {

    NullResultOnlyCallback(Callback<Void> callback) {
        super(callback);
    }

    @Override
    public Void convertDo(Void result) {
        return null;
    }

}
