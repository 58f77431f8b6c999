package unnamed;

import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;

/** A downloader of files for the mini-app runtime; its result holds the local file's model. */
public abstract class Downloader extends NetworkTask {

    /** The downloaded file. */
    public static class Result {
        public final LocalResModel model;

        public Result(LocalResModel model) {
            this.model = model;
        }
    }
}
