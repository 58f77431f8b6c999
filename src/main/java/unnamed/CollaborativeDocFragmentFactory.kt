/*
 * Factory that returns a new TelCollaborativeFragment, typed as AbstractCollaborativeDocFragment,
 * on each call for code that depends on ICollaborativeDocFragmentFactory.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.largescreen.AbstractCollaborativeDocFragment
import com.alibaba.android.teleconf.mozi.largescreen.ICollaborativeDocFragmentFactory
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.TelCollaborativeFragment

class CollaborativeDocFragmentFactory : ICollaborativeDocFragmentFactory {
	override fun createCollaborativeDocFragment(): AbstractCollaborativeDocFragment {
		return TelCollaborativeFragment()
	}
}
