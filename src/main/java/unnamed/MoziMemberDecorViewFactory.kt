/*
 * Lets BaseMemberDecorView obtain a new MoziMemberDecorView for the given context on each create
 * call.
 */
package unnamed

import android.content.Context
import com.alibaba.android.moziapp.ui.BaseMemberDecorView
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView

class MoziMemberDecorViewFactory : BaseMemberDecorView.ViewFactory {
    override fun create(context: Context): BaseMemberDecorView {
        return MoziMemberDecorView(context)
    }
}
