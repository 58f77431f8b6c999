package unnamed;

import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.android.dingtalk.live.LiveConfigs;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.client.LiveRecordService;
import com.alibaba.android.dingtalk.live.idl.client.LiveRoomService;
import com.alibaba.android.dingtalk.live.idl.client.LiveStreamService;
import com.alibaba.android.dingtalk.live.idl.client.OnePunchLiveService;
import com.alibaba.android.dingtalk.live.open.OpenLiveStreamService;
import com.alibaba.android.dingtalk.live.ui.anchor2.AnchorPresenter;

/** Sets up the live module when the app starts: its settings, and the live server it talks to. */
public final class LiveBootstrap {

    private LiveBootstrap() {
    }

    /** Nothing is allowed for a live before the user allows it. */
    public static void initConfig() {
        LiveConfigs.reset();
    }

    /** The live and interaction services answer through the live server's client; anchor pages get their presenter. */
    public static void initComponents() {
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        ServiceLocator.register(OnePunchLiveService.class, server);
        ServiceLocator.register(LiveRoomService.class, server);
        ServiceLocator.register(LiveRecordService.class, server);
        ServiceLocator.register(LiveStreamService.class, server);
        ServiceLocator.register(OpenLiveStreamService.class, server);
        ServiceLocator.register(InteractionRoomService.class, server);
        AnchorPresenter.bindPages(AppContextHolder.getInstance().getApplication());
    }
}
