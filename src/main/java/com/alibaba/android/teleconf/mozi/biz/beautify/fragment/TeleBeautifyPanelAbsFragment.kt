/*
 * Base for the beauty panels of the video-effect page. Each subclass supplies its items and what a
 * tap does, and this class lays them out as a horizontal list of text views. newInstance builds
 * the panel and hands it the page context and presenter, which subclasses read when they build
 * items and handle taps. After a subclass changes item state in place, it calls refreshItems to
 * rebind the whole list.
 */
package com.alibaba.android.teleconf.mozi.biz.beautify.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.teleconf.mozi.biz.beautify.BeautifyViewContext
import com.alibaba.android.teleconf.mozi.biz.beautify.IBeautifyPresenter
import unnamed.BeautifyItem
import unnamed.R

/**
 * A panel of the video-effect page: a row of beauty items. A tap goes to onItemClick; an item
 * shows as selected when picked and as highlighted when its switch is on.
 */
abstract class TeleBeautifyPanelAbsFragment : Fragment() {

    protected var viewContext: BeautifyViewContext? = null
    protected var presenter: IBeautifyPresenter? = null
    /**
     * Subclasses change item flags directly in this list, then call refreshItems so the rows show
     * the new state.
     */
    protected val items = mutableListOf<BeautifyItem>()
    private var list: RecyclerView? = null

    protected abstract fun buildItems(): List<BeautifyItem>

    protected abstract fun onItemClick(item: BeautifyItem)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tele_beautify_panel_list, container, false)
        // The items are rebuilt each time the view is created, so they reflect the presenter's
        // current values rather than those of an earlier view.
        items.clear()
        items.addAll(buildItems())
        list = view.findViewById<RecyclerView>(R.id.beautify_panel_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ItemAdapter()
        }
        return view
    }

    protected fun refreshItems() {
        list?.adapter?.notifyDataSetChanged()
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            // Converts 12 dp of padding to pixels; at a density of 2.0 that is 24 px on each side.
            val padding = (parent.resources.displayMetrics.density * 12).toInt()
            text.setPadding(padding, padding, padding, padding)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val text = holder.itemView as TextView
            text.text = item.title
            text.isSelected = item.selected
            text.isEnabled = item.enabled
            text.setTypeface(null, if (item.highlighted) Typeface.BOLD else Typeface.NORMAL)
            // Items that are neither selected nor highlighted are dimmed to 60% opacity.
            text.alpha = if (item.selected || item.highlighted) 1f else 0.6f
            // A tap on a disabled item is ignored even though a listener is set.
            text.setOnClickListener { if (item.enabled) onItemClick(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        @JvmStatic
        fun newInstance(viewContext: BeautifyViewContext, presenter: IBeautifyPresenter,
                        panelClass: Class<out TeleBeautifyPanelAbsFragment>): TeleBeautifyPanelAbsFragment {
            // The panel class needs a no-argument constructor. The context and presenter are set
            // as properties rather than arguments, so a panel the fragment manager re-creates on
            // its own has both of them null.
            return panelClass.getDeclaredConstructor().newInstance().also {
                it.viewContext = viewContext
                it.presenter = presenter
            }
        }
    }
}
