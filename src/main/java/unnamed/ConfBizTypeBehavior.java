/*
 * Listens to conference changes on the attached session and reacts to business-type switches. When
 * the local member is host and the type moves from an auto-mute type to a non-auto-mute one, it
 * pushes conference extensions through the control service: the join-mute preference when the gray
 * switch allows it, plus the attendance pair. Separately, the first business-type change stores
 * the old type in the session's local extension, once per instance. setSession moves the listener
 * from the previous session to the new one, and terminate unregisters it.
 */
package unnamed;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class ConfBizTypeBehavior extends ConfBehavior implements IConfSession.ConfChangeListener {
    private IConfSession session;
    /**
     * Starts true and turns false on the first handled change, so the local extension only
     * receives the first old type seen.
     */
    private boolean bizTypeNotSent = true;

    @Override
    public final void setSession(IConfSession a) {
        super.setSession(a);
        // Unhooking the previous session first keeps a re-attached behavior from listening to two
        // sessions at once.
        if (this.session != null) {
            this.session.removeConfChangeListener(this);
        }
        this.session = a;
        if (this.session != null) {
            this.session.addConfChangeListener(this);
        }
    }

    @Override
    public final void terminate() {
        super.terminate();
        if (this.session != null) {
            this.session.removeConfChangeListener(this);
        }
    }

    @Override
    public final void onLockStatusChange(ConfInfo.LockStatus lockStatus, ConfInfo.LockStatus lockStatus2) {
    }

    @Override
    public final void onBizTypeChange(String oldType, String newType) {
        if (this.session != null && this.session.getConfInfo() != null) {
            // Only the host acts, and only on a move out of auto-mute. For example, auto-mute A to
            // plain B triggers the update, while B to A or A to another auto-mute type does not.
            if (this.session.getSelf().isHost()
                    && ConfUtils.isAutoMuteBizType(this.session.getConfType(), oldType)
                    && !ConfUtils.isAutoMuteBizType(this.session.getConfType(), newType)) {  // biztype1 -> biztype2
                Map<String, String> map = new HashMap<>();
                if (this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
                    // Falls back to 6 when the preference is unset and stores the value as its
                    // decimal string.
                    map.put("mute_on_join",
                            String.valueOf(PreferenceHelper.getInt("member_attend_conf_auto_mute_type",
                                    6)));
                }
                Pair<String, String> pair = AttendanceHider.getConfExtensionPair();
                map.put((String) pair.getFirst(), (String) pair.getSecond());
                if (!map.isEmpty()) {
                    this.session.getAPI(ControlService.class).updateConfExtensionsNoAuth(map, null);
                }
            }
            // Reached whether or not the host update above ran.
            if (!bizTypeNotSent) {
                return;
            }
            this.bizTypeNotSent = false;
            this.session.getLocalExtension().putExtension("localExtensionBizType", oldType);
        }
    }
}
