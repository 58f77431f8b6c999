/*
 * Supplies the rows of a home-screen mail list widget. onDataSetChanged copies the current mail
 * snippets and account name from the mail list data provider into items and appends a "More"
 * sentinel. getCount and getViewAt only read that list, so rows reflect new data only after
 * onDataSetChanged has run. Each mail row shows sender, unread marker, avatar, date and subject,
 * and carries a fill-in intent that opens that mail. The sentinel is drawn as a row that opens the
 * full list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.alibaba.alimei.appwidget.data.DataProviderType
import com.alibaba.alimei.mail.avatar.AvatarManager
import com.alibaba.alimei.sdk.model.MailSnippetModel
import kotlin.jvm.internal.Ref

class MailListRemoteViewsFactory(private val context: Context, private val intent: Intent?) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Set on each onDataSetChanged and passed to every mail row's fill-in intent and avatar
     * request; it is null until the first load.
     */
    private var accountName: String? = null
    /**
     * Holds MailSnippetModel entries followed by the "More" string; getViewAt draws any element
     * that is not a MailSnippetModel as the More row.
     */
    private var items: MutableList<Any?> = ArrayList<Any?>()

    /**
     * @see RemoteViewsFactory.onCreate
     */
    override fun onCreate() {
        AppLog.i(TAG, "onCreate")
    }

    /**
     * @see RemoteViewsFactory.onDataSetChanged
     */
    override fun onDataSetChanged() {
        AppLog.i(TAG, "onDataSetChanged")

        // Cleared first so that repeated refreshes replace the rows instead of appending to them.
        items.clear()
        // The cast assumes the MailList provider is a MailListWidgetDataProvider; any other type
        // throws ClassCastException.
        val dataProvider = WidgetDataProviderFactory
            .getProvider(DataProviderType.MailList) as MailListWidgetDataProvider
        items.addAll(dataProvider.dataList)
        // The More row is added only when there is mail, so an empty account gives a count of 0,
        // while three mails give a count of 4.
        if (!items.isEmpty()) {
            items.add("More")
        }
        this.accountName = dataProvider.accountName
    }

    /**
     * @see RemoteViewsFactory.onDestroy
     */
    override fun onDestroy() {
        AppLog.i(TAG, "onDestroy")
    }

    /**
     * @see RemoteViewsFactory.getCount
     */
    override fun getCount(): Int {
        AppLog.i(TAG, "getCount: " + items.size)
        return items.size
    }

    /**
     * @see RemoteViewsFactory.getViewAt
     */
    override fun getViewAt(position: Int): RemoteViews? {
        AppLog.i(TAG, "getViewAt postion: " + position + ", size: " + items.size)
        // Out-of-range positions, such as those left over after a refresh shrank items, return
        // null instead of throwing.
        if (position < 0 || position >= items.size) {
            return null
        }
        if (items[position] is MailSnippetModel) {
            val mail = items[position] as MailSnippetModel
            val remoteViews: RemoteViews = RemoteViews(
                context.packageName,
                ResourceIds.layout.alm_mail_list_item_widget
            )

            // Read mail hides the marker with GONE, so the marker takes no space.
            remoteViews.setViewVisibility(ResourceIds.id.unread_view, if (mail.isRead) View.GONE else View.VISIBLE)

            mail.from = mail.getFrom()

            // Falls back to the unknown-sender string when no name can be derived from the address
            // and alias.
            val fromName = AddressUtils.getName(mail.from?.address,
                    mail.from.alias) ?: context.resources.getString(ResourceIds.string.alm_cmail_mail_unknown_sender)
            remoteViews.setTextViewText(ResourceIds.id.mail_from, fromName)

            // Avatar: cached avatar, else request a load and fall back to a cached or generated text avatar
            var avatarBitmap: Bitmap? = null
            val address = mail.from?.address
            val alias = mail.from.alias
            if (address != null) {
                val displayName = AddressUtils.getName(address, alias)
                // The holder is passed to the load listener so that the listener can set element;
                // element is checked again after the request, and a placeholder is chosen while it
                // is still null.
                val avatarRef = Ref.ObjectRef<Bitmap?>()
                avatarRef.element = null
                val cachedAvatar = AvatarManager.a(AppContextHolder.getContext()).a(address)
                // A non-null result from the first lookup is used as it is, and no load is
                // requested.
                if (cachedAvatar != null) {
                    avatarRef.element = cachedAvatar
                } else {
                    AvatarManager.a(AppContextHolder.getContext()).a(
                        accountName, address,
                        AvatarPlaceholderHelper.AvatarLoadListener(accountName, address, avatarRef, displayName)
                    )
                    if (avatarRef.element == null) {
                        // Converts 40dp to pixels: density 3.0 gives 120.0, and density 2.75 gives
                        // 110.0, which toInt below turns into 110.
                        val sizePx = ContextUtils.getContext().resources.displayMetrics.density * 40.0f
                        // Keyed by the dp size 40 and the address, so every row from one sender
                        // shares one placeholder bitmap.
                        val placeholder = AvatarPlaceholderHelper.avatarCache.get(40, address)
                        if (placeholder != null) {
                            avatarRef.element = placeholder
                        } else {
                            val name = AddressUtils.getName(address, displayName)
                            // Last two characters of the name, or its only one
                            val initials = name?.let {
                                // For example, "Li Lei" gives "ei", "A" gives "A", and an empty or
                                // null name gives "".
                                if (it.isNotEmpty()) {
                                    if (it.length >= 2) {
                                        it.subSequence(it.length - 2, it.length).toString()
                                    } else {
                                        it[0].toString()
                                    }
                                } else {
                                    ""
                                }
                            } ?: ""
                            val size = sizePx.toInt()
                            val textAvatar = TextAvatarGenerator.createBitmap(
                                size, size, initials,
                                ContextUtils.getDimen(ResourceIds.dimen.dp8),
                                AvatarColorPicker.getColor(address),
                                ContextUtils.getDimen(ResourceIds.dimen.alm_cmail_font_size_s18)
                            )
                            // Only a generated bitmap is cached; if generation returns null,
                            // avatarRef stays null and the row shows no image.
                            if (textAvatar != null) {
                                AvatarPlaceholderHelper.avatarCache.put(40, address, textAvatar)
                                avatarRef.element = textAvatar
                            }
                        }
                    }
                }
                avatarBitmap = avatarRef.element
            }
            // avatarBitmap stays null when the sender has no address, and the image view is then
            // cleared.
            remoteViews.setImageViewBitmap(ResourceIds.id.avatar, avatarBitmap)

            // Mail from today shows only the 24-hour time; older mail uses the notification date
            // format.
            val dateString = if (DateUtils.isToday(mail.timeStamp)) {
                DateUtil.get24HourTime(mail.timeStamp)
            } else {
                DateUtil.formatNotifyDate(mail.timeStamp, context)
            }
            remoteViews.setTextViewText(ResourceIds.id.date, dateString)
            remoteViews.setTextViewText(
                ResourceIds.id.subject, mail.subject
                    ?: context.resources.getString(ResourceIds.string.alm_cmail_mail_no_subject)
            )

            // Fill-in intent merged into the pending intent template of the collection view.

            val fillInIntent: Intent = Intent(Intent.ACTION_VIEW)
            // Selects the mail detail page; the account name and server id identify which mail to
            // open.
            fillInIntent.putExtra("to_mail_page", "to_mail_detail")
            fillInIntent.putExtra("intent_key_mail_account_name", accountName)
            fillInIntent.putExtra("intent_key_mail_server_id", mail.serverId)
            remoteViews.setOnClickFillInIntent(ResourceIds.id.mail_widget_item, fillInIntent)

            // Return the remote views object.

            return remoteViews
        } else {
            val remoteViews: RemoteViews = RemoteViews(
                context.packageName,
                ResourceIds.layout.alm_mail_list_more_widget
            )

            // Reached for the "More" sentinel; its fill-in intent asks for the mail list page
            // instead of a single mail.
            remoteViews.setOnClickFillInIntent(ResourceIds.id.mail_list_more, Intent().also { it.putExtra("to_mail_page", "to_mail_list") })

            return remoteViews
        }
    }

    /**
     * @see RemoteViewsFactory.getItemId
     */
    override fun getItemId(position: Int): Long {
        // Ids are positions, so after a refresh the same id can refer to a different mail;
        // hasStableIds returns false to match.
        return position.toLong()
    }

    /**
     * This allows for the use of a custom loading view which appears between the time that
     * {@link #getViewAt(int)} is called and returns. If null is returned, a default loading
     * view will be used.
     *
     * @return The RemoteViews representing the desired loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * @see RemoteViewsFactory.getViewTypeCount
     */
    override fun getViewTypeCount(): Int {
        // Mail items and the trailing "More" item
        return 2
    }

    /**
     * @see RemoteViewsFactory.hasStableIds
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "MailListRemoteViewsFactory"
    }
}
