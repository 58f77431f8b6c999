/*
 * Ignores the Void reply and always builds a new EndTimingResult, so the conversion result is
 * never null, even when the reply is null.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class EndTimingConvertCallback extends ResultConvertCallback<Void, EndTimingResult> {

    EndTimingConvertCallback(Callback<EndTimingResult> callback) {
        super(callback);
    }

    @Override
    public EndTimingResult convertDo(Void result) {
        EndTimingResult endTimingResult = new EndTimingResult();
        return endTimingResult;
    }
}
