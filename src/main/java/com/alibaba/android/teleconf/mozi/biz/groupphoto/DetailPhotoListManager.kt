/*
 * Keeps a paged list of user images for one group photo and tells a listener which ranges were
 * inserted and when the list was cleared. initGroupPhotoInfo binds the manager to one photo until
 * reset. LoadMoreCallback receives each page, appends its images, stores the next token and
 * reports the inserted range. A response is dropped unless its request matches the conference and
 * photo that are bound at the moment it arrives.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto

import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoAppI
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel
import com.alibaba.android.teleconf.sdk.idl.MoziQueryUserImagesModel
import com.alibaba.android.teleconf.sdk.idl.MoziQueryUserImagesResultModel
import com.alibaba.android.teleconf.sdk.idl.MoziUserImageModel
import unnamed.DoraemonLogger
import unnamed.LoadCallback
import unnamed.ServiceFactory

/**
 * The listener passed here is kept in resultListener, which gets every insertion and clear.
 */
class DetailPhotoListManager constructor(onResultUpdateListeners: DetailPhotoListManager.OnResultUpdateListener) {
    /**
     * This is null both before the first page and after the last one, so hasMore also checks
     * firstPageLoaded to tell the two apart.
     */
    var nextToken: String? = null
    var infoSet: Boolean = false
    var groupPhotoInfo: MoziGroupPhotoInfoModel? = null
    var loadingMore: Boolean = false
    private var firstPageLoaded: Boolean = false
    private val resultListener: OnResultUpdateListener
    val userImageInfoList: MutableList<MoziUserImageModel> by lazy {
        mutableListOf<MoziUserImageModel>()
    }

    val appService: MoziGroupPhotoAppI = ServiceFactory.get(MoziGroupPhotoAppI::class.java)

    init {
        this.resultListener = onResultUpdateListeners
    }

    companion object

    fun initGroupPhotoInfo(groupPhotoInfo: MoziGroupPhotoInfoModel) {
        // Only the first call after construction or reset takes effect; later calls are ignored,
        // even with a different photo.
        if (!this.infoSet) {
            this.infoSet = true
            this.groupPhotoInfo = groupPhotoInfo
        }
    }

    fun hasMore(): Boolean {
        // Before any page has loaded this is true; after a page whose nextToken is null it is
        // false.
        return !firstPageLoaded || nextToken != null
    }

    fun getGroupPhotoCount(): Int? = groupPhotoInfo?.groupPhotoCount

    fun getUserImageCount(): Int = userImageInfoList.size

    fun reset() {
        this.infoSet = false
        this.groupPhotoInfo = null
        this.firstPageLoaded = false
        this.nextToken = null
        this.loadingMore = false
        userImageInfoList.clear()
        // The listener is notified even when the list was already empty.
        this.resultListener.onResultCleared()
    }

    interface OnResultUpdateListener {
        fun onResultInserted(startIndex: Int, count: Int)
        fun onResultCleared()
    }

    /**
     * The request is kept so its ids can be compared with the manager's bound photo when the
     * response arrives.
     */
    class LoadMoreCallback constructor(
        private val manager: DetailPhotoListManager,
        private val request: MoziQueryUserImagesModel
    ) : LoadCallback<Any>() {

        override fun onLoadSuccess(arg: Any?) {
            val result: MoziQueryUserImagesResultModel = arg as MoziQueryUserImagesResultModel

            // Ignore results that belong to another conference or group photo
            if (!this.manager.infoSet
                || request.conferenceId != this.manager.groupPhotoInfo!!.conferenceId
                || request.groupPhotoId != this.manager.groupPhotoInfo!!.groupPhotoId
            ) {
                return
            }

            // loadingMore is cleared only for responses that pass the check, so a stale response
            // leaves the flag untouched.
            this.manager.loadingMore = false

            // A response without totalCount or a list is only logged: the token and
            // firstPageLoaded stay as they were.
            if (result.totalCount != null && result.userImageList != null) {
                // Null entries are removed before counting, so the reported range matches what is
                // added to the list.
                val moreImages: List<MoziUserImageModel> = result.userImageList.filterNotNull()
                this.manager.userImageInfoList.addAll(moreImages)
                this.manager.firstPageLoaded = true
                this.manager.nextToken = result.nextToken

                if (!moreImages.isEmpty()) {
                    // If the list held 20 images and 10 arrive, the listener gets (20, 10). An
                    // empty page still updates the token, but it sends no notification.
                    manager.resultListener.onResultInserted(manager.userImageInfoList.size - moreImages.size, moreImages.size)
                }
            } else {
                DoraemonLogger.logIfNotEmpty("GroupPhotoResultManager", "GroupPhotoResultManager.loadMore: result = null")
            }
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            if (!manager.infoSet
                || request.conferenceId != manager.groupPhotoInfo!!.conferenceId
                || request.groupPhotoId != manager.groupPhotoInfo!!.groupPhotoId
            ) {
                return
            }

            manager.loadingMore = false
            DoraemonLogger.logIfNotEmpty(
                "GroupPhotoResultManager", "GroupPhotoResultManager.loadMore: " +
                        "code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
            )
        }
    }
}
