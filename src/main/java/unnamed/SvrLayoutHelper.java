package unnamed;

import android.view.View;

import com.alibaba.wukong.im.Message;

/** The service desk's row under a robot's answer: check the answer, give feedback, open a ticket. */
public final class SvrLayoutHelper {

    private SvrLayoutHelper() {
    }

    /** Shows the row for a robot's message (svrType > 0), each action tagged with the message. */
    public static void bindSvrViews(View itemView, Message message, int svrType, View layout, View checkAnswer,
                                    View feedback, View createTicket) {
        if (layout == null) {
            return;
        }
        layout.setVisibility(svrType > 0 ? View.VISIBLE : View.GONE);
        for (View action : new View[]{checkAnswer, feedback, createTicket}) {
            if (action != null) {
                action.setTag(message);
            }
        }
    }
}
