package unnamed;

import com.alibaba.wukong.Callback;

/** The answer of an Alipay binding: the bound account, or why it failed. */
public abstract class AlipayCallback implements Callback<Object> {
    @Override
    public void onProgress(Object data, int progress) {
    }
}
