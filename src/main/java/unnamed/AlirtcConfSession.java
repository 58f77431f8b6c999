package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The conference session that runs over the AliRTC engine. The engine is not part of this app:
 * no session of this kind is made, and callers only test a session for this type.
 */
public abstract class AlirtcConfSession implements IConfSession {
}
