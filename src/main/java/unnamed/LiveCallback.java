package unnamed;

import com.alibaba.wukong.Callback;

/** A callback of the live module that takes no progress. */
public abstract class LiveCallback<T> implements Callback<T> {
    @Override
    public void onProgress(T data, int progress) {
    }
}
