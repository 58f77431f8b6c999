/*
 * Maps each list item to a view type and binds that item's data into a shared portal item holder.
 * RecyclerView calls getItemViewType first, and the result is passed as viewType to
 * createItemView. Subclasses supply that layout, and createItemViewHolder then finds the common
 * child views inside it. The bind step then fills title, cover, keywords, time, duration, menu,
 * remaining days and recording state. The listParams and taskIds fields are read during both type
 * selection and binding, so they should be set before the list is shown or refreshed.
 */
package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.list.local.FlashMinutesListParams
import com.alibaba.dingtalk.flashminutes.list.local.viewholder.FlashMinutesBaseViewHolder
import com.alibaba.dingtalk.flashminutes.list.local.viewholder.FlashMinutesPortalItemViewHolder
import com.alibaba.dingtalk.flashminutes.list.local.viewholder.FlashMinutesViewHolderType
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageMagician
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.auth.AuthService
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import unnamed.ActivityUtils
import unnamed.CalendarFactory
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.OfflineFlashMinutesServices
import unnamed.PulseAnimator
import unnamed.R
import unnamed.ResourceUtils
import unnamed.StatusCodes
import unnamed.TimeFormatter
import unnamed.ViewUtils

/**
 * Portal列表适配器基类
 */
abstract class FlashMinutesPortalBaseListAdapter : AbstractBaseRecyclerViewAdapter() {

    /**
     * 会议纪要列表的参数
     */
    @JvmField
    var listParams: FlashMinutesListParams? = null

    /**
     * 本地离线录音的任务ID列表
     */
    @JvmField
    var taskIds: List<Long?>? = null

    /**
     * 创建item的View
     */
    abstract fun createItemView(
        viewType: Int,
        parent: ViewGroup
    ): View


    /**
     * The base adapter's creation path and RecyclerView's own creation path both go through
     * createItemViewHolder, so either path yields the same holder type.
     */
    final override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any> {
        return createItemViewHolder(parent,viewType)
    }

    /**
     * The cast relies on every holder coming from createItemViewHolder, whose holder is used as a
     * BaseViewHolder here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindBaseViewHolder(holder as AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any>, position)
    }

    /**
     * Same creation as createBaseViewHolder, so onCreateViewHolder and createBaseViewHolder cannot
     * drift apart.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent,viewType)
    }

    /**
     * Returns an enum ordinal, and createItemView receives that same ordinal to pick a layout.
     */
    override fun getItemViewType(position: Int): Int {
        // A missing list or an out-of-range position falls back to the record-end type instead of
        // throwing.
        if(dataList.isNullOrEmpty() || dataList.size<=position){
            return  FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal
        }
        val portalTask =dataList[position]
        // Both live replay business types share one family of types, and the status decides
        // whether the converting, failed or normal live layout is used.
        if (portalTask.businessType == FlashMinutesBizType.LiveReplayByAudience.type || portalTask.businessType == FlashMinutesBizType.LiveReplayByAnchor.type) { //直播录音
            return when {
                StatusCodes.isCode20To24(portalTask.status) -> FlashMinutesViewHolderType.LIVE_CONVERTING.ordinal
                StatusCodes.isCode25(portalTask.status) -> FlashMinutesViewHolderType.LIVE_CONVERT_FAILED.ordinal
                else -> FlashMinutesViewHolderType.LIVE.ordinal
            }
        }
        // Meeting and upload items ignore status and always get a fixed type.
        if (portalTask.businessType == FlashMinutesBizType.Meeting.type) { //会议
            return FlashMinutesViewHolderType.MEETING.ordinal
        }
        if (portalTask.businessType == FlashMinutesBizType.Upload.type) { //语音上传
            return FlashMinutesViewHolderType.UPLOAD.ordinal
        }
        // The three offline business types share the recording and record-end rules below.
        if (portalTask.businessType == OfflineFlashMinutesBizType.OfflineFlashMinutes.type || portalTask.businessType == OfflineFlashMinutesBizType.Doc.type || portalTask.businessType == OfflineFlashMinutesBizType.FlashMeeting.type) {
            // The simplified-status mode decides "recording" from this device and memory instead
            // of from the status value alone.
            if(FlashMinutesConfig.isSimplifyStatus()){
                val i = portalTask.status
                // Status 4 always ends as record-end in this mode, before any device check.
                if (i == 4) {
                    return  FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal
                }
                // An item recorded on another device is never shown as recording here.
                val uid = AuthService.getInstance().deviceId
                val ownerUid = portalTask.deviceId
                // While the recorder is active, every offline item owned by this device gets the
                // recording type, not only the item being recorded.
                if (uid != ownerUid) return  FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal
                //本地录音中
                if (OfflineFlashMinutesServices.obtainAudioRecordManager().isRecording) return  FlashMinutesViewHolderType.OFFLINE_RECORDING.ordinal
                // A local copy lets the null check smart-cast the mutable field.
                val taskIds = taskIds
                // Otherwise an item counts as recording only if its taskId is in taskIds. For
                // example, with taskIds [5, 9], task 9 is recording and task 7 is record-end.
                return if (taskIds != null && taskIds.contains(portalTask.taskId)) {
                    FlashMinutesViewHolderType.OFFLINE_RECORDING.ordinal
                } else FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal

            }else{
                val i = portalTask.status
                // Without simplified status, status 0 or 1 means recording and any other value,
                // including null, means record-end.
                return if (i == 0 || i == 1) {
                    FlashMinutesViewHolderType.OFFLINE_RECORDING.ordinal
                } else FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal
            }
        }
        // Any unrecognised business type uses the record-end layout.
        return FlashMinutesViewHolderType.OFFLINE_RECORD_END.ordinal
    }

