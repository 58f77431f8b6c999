package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviors every meeting gets, by class name (a class not in the build is skipped): status
 * broadcasts, the speaker route, results, server-pushed dialogs and events, control requests,
 * anti-fraud warnings, fold detection, speed mode, abort statistics, holding the background
 * watchdog back during the meeting and the like.
 */
public final class ConfBehaviorCallback implements BehaviorManager.BehaviorFactory {

    static final String[] BEHAVIORS = {
            "unnamed.TeleStatusBehavior",
            "unnamed.ConfSpeakerBehavior",
            "unnamed.ConfResultBehavior",
            "unnamed.ConfControlBehavior",
            "unnamed.ConfPushNotificationBehavior",
            "unnamed.ConfPushEventBehavior",
            "unnamed.AntiFraudEventReceiver",
            "unnamed.ConfNoiseSuppressBehavior",
            "unnamed.FoldStatusDetectBehavior",
            "unnamed.SpeedModeAfterJoinBehavior",
            "unnamed.McsAbortStatistic",
            "unnamed.TeleXpnEventObserver",
            "unnamed.LiveCommandController",
            "unnamed.PageLayoutFeature",
            "unnamed.PerformanceSamplerPlugin",
            "unnamed.LargeScreenNodeBehavior",
            "unnamed.ApplySpeakBehavior",
            "unnamed.ConfBizTypeBehavior",
            "unnamed.MicStateBehavior",
            "unnamed.SessionSettingBehavior",
            "unnamed.VadReportBehavior",
            "unnamed.EudemonInterceptBehavior",
    };

    @Override
    public List<ConfBehavior> createBehaviors(IConfSession session) {
        List<ConfBehavior> list = new ArrayList<>();
        for (String name : BEHAVIORS) {
            try {
                Class<?> type = Class.forName(name);
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                list.add((ConfBehavior) constructor.newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                // not in this build
            }
        }
        return list;
    }
}
