/*
 * Base for member tile presenters that handle clicks and double taps. Subclasses read the session
 * stored by bindSession, and other code assigns the public fullScreenConsumer field.
 */
package unnamed

import android.view.View
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer

internal abstract class AbstractMemberItemPresenter : View.OnClickListener, MoziMemberItemView.OnDoubleTapListener {

	protected var session: IConfSession? = null
		private set

	@JvmField
	var fullScreenConsumer: IFullScreenConsumer? = null

	open fun bindSession(session: IConfSession?) {
		this.session = session
	}
}
