package com.alibaba.android.dingtalkim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Sign-in and waiting for the IM engine's background work, for the IM tests. */
public final class ImTestSupport {

    private ImTestSupport() {
    }

    public static void login(long uid) {
        AuthService auth = AuthService.getInstance();
        auth.init(RuntimeEnvironment.getApplication());
        LoginParam login = new LoginParam();
        login.openId = uid;
        login.appKey = "app";
        login.secretToken = "token";
        auth.login(login, null);
    }

    /**
     * Sets the config switches a test reads (null: the service's own). Switch values read as
     * constants stay cached for the whole run, so the cache goes too: no test sees another's.
     */
    public static void setSwitches(GaeaConfigInterface.MockConfig config) {
        try {
            java.lang.reflect.Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
            reader.setAccessible(true);
            ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GaeaConfigInterface.getInstance().setMockConfig(config);
    }

    /** The chat of cid as the program opens it: IMInterface.navToChat's intent, the screen set up, the main looper idled. */
    public static ActivityController<ChatMsgActivity> openChat(String cid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInstance().navToChat(from, cid, (IntentRewriter) null);
        ActivityController<ChatMsgActivity> page =
                Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The chat as a user opens it: the home screen's Messages tab, a tap on the row with this title. */
    public static ActivityController<ChatMsgActivity> openChatFromRow(String title) throws Exception {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        SessionFragmentImplV4 messages = (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
        RecyclerView list = messages.getCurrentPage().recyclerView;
        View[] row = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.v7_session_title);
                if (text != null && title.equals(text.getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        ActivityController<ChatMsgActivity> page =
                Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Long-presses the message's row in the open chat and taps the cell of the menu's item with this id. */
    public static void tapMenuItem(ChatMsgActivity chat, com.alibaba.wukong.im.Message message, int id) {
        android.widget.ListView list = chat.chatListLayout.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int position = chat.messageAdapter.getPosition(message);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        int index = -1;
        for (int i = 0; i < chat.msgActionMenu.getItems().size(); i++) {
            index = chat.msgActionMenu.getItems().get(i).id == id ? i : index;
        }
        RecyclerView grid = (RecyclerView) shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Runs the main looper until done answers true; fails after 5 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Keeps what a call answers. */
    public static class Result<T> implements Callback<T> {
        public volatile T value;
        public volatile String code;
        public volatile boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
            done = true;
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }
}
