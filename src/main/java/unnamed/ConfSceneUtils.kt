package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * What the meeting's scene allows.
 */
object ConfSceneUtils {
    /** A video meeting, other than a one-on-one call, can change its layout. */
    @JvmStatic
    fun canSwitchLayout(session: IConfSession?): Boolean =
        session != null && ConfUtils.isVideoConf(session) && !ConfUtils.isOneOnOneCall(session)

    /** A meeting-room meeting can change the room's layout. */
    @JvmStatic
    fun canSwitchLayoutInRoom(session: IConfSession?): Boolean = session != null && ConfUtils.isMeetingRoom(session)
}
