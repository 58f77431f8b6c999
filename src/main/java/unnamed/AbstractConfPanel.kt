/*
 * Keeps one tagged fragment in a container view in step with a show or hide intent, taking the
 * fragment from a subclass through getBottomControlFragment2. show and hide store the intent in
 * shouldShow and add their operations to the caller's transaction without committing it. After
 * registerListeners, fold-status and local-focus callbacks run the same reconciliation in their
 * own transaction, which is committed at once. The two managers and the decor strategy are created
 * lazily on first access, and the managers are looked up for the same conference session.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager

internal abstract class AbstractConfPanel(
        protected val confSession: IConfSession,
        private val containerLayout: ViewGroup,
        @JvmField val fragmentManager: FragmentManager,
        @JvmField val fragmentTag: String
): FoldStatusManager.OnFoldStatusChangedListener, LocalFocusManager.OnLocalFocusedNodeChangeListener {
    private val strategyLazy = lazy { DecorStrategyRouter(confSession) }
    /**
     * The `!!` makes the first access throw if no manager is returned for this session;
     * registerListeners is that first access.
     */
    private val foldStatusManagerLazy = lazy { FoldStatusManager.get(confSession)!! }
    private val focusManagerLazy = lazy { LocalFocusManager.get(confSession)!! }
    private var shouldShow = false

    /**
     * Pairs with unregisterListeners, which removes the same two listeners in reverse order.
     */
    fun registerListeners() {
        foldStatusManager.addFoldStatusListener(this)
        focusManager.addFocusListener(this)
    }

    fun show(transaction: FragmentTransaction) {
        // Stored so that fold and focus callbacks reuse the caller's last intent. isHiddenByState
        // is only re-checked on the next show.
        shouldShow = !isHiddenByState()
        updateFragment(transaction)
    }

    /**
     * Nothing is committed here; the fragment change takes effect only when the caller commits the
     * transaction.
     */
    fun hide(transaction: FragmentTransaction) {
        shouldShow = false
        updateFragment(transaction)
    }

    fun unregisterListeners() {
        focusManager.removeFocusListener(this)
        foldStatusManager.removeFoldStatusListener(this)
    }

    /**
     * A fragment that is attached but hidden is still found by tag, so shouldShow is what
     * separates shown from hidden.
     */
    fun isShown(): Boolean = fragmentManager.findFragmentByTag(fragmentTag) != null && shouldShow

    /**
     * Three cases: no tagged fragment means add only when showing; the same instance is shown or
     * hidden in place; a different instance is replaced when showing and otherwise removed.
     */
    private fun updateFragment(transaction: FragmentTransaction?) {
        val fragment = getBottomControlFragment2()
        (fragment as? IUpdatable)?.update(null)
        val existingFragment = fragmentManager.findFragmentByTag(fragmentTag)
        // A null transaction comes from the listener callbacks; the transaction built here is
        // committed at the end of this method.
        val tg = transaction ?: fragmentManager.beginTransaction()
        if (existingFragment == null) {
            if (fragment != null && shouldShow) {
                tg.replace(containerLayout.id, fragment, fragmentTag)
            }
        } else if (existingFragment == fragment) {
            if (shouldShow) {
                tg.show(existingFragment)
            } else {
                tg.hide(existingFragment)
            }
        } else {
            if (fragment != null && shouldShow) {
                tg.replace(containerLayout.id, fragment, fragmentTag)
            } else {
                tg.remove(existingFragment)
            }
        }
        if (transaction == null) {
            // Unlike commit(), this does not throw when the host state is already saved, but the
            // change can be lost on restore.
            tg.commitAllowingStateLoss()
        }
    }

    /**
     * isHalfFolding is ignored; the subclass fragment is simply re-read and reconciled under the
     * stored intent.
     */
    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updateFragment(null)
    }

    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        updateFragment(null)
    }

    private val foldStatusManager by foldStatusManagerLazy

    private val focusManager by focusManagerLazy

    protected val strategy by strategyLazy

    /**
     * Called on every update. Returning the same instance lets it be shown or hidden in place,
     * while null removes any existing tagged fragment.
     */
    protected abstract fun getBottomControlFragment2(): Fragment?

    open fun isHiddenByState(): Boolean = false
}
