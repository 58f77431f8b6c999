package unnamed;

import com.alibaba.android.avbase.plugin.MutableData;

/**
 * The link-mic button of a live room: status 0 (cannot apply), 1 (can apply), 2 (linked), and
 * whether a request is on its way.
 */
public final class LinkMicState {
    public final MutableData<Integer> status = new MutableData<>(0);
    public final MutableData<Boolean> loading = new MutableData<>(false);

    public void setStatus(int status) {
        this.status.setValue(status);
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }
}