    /**
     * 创建ViewHolder
     */
    private fun createItemViewHolder(parent: ViewGroup, viewType: Int):FlashMinutesBaseViewHolder {
        // The subclass builds the layout for this view type, and each lookup below just leaves its
        // field null if the layout lacks that id. That is why binding uses ?. on every view.
        val itemView = createItemView(viewType,parent)
        // The holder keeps a reference to this adapter.
        val viewHolder = FlashMinutesPortalItemViewHolder(ResourceUtils.getContext(), itemView, this)
        //cover
        viewHolder.coverView = viewHolder.itemView.findViewById(R.id.iv_cover)
        //title
        viewHolder.titleView = viewHolder.itemView.findViewById(R.id.flash_minutes_title)
        //time
        viewHolder.createTimeView = viewHolder.itemView.findViewById(R.id.tv_create_time)
        //更多
        viewHolder.moreMenuView = viewHolder.itemView.findViewById(R.id.more_menu)
        // keywords
        viewHolder.keywordsLayout = viewHolder.itemView.findViewById(R.id.keywords_list_layout)

        //duration
        viewHolder.durationView = viewHolder.itemView.findViewById(R.id.tv_duration)
        //录制中
        viewHolder.recordingView = viewHolder.itemView.findViewById(R.id.v_recording)
        // These status, loading, signature and remaining-days views are filled only by the later
        // branches of bindBaseViewHolder.
        viewHolder.recordStatusView = viewHolder.itemView.findViewById(R.id.tv_record_status)
        viewHolder.convertLoadingView = viewHolder.itemView.findViewById(R.id.convert_loading)
        viewHolder.signatureView = viewHolder.itemView.findViewById(R.id.tv_signature)
        viewHolder.remainDaysView = viewHolder.itemView.findViewById(R.id.tv_remain_days)
        viewHolder.remainDaysLayout = viewHolder.itemView.findViewById(R.id.layout_remain_days)

        // One keyword text view is made per holder and handed to the keywords layout on each bind
        // that has keywords.
        viewHolder.customTextView = viewHolder.KeywordTextView()

        return viewHolder
    }

