/*
 * Sends follow and unfollow calls for a uid through the RPC service and turns each outcome into
 * one view callback. Both requests use the Result callback, whose follow flag picks which view
 * method answers. A failure is logged with its code and reason before the view is told false.
 */
package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.service.CCUserIService;
import com.alibaba.android.dingtalk.circle.profession.presenter.ICircleUserHomeHeaderView;
import com.alibaba.wukong.Callback;

/** Sends a user page's follow requests to the circle server and tells the page's head the outcome. */
public class UserHomePresenter {

    private final ICircleUserHomeHeaderView view;

    public UserHomePresenter(ICircleUserHomeHeaderView view) {
        this.view = view;
    }

    public void follow(final long uid) {
        RpcServiceFactory.get(CCUserIService.class).follow(uid, new Result(uid, true));
    }

    public void unfollow(final long uid) {
        RpcServiceFactory.get(CCUserIService.class).unfollow(uid, new Result(uid, false));
    }

    /**
     * Holds the uid and direction of one request, so overlapping follow and unfollow calls each
     * answer for themselves.
     */
    private final class Result implements Callback<Void> {
        private final long uid;
        private final boolean follow;

        Result(long uid, boolean follow) {
            this.uid = uid;
            this.follow = follow;
        }

        @Override
        public void onSuccess(Void result) {
            answer(true);
        }

        @Override
        public void onException(String code, String reason) {
            Logger.log("UserHomePresenter", StringUtils.concat(follow ? "follow " : "unfollow ", String.valueOf(uid), " failed: ", code, " ", reason));
            answer(false);
        }

        /**
         * Progress is ignored; only the final outcome reaches the view.
         */
        @Override
        public void onProgress(Void data, int progress) {
        }

        private void answer(boolean success) {
            if (follow) {
                // The middle argument is passed as null in both directions.
                view.onFollowAction(uid, null, success);
            } else {
                view.onUnFollowAction(uid, null, success);
            }
        }
    }
}
