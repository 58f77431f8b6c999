/*
 * Shows a notify toggle and a summary of the selected recipients, which are kept in
 * selectedAddresses keyed by address. addRecipients merges entries into that map and setAtList
 * replaces them. Both then pass the map's values to setNotifyList, which writes a people/groups
 * count summary, sets checked from whether the map is empty and redraws the icon. Tapping the icon
 * flips checked locally, and tapping the recipients area is forwarded to the registered
 * OnRecipientClickListener. RecipientSyncListener feeds addRecipients from the result of an API
 * event.
 */
package com.alibaba.alimei.cmail.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.alimei.mail.utils.MailAtConversationHelper
import com.alibaba.alimei.restfulapi.utils.CollectionUtils
import com.alibaba.alimei.sdk.model.AddressModel
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener

import unnamed.CollectionsCompat
import unnamed.ResourceIds
import unnamed.ViewFinder

class NotifyMailToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These are looked up in init and stay null if not found; every use goes through ?., so a
     * missing view turns its calls into no-ops.
     */
    private var checkIcon: IconFontTextView? = null
    private var recipientsLayout: View? = null
    private var recipientsText: TextView? = null

    private var recipientClickListener: OnRecipientClickListener? = null
    /**
     * Keeps insertion order, keyed by address. Re-adding an address replaces its model but keeps
     * its first position, so the summary and atList follow first-seen order.
     */
    var selectedAddresses: MutableMap<String, AddressModel> = LinkedHashMap()
    /**
     * setNotifyList overwrites this from whether selectedAddresses is empty, so a manual toggle
     * lasts only until the next list update.
     */
    var checked = false

    private val clickListener = OnClickListener { v ->
        if (v == checkIcon) {
            // Only the flag and the icon change here; selectedAddresses is left as it is.
            checked = !checked
            updateCheckIcon()
        } else if (v == recipientsLayout) {
            // Nothing happens until a listener has been set.
            recipientClickListener?.onRecipientClick(v)
        }
    }

    init {
        // With no root, the layout is not attached by inflate; it is added below with MATCH_PARENT
        // params after its click listeners are wired.
        val view = inflate(context, ResourceIds.layout.alm_notify_mail_tool_bar, null)
        checkIcon = (ViewFinder.findView(view, ResourceIds.id.notify_check) as IconFontTextView?)
        recipientsLayout = (ViewFinder.findView(view, ResourceIds.id.notify_recipients_layout) as View?)
        recipientsText = ViewFinder.findView(view, ResourceIds.id.notify_recipients) as TextView?
        checkIcon?.setOnClickListener(clickListener)
        recipientsLayout?.setOnClickListener(clickListener)
        // Draws the initial unchecked state before any list is set.
        updateCheckIcon()
        addView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * When checked, this uses the fill icon and the blue colour; otherwise it uses the plain
     * checkbox icon and the level4 colour.
     */
    private fun updateCheckIcon() {
        checkIcon?.setText(if (checked) ResourceIds.string.icon_checkbox_fill else ResourceIds.string.icon_checkbox)
        checkIcon?.setTextColor(
            (if (checked)
                resources.getColor(ResourceIds.color.ui_common_blue1_color)
            else
                resources.getColor(ResourceIds.color.ui_common_level4_base_color))
        )
    }

    fun setRecipientViewClickListener(clickListener: OnRecipientClickListener?) {
        this.recipientClickListener = clickListener
    }

    /**
     * Merges into the current selection. With selection {a, b} and list [b2, c], the map becomes
     * a, b2, c, and b2 keeps b's place. A null list leaves the map unchanged but still refreshes
     * the summary and checked.
     */
    fun addRecipients(list: List<AddressModel>?) {
        if (list != null) {
            for (model in list) {
                selectedAddresses[model.address] = model
            }
        }
        setNotifyList(CollectionsCompat.toList(selectedAddresses.values))
    }

    /**
     * Replaces the whole selection. A null or empty list clears it, which shows the unselected
     * text and unchecks the toggle.
     */
    fun setAtList(atList: List<AddressModel>?) {
        selectedAddresses.clear()
        if (atList != null) {
            for (model in atList) {
                selectedAddresses[model.address] = model
            }
        }
        setNotifyList(CollectionsCompat.toList(selectedAddresses.values))
    }

    /**
     * Returns the current values in insertion order.
     */
    val atList: List<AddressModel>
        get() = CollectionsCompat.toList(selectedAddresses.values)

    /**
     * The summary is built from addressList, but checked at the end comes from selectedAddresses.
     * A direct call with a different list therefore shows that list while the toggle follows the
     * map.
     */
    fun setNotifyList(addressList: List<AddressModel>?) {
        // A null or empty list shows the unselected string in the level4 colour.
        if (CollectionUtils.isEmpty(addressList)) {
            recipientsText?.text =
                this.resources.getString(ResourceIds.string.dt_cmail_unselect)
            recipientsText?.setTextColor(this.resources.getColor(ResourceIds.color.ui_common_level4_base_color))
        } else {
            val builder = StringBuilder()
            val groupNameBuilder = StringBuilder()
            var accountCount = 0
            var groupCount = 0
            var groupDisplayCount = 0

            // Entries with an empty address are dropped before counting. If every entry is
            // dropped, both counts stay zero and the text is set to an empty string in blue.
            addressList?.let { addressModels ->
                val addressModelList = addressModels.filter { model: AddressModel ->
                    !TextUtils.isEmpty(
                        model.address
                    )
                }
                for (model in addressModelList) {
                    MailAtConversationHelper.getInstance()
                    // Each remaining entry counts as a group when isGroupAddress says so and as a
                    // person otherwise. For example, [alice, group1, bob] gives accountCount 2 and
                    // groupCount 1.
                    if (MailAtConversationHelper.isGroupAddress(model.address)) {
                        groupCount++
                    } else {
                        accountCount++
                        if (!TextUtils.isEmpty(model.alias) && ++groupDisplayCount <= 3) {
                            groupNameBuilder.append(model.alias).append("、")
                        }
                    }
                }
            }

            // The people part comes first, formatted with the count passed as a string.
            if (accountCount > 0) {
                if (accountCount > 1) {
                    builder.append(
                        java.lang.String.format(
                            this.resources.getString(ResourceIds.string.dt_cmail_people_format),
                            accountCount.toString()
                        )
                    )
                } else {
                    builder.append(
                        java.lang.String.format(
                            this.resources.getString(ResourceIds.string.dt_cmail_people_format),
                            accountCount.toString()
                        )
                    )
                }
            }

            if (groupCount > 0) {
                // The separator is written only after a people part, so a groups-only selection
                // starts with the groups text. The example above yields the people text for 2,
                // then 、, then the groups text for 1.
                if (accountCount > 0) {
                    builder.append("、")
                }
                if (groupCount > 1) {
                    builder.append(
                        java.lang.String.format(
                            this.resources.getString(ResourceIds.string.dt_cmail_groups_format),
                            groupCount.toString()
                        )
                    )
                } else {
                    builder.append(
                        java.lang.String.format(
                            this.resources.getString(ResourceIds.string.dt_cmail_groups_format),
                            groupCount.toString()
                        )
                    )
                }
            }

            recipientsText?.text = builder.toString()
            recipientsText?.setTextColor(this.resources.getColor(ResourceIds.color.ui_common_blue1_color))
        }
        // This is set from the map rather than from the list, and the icon is then redrawn to
        // match.
        checked = !selectedAddresses.isEmpty()
        updateCheckIcon()
    }

    interface OnRecipientClickListener {
        fun onRecipientClick(view: View)
    }

    // Adds the secondary recipients whose keys are not among the primary entries left
    // after removing those present in the received map.
    class RecipientSyncListener(
        private val bar: NotifyMailToolBar,
        private val primary: Map<String, AddressModel>,
        private val secondary: Map<String, AddressModel>
    ) : ApiEventListener<Any?> {
        /**
         * For example, take primary {a, b}, a received map holding a, and secondary {a, b, c}:
         * primaryRemaining is {b}, so a and c are added. A null result keeps all of primary, so
         * only secondary keys absent from primary are added.
         */
        override fun onDataReceived(o: Any?) {
            val map = o as Map<String, Any?>?
            val primaryRemaining: Map<String, AddressModel> =
                if (map != null) primary.filter { !map.containsKey(it.key) } else primary
            val addressCache = secondary.filter { !primaryRemaining.containsKey(it.key) }
            bar.addRecipients(CollectionsCompat.toList(addressCache.values))
        }

        /**
         * On failure nothing is filtered, and every secondary entry is merged in.
         */
        override fun onException(code: String?, reason: String?) {
            bar.addRecipients(CollectionsCompat.toList(secondary.values))
        }

        /**
         * Progress updates are ignored.
         */
        override fun onProgress(obj: Any?, progress: Int) {
        }
    }
}
