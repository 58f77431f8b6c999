/*
 * Shows conference members in a horizontal list with a dots progress animation, and hides the
 * whole view when there are no members. initView must run first to find the list and progress bar
 * in rootView and attach the adapter. renderMembers then fills the adapter and sets visibility and
 * the animation, while resume and pause start and stop the animation along with the parent
 * lifecycle. One progressState field stops start or stop from being repeated.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.confnotice.CallingExpandAdapter
import com.alibaba.android.teleconf.mozi.confnotice.CallingNoticeView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.DotsProgressBar

internal class CallingExpandView : CallingNoticeView() {

  companion object {

    private const val STATE_PROGRESS_NONE = 0
    private const val STATE_PROGRESS_START = 1
    private const val STATE_PROGRESS_STOP = 2
  }
  private var recyclerView: RecyclerView? = null
  private var progressBar: DotsProgressBar? = null
  /**
   * Starts at NONE, so the first call to either start or stop always reaches the progress bar.
   */
  private var progressState: Int = STATE_PROGRESS_NONE

  /**
   * Created on first use, so renderMembers called before initView still fills the same adapter
   * that initView later attaches.
   */
  private val adapterLazy: Lazy<CallingExpandAdapter> = lazy {
    CallingExpandAdapter()
  }

  private val adapter: CallingExpandAdapter
    get() = adapterLazy.value

  override fun initView(initContext: AbstractTeleConfView.InitContext) {
    super.initView(initContext)
    recyclerView = rootView.findViewById(R.id.tele_conf_calling_expand_rv)
    progressBar = rootView.findViewById(R.id.pb_conf_calling_progress)

    this.recyclerView?.let {
      it.layoutManager = LinearLayoutManager(initContext.context, LinearLayoutManager.HORIZONTAL, false)
      it.addItemDecoration(SpacingItemDecoration())
      it.adapter = adapter
    }
  }

  override fun renderMembers(list: List<ConfMember>?) {
    // A null list and an empty list both stop the animation, hide the view and clear the adapter.
    if (list.isNullOrEmpty()) {
      stopProgressAnimation()
      rootView.visibility = View.GONE
      adapter.setMemberList(null)
      return
    }
    rootView.visibility = View.VISIBLE
    adapter.setMemberList(list)
    startProgressAnimation()
  }

  override fun resume(resumeContext: IResumeContext?) {
    super.resume(resumeContext)
    startProgressAnimation()
  }

  override fun pause(pauseContext: IPauseContext?) {
    super.pause(pauseContext)
    stopProgressAnimation()
  }

  private fun startProgressAnimation() {
    if (progressState == STATE_PROGRESS_START) return
    progressBar?.start()
    progressState = STATE_PROGRESS_START
  }

  private fun stopProgressAnimation() {
    if (progressState == STATE_PROGRESS_STOP) return
    progressBar?.stop()
    progressState = STATE_PROGRESS_STOP
  }


  override fun getLayoutRes(): Int = R.layout.teleconf_layout_mozi_video_conf_calling_expand

  /**
   * The first item gets spacing only on its right, the last only on its left, and middle items on
   * both sides. With spacing s, neighbours sit 2s apart and the list has no outer margin. A single
   * item takes the position 0 branch.
   */
  private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      val itemPosition = parent.getChildAdapterPosition(view)
      when (itemPosition) {
        0 -> {
          outRect.right = Dimens.spacing
        }
        state.itemCount - 1 -> {
          outRect.left = Dimens.spacing
        }
        else -> {
          outRect.left = Dimens.spacing
          outRect.right = Dimens.spacing
        }
      }
    }
  }
}
