/*
 * Applies host mute commands to the session. Conference-wide muteAll and unMuteAll rewrite the
 * mute-all and force-mute bits of the conference media flag, while single mute and unMute toggle
 * the local microphone with a host cause.
 */
package unnamed;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * Handles mute, muteAll, unMute and unMuteAll commands.
 */
public final class MuteCommandHandler extends ConfCommandHandler {

    public MuteCommandHandler() {
        super(ConfCommand.CommandType.mute, ConfCommand.CommandType.muteAll,
                ConfCommand.CommandType.unMute, ConfCommand.CommandType.unMuteAll);
    }

    @Override
    public final void handle(IConfSession session, ConfCommand command) {
        if (session == null || session.getConfInfo() == null || command == null) {
            return;
        }

        if (command.type == ConfCommand.CommandType.muteAll || command.type == ConfCommand.CommandType.unMuteAll) {
            // Starts from the current flag so bits other than mute-all and force-mute are kept.
            int sdkFlag = session.getConfInfo().mediaFlag;
            if (command.type == ConfCommand.CommandType.muteAll) {
                sdkFlag = ConfFlags.setMuteAll(sdkFlag, true);
                // Force mute is on only when the content holds a "force" value that parses above
                // 0; e.g. "force" of 1 gives true, while 0 or a missing key gives false.
                boolean isForce = command == null || StringUtils.isEmpty(command.content)
                        ? false
                        : NumberUtils.parseInt(JsonUtils3.getJsonValue(command.content, "force"), 0) > 0;
                sdkFlag = ConfFlags.setForceMute(sdkFlag, isForce);
            } else {
                // unMuteAll always clears both bits, whatever the content says.
                sdkFlag = ConfFlags.setMuteAll(sdkFlag, false);
                sdkFlag = ConfFlags.setForceMute(sdkFlag, false);
            }
            boolean useEnableSelfUnmuteFlag = session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_ENABLE_SELF_UNMUTE_FLAG);
            // When the USE_ENABLE_SELF_UNMUTE_FLAG property is set, the computed flag is discarded
            // and the session flag is left unchanged.
            if (!useEnableSelfUnmuteFlag) {
                session.setConfMediaFlag(sdkFlag, command.extra);
            }
        } else if (command.type == ConfCommand.CommandType.mute) {
            // mute and unMute pass the same cause and Mic_Host member state; only the on/off
            // argument differs.
            MicControlUtils.toggleMicWithCause(session, false, ConfMember.StateCause.Other, new MemberState(ConfMember.StateCause.Mic_Host));
        } else if (command.type == ConfCommand.CommandType.unMute) {
            MicControlUtils.toggleMicWithCause(session, true, ConfMember.StateCause.Other, new MemberState(ConfMember.StateCause.Mic_Host));
        }
    }
}
