/*
 * Member search laid over the member list, built in code as a vertical layout: a single-line
 * EditText above a RecyclerView that takes the remaining height. Each text change runs a search on
 * presenter when it is set, and on mPresenter otherwise, then hands the result to ResultAdapter,
 * which redraws the whole list. SearchPresenter reads its own session, given through init, while
 * setSession only feeds the result rows. Each row is a MoziMemberListItemView that uses this
 * fragment as its IFragmentProxy, for the source page spm and the host fragment manager.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.member.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.IFragmentProxy
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberListItemView
import unnamed.R

/**
 * Searching the meeting's members by name, over the member list: each typed keyword lists the
 * members whose name holds it, in rows like the list's own.
 */
class TeleConfMemberSearchFragment : Fragment(), IFragmentProxy {

    /** Finds the members whose name holds a keyword (case ignored); a blank keyword finds none. */
    class SearchPresenter {
        /**
         * Until init is called this stays null, and every search returns an empty list.
         */
        private var session: IConfSession? = null

        fun init(session: IConfSession?) {
            this.session = session
        }

        fun search(keyword: String?): List<ConfMember> {
            // Surrounding spaces are dropped first, so "  an " searches for "an", and a keyword of
            // only spaces finds nothing.
            val key = keyword?.trim()
            if (key.isNullOrEmpty()) {
                return emptyList()
            }
            // orEmpty covers both a missing session and a null member list. Members whose agent or
            // nick is null never match. For example, the key "an" matches the nick "Dan" but not
            // "Bo".
            return session?.getMemberList(null).orEmpty().filter {
                it.agent?.userNick?.contains(key, ignoreCase = true) == true
            }
        }
    }

    /**
     * The default presenter, exposed to Java as a plain field.
     */
    @JvmField
    val mPresenter = SearchPresenter()

    /**
     * When not null, it is used instead of mPresenter for every search.
     */
    var presenter: SearchPresenter? = null

    private var session: IConfSession? = null
    /** Whether "cancel everyone watching" applies to this meeting; the rows read it from the session. */
    private var cancelAllSeeHim = false
    private val adapter = ResultAdapter()

    fun setSession(session: IConfSession?) {
        this.session = session
    }

    fun setFlag(cancelAllSeeHim: Boolean) {
        this.cancelAllSeeHim = cancelAllSeeHim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // A clickable root takes the touches, so taps on empty parts of the search page do not
            // reach the member list beneath it.
            isClickable = true
        }
        val input = EditText(context).apply {
            setSingleLine()
            setHint(R.string.dt_conf_member_search_hint)
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TeleConfMemberSearchFragment.adapter
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, clearing included; empty text gives an empty list.
                adapter.setMembers((presenter ?: mPresenter).search(s?.toString()))
            }
        })
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the list fill whatever height the input does not use.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun getSourcePageSpm(): String? = "a21hs.b88969478"

    /**
     * The manager this fragment was added with; it is null while the fragment is not attached.
     */
    override fun getHostFragmentManager(): FragmentManager? = fragmentManager

    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var members: List<ConfMember> = emptyList()

        fun setMembers(members: List<ConfMember>) {
            // Every keystroke replaces the whole result list and redraws all rows; no diff is
            // computed.
            this.members = members
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = MoziMemberListItemView(parent.context)
            view.setFragmentProxy(this@TeleConfMemberSearchFragment)
            // Rows need no holder fields, because the view itself is reached through itemView.
            return object : RecyclerView.ViewHolder(view) {}
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates a MoziMemberListItemView.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as MoziMemberListItemView).bind(session, members[position])
        }
    }
}
