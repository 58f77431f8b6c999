package unnamed;

import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;

/** A download into the mini apps' local files; its result names the saved file. */
public abstract class DownloadTask extends NetworkTask {

    /** The saved file. */
    public static class Result {
        public final LocalResModel resource;

        public Result(LocalResModel resource) {
            this.resource = resource;
        }
    }
}
