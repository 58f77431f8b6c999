/*
 * Adapts a group photo's detail page to a RecyclerView. Position 0 is the title row, followed by
 * one photo cell per user image, and the last row is a load-more trigger while more pages exist or
 * a footer otherwise. Binding the load-more row sends the next-page query through
 * DetailPhotoListManager. That manager calls onResultInserted or onResultCleared, and each
 * recomputes spanCount before notifying the view. getCornerFlags reads spanCount to round only the
 * outer corners of the photo grid.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.teleconf.mozi.biz.groupphoto.DetailPhotoListManager
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.sdk.idl.MoziQueryUserImagesModel
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageDrawableRequest
import com.alibaba.doraemon.image.ImageMagician
import com.selrovel.protocol.media.MediaIdManager
import java.util.Date
import unnamed.CollectionUtils
import unnamed.ConfAssert
import unnamed.Dimens
import unnamed.GroupPhotoFooterHolder
import unnamed.GroupPhotoLoadMoreHolder
import unnamed.GroupPhotoTitleHolder
import unnamed.PhotoViewHolder
import unnamed.ResourceIds3
import unnamed.StringResources
import unnamed.StringUtils5
import unnamed.UserInfoLoader

class DetailContentGridAdapter(private val groupPhotoManager: GroupPhotoManager,
      private val resultManager: DetailPhotoListManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DetailPhotoListManager.OnResultUpdateListener {

    /**
     * Number of grid columns, set only by updateSpanCount. getCornerFlags reads it to work out the
     * row and column of each photo cell.
     */
    var spanCount: Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type numbers must match those returned by getItemViewType.
        return when (viewType) {
            1 -> {
                val contentView = inflater.inflate(ResourceIds3.LayoutResources.teleconf_item_group_photo_detail_conf_info, parent, false)
                GroupPhotoTitleHolder(contentView, groupPhotoManager)
            }
            2 -> {
                val contentView = inflater.inflate(ResourceIds3.LayoutResources.teleconf_item_group_photo_detail_photo, parent, false)
                PhotoViewHolder(contentView)
            }
            3 -> {
                GroupPhotoLoadMoreHolder(parent)
            }
            4 -> {
                GroupPhotoFooterHolder(parent)
            }
            else -> {
                throw NotImplementedError("GroupPhotoDetailContentGridAdapter.onCreateViewHolder: Coding error")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupPhotoTitleHolder -> {
                // groupPhotoInfo must already be set when the title row binds, or the !! throws.
                val title = groupPhotoManager.groupPhotoInfo!!.title ?: ""
                holder.title = title
                holder.titleInput.setText(title)
                // Puts the cursor at the end of the prefilled title.
                holder.titleInput.setSelection(title.length)
                val timestamp = groupPhotoManager.groupPhotoInfo!!.startTime
                if (timestamp == null) {
                    holder.timeView.visibility = View.GONE
                } else {
                    holder.timestamp = timestamp
                    holder.timeView.text = GroupPhotoTitleHolder.timeFormat.format(Date(timestamp))
                    holder.timeView.visibility = View.VISIBLE
                }
                val memberCount = groupPhotoManager.groupPhotoInfo!!.groupPhotoCount
                if (memberCount == null) {
                    holder.countView.visibility = View.GONE
                } else {
                    holder.memberCount = memberCount
                    holder.countView.text = StringResources.getString(ResourceIds3.StringIds.dt_conf_group_photo_member_count, memberCount.toString())
                    holder.countView.visibility = View.VISIBLE
                }
            }
            is PhotoViewHolder -> {
                // The title row takes position 0, so image indexes are shifted by one. An index
                // out of range gives null, and the cell falls back to a blank avatar and an empty
                // nick.
                val userImage = CollectionUtils.getOrNull(resultManager.userImageInfoList, position - 1)
                val uid = userImage?.uid
                val nick = userImage?.nick
                val imgMediaId = userImage?.mediaId
                // A uid that does not parse as a Long takes the same blank-avatar path as a
                // missing one.
                val userId = uid?.let { StringUtils5.toLongOrNull(it) }
                if (userId == null) {
                    holder.avatarView.showAvatar(null, null)
                    holder.nickView.text = nick ?: ""
                } else {
                    holder.userId = userId
                    val avatarUrl = MediaIdManager.convertToUrl(imgMediaId)
                    // When the media id cannot be turned into a URL, the avatar comes from the
                    // user profile, loaded asynchronously into this holder.
                    if (avatarUrl == null) {
                        UserInfoLoader.loadUserProfile(userId, PhotoViewHolder.UserProfileListener(holder, nick))
                    } else {
                        // Clearing first stops a recycled holder from showing the previous user's
                        // image while the new one loads.
                        holder.avatarView.setImageDrawable(null)
                        val imageMagician = Doraemon.getArtifact("IMAGE") as ImageMagician
                        imageMagician.setImageDrawable(holder.avatarView,
                              ImageDrawableRequest(avatarUrl, 0, null).apply {
                                  isClearDrawable = true
                                  isHugePic = true
                              })
                    }
                    holder.nickView.text = nick ?: ""
                }
                val (isLeftEdge, isTopEdge, isRightEdge, isBottomEdge) = getCornerFlags(position)
                // A corner is rounded only when the cell lies on both of its edges. For example,
                // with 3 columns and 5 photos, item 4 sits in the last row but not in the last
                // column, so the partial last row gets no bottom-right rounding.
                val cornerFlags = booleanArrayOf(isLeftEdge && isTopEdge, isRightEdge && isTopEdge, isLeftEdge && isBottomEdge, isRightEdge && isBottomEdge)
                val (topLeft, topRight, bottomLeft, bottomRight) = cornerFlags
                // Two radii per corner, clockwise from the top-left corner
                holder.frameLayout.cornerRadiusPx = (floatArrayOf(
                      if (topLeft) cornerRadius else 0f, if (topLeft) cornerRadius else 0f,
                      if (topRight) cornerRadius else 0f, if (topRight) cornerRadius else 0f,
                      if (bottomRight) cornerRadius else 0f, if (bottomRight) cornerRadius else 0f,
                      if (bottomLeft) cornerRadius else 0f, if (bottomLeft) cornerRadius else 0f))
            }
            is GroupPhotoLoadMoreHolder -> {
                // Nothing is requested until the manager has its group photo info.
                if (!resultManager.infoSet) return
                if (!resultManager.hasMore()) {
                    ConfAssert.assertTrue(false, "GroupPhotoResultManager.loadMore: no more")
                    return
                }
                // The flag stops a rebind of this row from sending a second request for the same
                // page.
                if (resultManager.loadingMore) {
                    // do nothing
                } else {
                    resultManager.loadingMore = true
                    val request = MoziQueryUserImagesModel()
                    request.requestId = RpcHelper.generateRequestIdV3()
                    request.conferenceId = resultManager.groupPhotoInfo!!.conferenceId
                    request.groupPhotoId = resultManager.groupPhotoInfo!!.groupPhotoId
                    // The token continues the listing from where the previous page ended.
                    request.nextToken = resultManager.nextToken
                    resultManager.appService.queryUserImages(request,
                          com.alibaba.android.teleconf.mozi.biz.groupphoto.DetailPhotoListManager.LoadMoreCallback(resultManager, request))
                }
            }
            is GroupPhotoFooterHolder -> {

            }
            else -> {
                throw NotImplementedError("Coding error")
            }
        }
    }

    override fun getItemCount(): Int {
        // Title row plus images plus the trailing load-more or footer row, so with no images there
        // are 2 items.
        return 1 + resultManager.getUserImageCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            // With no images, positions 0 and 1 are the title and the trailing row. Position 0
            // matches the first branch before the itemCount - 1 check.
            itemCount - 1 -> if (resultManager.hasMore()) 3 else 4
            else -> 2
        }
    }

    /**
     * Returns left, top, right and bottom edge flags. Rows that are not photos get all false.
     */
    fun getCornerFlags(position: Int): BooleanArray {
        return if (getItemViewType(position) != 2) {
            BooleanArray(4).also { it.fill(false) }
        } else {
            val itemPosition = position - 1
            // Uses the group photo count, not the loaded image count, so the bottom row is the
            // last row of the whole grid. It must be non-null here.
            val groupPhotoCount = resultManager.getGroupPhotoCount()!!
            val columnCount = spanCount
            // Ceiling division: 7 photos in 3 columns gives (7 + 2) / 3 - 1 = 2, so the third row
            // is the last.
            val lastRow = (groupPhotoCount + columnCount - 1) / columnCount - 1
            val row = itemPosition / columnCount
            val column = itemPosition % columnCount
            booleanArrayOf(column == 0, row == 0, column == columnCount - 1, row == lastRow)
        }
    }

    override fun onResultInserted(startIndex: Int, count: Int) {
        updateSpanCount()
        // Span count is updated before notifying so the inserted rows bind with the new column
        // count. startIndex counts images, which start after the title row.
        notifyItemRangeInserted(startIndex + 1, count)
    }

    private fun updateSpanCount() {
        val userImageCount = resultManager.getUserImageCount()
        // One image gives 1 column, 2 to 4 images give 2, and 0 or 5 and more give 3.
        spanCount = when {
            userImageCount == 1 -> 1
            userImageCount < 2 || userImageCount > 4 -> 3
            else -> 2
        }
        // Each possible value, 1, 2 or 3, divides 6.
        ConfAssert.assertTrue(6 % spanCount == 0, "Coding error")
    }

    override fun onResultCleared() {
        updateSpanCount()
        // The whole list is rebound because the column count, and with it every cell's corners,
        // may have changed.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Half the screen width, computed once when the companion is first used.
         */
        val columnWidth = Dimens.screenWidth / 2
        private val cornerRadius = Dimens.cornerRadius.toFloat()
    }
}
