package com.alibaba.dingtalk.flashminutes.detail.title

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import unnamed.R

/** The detail screen's title bar: the minutes' title (argument "detail_title") and back. */
class FlashMinutesDetailTitleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_detail_title_layout, container, false)
        view.findViewById<TextView>(R.id.flash_minutes_title).text = arguments?.getString("detail_title")
        view.findViewById<View>(R.id.back_button).setOnClickListener { activity?.onBackPressed() }
        return view
    }
}