    /**
     * Binding runs the base bind first, then fills only portal holders. Every view state set here
     * must be reset on rebind, because holders are recycled.
     */
    override fun bindBaseViewHolder(holder: AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any>, position: Int) {
        super.bindBaseViewHolder(holder, position)
        // The item is read before the holder type check, so the position must be valid even for
        // other holder types.
        val taskDTO = dataList[position]
        if (holder !is FlashMinutesPortalItemViewHolder) {
            return
        }
        val portalItemViewHolder: FlashMinutesPortalItemViewHolder = holder

        //设置标题
        portalItemViewHolder.titleView?.setText(taskDTO.title)

        //加载封面
        portalItemViewHolder.coverView?.tag = null
        //如果违规,显示违规图片
        if (FlashMinutesConfig.isTextViolation() && taskDTO?.isPunished == true) {
            // The violation image takes priority over the offline and empty-cover cases when
            // text-violation checks are on.
            val drawable: Drawable? = ResourceUtils.getDrawable(R.drawable.flash_minutes_violation_list_view)
            portalItemViewHolder.coverView?.setImageDrawable(drawable)
        } else if (OfflineFlashMinutesBizType.isOfflineBizType(taskDTO.businessType) || taskDTO.cover.isNullOrEmpty()) {
            val drawable: Drawable? = ResourceUtils.getDrawable(R.drawable.flash_minutes_audio_cover)
            portalItemViewHolder.coverView?.setImageDrawable(drawable)
        } else {
            // The old image is cleared first, so a recycled holder does not show the previous
            // item's cover while loading.
            portalItemViewHolder.coverView?.setImageDrawable(null)
            val url = taskDTO?.cover
            val closeImageView = portalItemViewHolder.coverView
            // The tag marks which URL this view currently expects. For example, if the holder is
            // rebound from URL A to URL B before A finishes, the tag is B and A's drawable is
            // dropped.
            closeImageView?.tag = url
            val doraemon = Doraemon.getArtifact("IMAGE")
            val imageMagician = doraemon as ImageMagician
            imageMagician.loadImageDrawable(
                url,
                8,
                false,
                HashMap<Any, Any>(),
                HashMap<Any, Any>(),
                object : ImageMagician.DrawableLoadCallback {
                    override fun onSuccess(drawable: Drawable?) {
                        // Applies the drawable only if the view has not been rebound to another
                        // URL meanwhile.
                        if (closeImageView?.tag == url) {
                            closeImageView?.setImageDrawable(drawable)
                        }
                    }

                    // A failed load is only logged, and the cover stays empty.
                    override fun onException(code: String?, reason: String?) {
                        FlashMinutesLogger.e("FlashMinutesPortalListAdapter","loadImage :code: $code,reason: $reason")
                    }
                })
        }



        //添加关键词前清空
        val taskDtoDetail = taskDTO?.keywordsInfo?.keywords
        // An empty or null keyword list still sets an empty list, so keywords from the holder's
        // previous item are cleared.
        if (taskDtoDetail.isNullOrEmpty()) {
            portalItemViewHolder.keywordsLayout?.setDataList(ArrayList())
        }else{
            // The holder's shared keyword view is passed in before the data, on each bind.
            portalItemViewHolder.keywordsLayout?.setCustomTextView(portalItemViewHolder.customTextView)
            val keywords = taskDTO?.keywordsInfo?.keywords
            if (keywords != null) {
                portalItemViewHolder.keywordsLayout?.setDataList(keywords)
            }

        }

        // Formats startTime as "MM-dd HH:mm" and inserts it into the resource format string.
        portalItemViewHolder.createTimeView?.apply {
            val timeFormat = ResourceUtils.getString(R.string.dt_flash_minutes_create_time)
            val createTime = taskDTO.startTime
            // A null startTime skips formatting, and null is passed to String.format instead.
            val createTimeText = if (createTime != null) {
                val builder = DDStringBuilderProxy.getDDStringBuilder()
                val calendar: Calendar = CalendarFactory.getCalendar()
                // startTime is read as epoch milliseconds.
                calendar.timeInMillis = createTime!!.toLong()
                // Calendar.MONTH is zero-based, so 1 is added. For example, March gives 2 + 1 = 3,
                // which prints as "03".
                val month = calendar.get(Calendar.MONTH) + 1
                // Each field is zero-padded to two digits, so 5 March 09:07 becomes "03-05 09:07".
                if (month < 10) {
                    builder.append("0")
                }
                builder.append(month)
                builder.append("-")
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                if (day < 10) {
                    builder.append("0")
                }
                builder.append(day)
                builder.append(" ")
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                if (hour < 10) {
                    builder.append("0")
                }
                builder.append(hour)
                builder.append(":")
                val minute = calendar.get(Calendar.MINUTE)
                if (minute < 10) {
                    builder.append("0")
                }
                builder.append(minute)
                builder.toString()
            } else {
                null
            }
            // The resource string supplies the surrounding text around the formatted time.
            text = String.format(timeFormat, createTimeText)
        }


        //显示录制时长

        portalItemViewHolder.durationView?.text = TimeFormatter.formatDuration(taskDTO?.duration ?: 0L)

        // The menu is hidden while status is 0 or 1. Status is compared as text, so a null status
        // takes the first branch.
        if (taskDTO?.status?.toString() != "1" && taskDTO?.status?.toString() != "0") {
            // If listParams is null, the menu's visibility is left as the recycled holder had it.
            val listParams = this.listParams
            if (listParams != null) {
                // showOptionMenu alone decides visibility for items that are not recording.
                if (listParams.showOptionMenu) {
                    portalItemViewHolder.moreMenuView?.visibility = View.VISIBLE
                } else {
                    portalItemViewHolder.moreMenuView?.visibility = View.GONE
                }
            }
        } else {
            // Items with status 0 or 1 never show the menu.
            portalItemViewHolder.moreMenuView?.visibility = View.GONE
        }

        // The listener is replaced on each bind, so a click always reports the item currently
        // bound.
        portalItemViewHolder.moreMenuView?.setOnClickListener {
            moreMenuClickListener?.onMoreMenuClick(taskDTO)
        }

        // When the remote flag "enable_flash_minutes_remove_signature_android" is true, the
        // signature is hidden. Nothing here makes it visible again.
        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "flashminutes", "enable_flash_minutes_remove_signature_android", false)) {
            ViewUtils.setVisibility(portalItemViewHolder.signatureView, View.GONE)
        }

        // Remaining days are updated only when this config is on. Otherwise the layout keeps its
        // previous state.
        if (FlashMinutesConfig.isShowRemainDays()) {
            val remainDays = taskDTO?.remainDays
            // -1 hides the label. 0 shows the expired style. A positive value shows the count.
            // Null or values below -1 hide it.
            if (remainDays == -1) {
                ViewUtils.setVisibility(portalItemViewHolder.remainDaysLayout, View.GONE)
            } else if (remainDays == 0) {
                // Expired items use the level-3 text color and the out-of-date background.
                portalItemViewHolder.remainDaysView ?.text = ResourceUtils.getString(R.string.dt_flash_minutes_expired)
                portalItemViewHolder.remainDaysView ?.setTextColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color))
                portalItemViewHolder.remainDaysView ?.setBackgroundResource(R.drawable.flash_minutes_list_out_of_date_item_bg)
                ViewUtils.setVisibility(portalItemViewHolder.remainDaysLayout, View.VISIBLE)
            } else if (remainDays != null && remainDays > 0) {
                portalItemViewHolder.remainDaysView ?.apply {
                    val toFormat = ResourceUtils.getString(R.string.dt_flash_minutes_expire_days)
                    // The day count is inserted as text, so 3 fills the format with "3".
                    text = String.format(toFormat, remainDays.toString())
                }

                portalItemViewHolder.remainDaysView ?.setTextColor(ResourceUtils.getColor(R.color.ui_common_white1_color))
                portalItemViewHolder.remainDaysView ?.setBackgroundResource(R.drawable.flash_minutes_list_live_item_label_bg)
                ViewUtils.setVisibility(portalItemViewHolder.remainDaysLayout, View.VISIBLE)
            } else {
                // Covers null and any negative value other than -1.
                ViewUtils.setVisibility(portalItemViewHolder.remainDaysLayout, View.GONE)
            }
        }

        // Only live items that are converting get the loading view sized here, at 10dp.
        if (taskDTO.businessType == FlashMinutesBizType.LiveReplayByAudience.type || taskDTO.businessType == FlashMinutesBizType.LiveReplayByAnchor.type) {
            // The same status check chooses LIVE_CONVERTING in getItemViewType.
            if (StatusCodes.isCode20To24(taskDTO.status)) {
                portalItemViewHolder.convertLoadingView?.setSize(ActivityUtils.dpToPx(context, 10.0f))
                portalItemViewHolder.convertLoadingView?.setColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color))
            }
        } else if (taskDTO.businessType == OfflineFlashMinutesBizType.OfflineFlashMinutes.type || taskDTO.businessType == OfflineFlashMinutesBizType.FlashMeeting.type || taskDTO.businessType == OfflineFlashMinutesBizType.Doc.type) {
            // Status 0 or 1 marks an offline item as still recording or converting.
            if (taskDTO.status == 0 || taskDTO.status == 1) {
                // With in-memory offline recording, a taskId in taskIds means the recording has
                // finished and is converting. Any other taskId is still recording.
                if(FlashMinutesConfig.isLocalOfflineMemory()){

                    //内存的离线录音，taskIds有任务ID
                    if(taskIds?.contains(taskDTO.taskId) == true){
                        // The pulse is stopped and hidden before the 12dp loading view and the
                        // "converting" text are shown.
                        portalItemViewHolder.recordingView?.clearAnimation()
                        ViewUtils.setVisibility(portalItemViewHolder.recordingView, View.GONE)
                        portalItemViewHolder.convertLoadingView?.setSize(ActivityUtils.dpToPx(context, 12.0f))
                        portalItemViewHolder.convertLoadingView?.setColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color))
                        ViewUtils.setVisibility(portalItemViewHolder.convertLoadingView, View.VISIBLE)
                        portalItemViewHolder.recordStatusView?.text = ResourceUtils.getString(R.string.dt_flash_minutes_live_converting)
                    }else{
                        // The loading view is hidden so a recycled holder does not keep the
                        // converting state.
                        ViewUtils.setVisibility(portalItemViewHolder.convertLoadingView, View.GONE)
                        portalItemViewHolder.recordStatusView?.text = ResourceUtils.getString(R.string.dt_flash_minutes_recording)
                        // A new PulseAnimator is started on each bind of a recording item.
                        PulseAnimator().startPulse(portalItemViewHolder.recordingView)
                        ViewUtils.setVisibility(portalItemViewHolder.recordingView, View.VISIBLE)
                    }


                }else{
                    // Without in-memory offline recording, status 0 or 1 always shows recording
                    // text and the pulse.
                    portalItemViewHolder.recordStatusView?.text = ResourceUtils.getString(R.string.dt_flash_minutes_recording)
                    PulseAnimator().startPulse(portalItemViewHolder.recordingView)
                }

            } else {
                // Finished offline items stop any pulse left over from a previous binding of this
                // holder.
                portalItemViewHolder.recordingView?.clearAnimation()
            }
        }
    }

    companion object

}
