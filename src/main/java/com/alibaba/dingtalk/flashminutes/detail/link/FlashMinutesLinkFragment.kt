/*
 * Shows linkList in a RecyclerView through FlashMinutesLinkAdapter. Both the more option and a
 * plain tap on an item open the item's url with the Doraemon navigator.
 */
package com.alibaba.dingtalk.flashminutes.detail.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLinkModel
import unnamed.R

/** The links tab of the detail screen: the documents and links attached to the minutes. */
class FlashMinutesLinkFragment : Fragment() {
    val linkList: MutableList<MinutesLinkModel> = ArrayList()
    /**
     * Null until onCreateView runs.
     */
    var linkAdapter: FlashMinutesLinkAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = RecyclerView(inflater.context)
        view.id = R.id.flash_minutes_link_list
        view.layoutManager = LinearLayoutManager(inflater.context)
        linkAdapter = FlashMinutesLinkAdapter(inflater.context, linkList, object : FlashMinutesLinkAdapter.OptionListener {
            override fun onMoreOptionSelect(data: MinutesLinkModel?) {
                // The more option does the same as a plain tap.
                onClickListener(data)
            }

            override fun onClickListener(data: MinutesLinkModel?) {
                // A null item or an item without a url is ignored, so nothing opens.
                val url = data?.url ?: return
                (Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT) as Navigator).from(activity).to(url)
            }
        })
        view.adapter = linkAdapter
        return view
    }
}
