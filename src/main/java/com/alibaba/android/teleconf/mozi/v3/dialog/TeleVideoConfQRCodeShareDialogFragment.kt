/*
 * Shows a conference invitation as a bottom-sheet dialog: a card with the title, an optional
 * schedule and a QR code for the meeting link, which the user can save to storage or share as an
 * image. The outer dialog only configures the sheet and creates a QRShareFragment, passing on its
 * own arguments. That fragment reads a ShareInfoData parcel from those arguments, fills in the
 * card, and encodes the link on a background thread before posting the QR bitmap back to the main
 * thread. Save and share both draw the laid-out card into one cached bitmap. After a save
 * succeeds, its URI is kept so that pressing save again only repeats the success toast.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.zxing.CodeEncoder
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.fragment.IDialogFragmentControl
import com.alibaba.dingtalk.sharebase.ShareReverseInterface
import com.alibaba.dingtalk.sharebase.model.ShareTitleInfoModel
import com.alibaba.doraemon.utils.StringUtils
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import unnamed.ActivityUtils as ActivityUtils2
import unnamed.BottomSheetUtils
import unnamed.ErrorInfo2
import unnamed.EventTracker2
import unnamed.FloatPermissionUtils
import unnamed.ImageSaver
import unnamed.Logger3
import unnamed.ResourceIds3
import unnamed.ResourceUtils
import unnamed.ShareParams
import unnamed.ThreadUtils
import unnamed.TimeFormatUtils
import unnamed.ToastHelper
import unnamed.ViewUtils

class TeleVideoConfQRCodeShareDialogFragment : AbstractBottomSheetDialogContainerFragment() {

    companion object {
        /**
         * Log tag shared by the nested fragment's log calls.
         */
        private const val TAG = "TeleVideoConfQRCodeShareDialogFragment"
    }

    /**
     * Content of the sheet. Its views are bound once in onCreateView, and the save and share
     * handlers depend on the card view having been laid out with a non-zero size.
     */
    class QRShareFragment : DingtalkBaseFragment(), View.OnClickListener {

        /**
         * Set only when the arguments carry a ShareInfoData; the share handler reads the title and
         * room code from it.
         */
        private var shareInfo: ShareInfoData? = null
        private var cardView: View? = null
        private var qrImageView: ImageView? = null
        private var saveButton: View? = null
        private var shareButton: View? = null
        private var loadingView: View? = null
        /**
         * Pending QR encode job, kept so it can be cancelled when a new encode starts or the view
         * is destroyed.
         */
        private var encodeTask: ScheduledFuture<*>? = null

        override fun getLayoutResId(): Int =
            ResourceIds3.LayoutResources.fragment_conf_qrcode_share

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return super.onCreateView(inflater, container, savedInstanceState)?.apply {
                // When the "key_share_info" entry is missing, bindViews returns at once and leaves
                // every view unbound, so no QR code is ever generated.
                val shareInfo = arguments?.getParcelable<ShareInfoData>("key_share_info")
                bindViews(this, shareInfo)
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Cancels an encode that has not yet finished, so it does not post a bitmap to views
            // that are gone; showQrCode also checks isFragmentInvalid for a result that is already
            // queued.
            encodeTask?.cancel(true)
            encodeTask = null
        }

        /**
         * Fills the card from the share info and, when there is a link, starts the asynchronous QR
         * encode. The save and share buttons are enabled only later, in showQrCode, once a bitmap
         * has arrived.
         */
        private fun bindViews(view: View, shareInfo: ShareInfoData?) {
            if (shareInfo == null) {
                return
            }
            this.shareInfo = shareInfo
            view.findViewById<View?>(ResourceIds3.IdResources.conf_qrcode_close)
                ?.setOnClickListener(this)
            view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_title)
                ?.setText(shareInfo.confTitle)
            view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_footer)
                ?.setText(view.context.resources.getString(
                    ResourceIds3.StringIds.dt_conf_qrcode_join_tips,
                    ResourceUtils.getString(ResourceIds3.StringIds.app_name)
                ))
            shareButton = view.findViewById<View?>(ResourceIds3.IdResources.conf_qrcode_share)
                ?.also { it.setOnClickListener(this) }
            saveButton = view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_save_btn)
                ?.also { it.setOnClickListener(this) }
            cardView = view.findViewById(ResourceIds3.IdResources.conf_qrcode_card)
            qrImageView = view.findViewById(ResourceIds3.IdResources.conf_qrcode_image)
            loadingView = view.findViewById(ResourceIds3.IdResources.conf_qrcode_loading)
            // 会议排期
            if (shareInfo.isReservedConf && shareInfo.scheduleStartTime > 0
                && shareInfo.scheduleEndTime > shareInfo.scheduleStartTime)
            {
                view.findViewById<View?>(ResourceIds3.IdResources.conf_qrcode_reserved_panel)
                    ?.also { BottomSheetUtils.setVisible(it, true) }
                view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_start_time)
                    ?.setText(TimeFormatUtils.formatTime(shareInfo.scheduleStartTime))
                view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_end_time)
                    ?.setText(TimeFormatUtils.formatTime(shareInfo.scheduleEndTime))
                view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_start_date)
                    ?.setText(TimeFormatUtils.formatDate(shareInfo.scheduleStartTime))
                view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_end_date)
                    ?.setText(TimeFormatUtils.formatDate(shareInfo.scheduleEndTime))
                view.findViewById<TextView?>(ResourceIds3.IdResources.conf_qrcode_duration)
                    ?.setText(TimeFormatUtils.formatDuration(shareInfo.scheduleEndTime - shareInfo.scheduleStartTime))
            }
            // 会议链接
            val confLink = shareInfo.confLink
            if (!confLink.isNullOrEmpty()) {
                // Without an image view there is nowhere to show the code, so the encode is
                // skipped and the loading view is never shown.
                val imageView = qrImageView ?: return
                // A fresh cache makes sure a card bitmap or saved URI from an earlier binding is
                // not reused for this content.
                cardCache = CardCache()
                encodeTask?.cancel(true)
                loadingView?.also { BottomSheetUtils.setVisible(it, true) }
                val options = CodeEncoder.QrOptions().also {
                    it.correctLevel = CodeEncoder.CorrectLevel.H
                    // The QR size is taken from the width in the image view's layout params, not
                    // from a measured width, because the view may not be laid out yet.
                    it.size = imageView.layoutParams.width
                }
                // Encoding runs off the main thread with zero delay; its result, which may be
                // null, is handed back to the main thread for showQrCode.
                encodeTask = ThreadUtils.schedule(Runnable {
                    val bitmap = CodeEncoder.createQrCode(confLink, options)
                    ThreadUtils.runOnMainThread(Runnable { showQrCode(bitmap) })
                }, 0L, TimeUnit.MILLISECONDS)
            }
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                ResourceIds3.IdResources.conf_qrcode_close -> {
                    (this.parentFragment as? IDialogFragmentControl)?.dismissDialogFragment()
                }

                ResourceIds3.IdResources.conf_qrcode_share -> {
                    // The activity is checked before the fast-click guard, so an invalid activity
                    // is logged even when taps come in quick succession.
                    if (!ActivityUtils2.isValid(activity)) {
                        Logger3.log(TAG, "share pic, but activity invalid")
                        return
                    }
                    if (ViewUtils.isFastClick()) {
                        return
                    }
                    val bitmap = createCardBitmap()
                    if (bitmap == null) {
                        Logger3.log(TAG, "share pic, but card bitmap invalid")
                        ActivityUtils2.showToast(ResourceIds3.StringIds.and_share_fail)
                        return
                    }
                    EventTracker2.track("conf_share_qrcode_pic")
                    val params = ShareParams().apply {
                        isImageShare = true
                        this.bitmap = bitmap
                        titleInfo = ShareTitleInfoModel().also { titleInfo ->
                            titleInfo.title = shareInfo?.confTitle
                            // The subtitle joins the invite-ticket label, ": " and the room code,
                            // for example "<label>: 123456".
                            titleInfo.subTitle = StringUtils.getAppendString(
                                ResourceUtils.getString(ResourceIds3.StringIds.dt_conf_invite_ticket),
                                ": ",
                                shareInfo?.confRoomCode
                            )
                            titleInfo.icon = ResourceIds3.DrawableResources.mozi_conf_share_icon
                        }
                        allowSave = true
                        allowShare = true
                    }
                    ShareReverseInterface.getInterfaceImpl().shareNativeImageWithSave(activity, params)
                }

                ResourceIds3.IdResources.conf_qrcode_save_btn -> {
                    // A card that has already been saved is not written again; only the success
                    // toast is shown.
                    if (cardCache.savedUri != null) {
                        ActivityUtils2.showToast(ResourceIds3.StringIds.dt_conf_qrcode_save_photo_success)
                        return
                    }
                    if (cardView == null) {
                        ActivityUtils2.showToast(ResourceIds3.StringIds.dt_conf_qrcode_save_photo_failed)
                        Logger3.log(TAG, "save pic, but no qr code")
                        return
                    }
                    if (ViewUtils.isFastClick()) {
                        return
                    }
                    val bitmap = createCardBitmap()
                    if (bitmap == null) {
                        Logger3.log(TAG, "save pic, but card bitmap invalid")
                        ActivityUtils2.showToast(ResourceIds3.StringIds.dt_conf_qrcode_save_photo_failed)
                        return
                    }
                    EventTracker2.track("conf_save_qrcode_pic")
                    (activity as? DingtalkBaseActivity)?.showLoadingDialog()
                    // Shared end of the save flow. Both outcomes dismiss the loading dialog. The
                    // URI is cached, and success is shown, only when the saver returns a non-null
                    // URI; a null URI just closes the dialog with no toast.
                    val callback = object : DDCallback<Any> {
                        override fun onSuccess(arg: Any?) {
                            val uri = arg as Uri?
                            (activity as? DingtalkBaseActivity)?.dismissLoadingDialog()
                            if (uri != null) {
                                cardCache.savedUri = uri
                                ToastHelper.show(
                                    context,
                                    ResourceUtils.getString(ResourceIds3.StringIds.dt_conf_qrcode_save_photo_success))
                            }
                        }
                        override fun onFail(ei: ErrorInfo2) {
                            (activity as? DingtalkBaseActivity)?.dismissLoadingDialog()
                            ActivityUtils2.showToast(ResourceIds3.StringIds.dt_conf_qrcode_save_photo_failed)
                        }
                    }
                    if (!ActivityUtils2.isValid(activity)) {
                        Logger3.log(TAG, "save pic, but activity invalid")
                        callback.onFail(ErrorInfo2.create("Activity invalid"))
                        return
                    }
                    // The image is written as PNG only after storage permission is granted; a
                    // refusal is reported through the same failure callback.
                    FloatPermissionUtils.checkStoragePermission(
                        activity,
                        object : PermissionCheckUtil.OnPermissionCheckListener {
                            override fun onPermissionGranted(granted: Boolean) {
                                if (granted) {
                                    ImageSaver.saveImage(context, bitmap, Bitmap.CompressFormat.PNG,
                                        object : DDCallback<Any> {
                                            override fun onSuccess(arg: Any?) {
                                                val uri = arg as Uri?
                                                Logger3.logFormat(
                                                    TAG,
                                                    "save pic success: %s",
                                                    uri
                                                )
                                                callback.onSuccess(uri)
                                            }

                                            override fun onFail(ei: ErrorInfo2) {
                                                Logger3.logFormat(
                                                    TAG,
                                                    "save pic failed: %s",
                                                    ErrorInfo2.describe(ei)
                                                )
                                                callback.onFail(ei)
                                            }
                                        })
                                } else {
                                    Logger3.log(TAG, "save pic failed: not grant storage permission")
                                    callback.onFail(ErrorInfo2.create("No storage permission"))
                                }
                            }
                        }
                    )
                }
            }
        }

        /**
         * Returns the cached card image when it still exists and has not been recycled. Otherwise
         * it draws the card view into an ARGB_8888 bitmap of the same size: a 600×900 card gives a
         * 600×900 bitmap. A card that is missing or not yet laid out, with width or height 0,
         * gives null. The result is cached so that save and share use the same image.
         */
        private fun createCardBitmap(): Bitmap? {
            val cached = cardCache.bitmap
            if (cached != null && !cached.isRecycled) {
                return cached
            }
            val card = cardView
            val cardWidth = card?.width ?: 0
            val cardHeight = card?.height ?: 0
            if (card == null || cardWidth <= 0 || cardHeight <= 0) {
                Logger3.log(TAG, "create card bitmap, but card size invalid")
                return null
            }
            val bitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            card.draw(canvas)
            cardCache.bitmap = bitmap
            return bitmap
        }

        /**
         * Replaced in bindViews; both the bitmap and the URI start out null.
         */
        private var cardCache = CardCache()

        /**
         * Holds the rendered card and the URI it was saved to, so repeated saves and shares need
         * not redraw or rewrite it.
         */
        class CardCache {
            var bitmap: Bitmap? = null
            var savedUri: Uri? = null
        }

        /**
         * Runs on the main thread after the encode. On success it shows the code, hides the
         * loading view and enables save and share. On failure the loading view stays visible and
         * only a toast is shown.
         */
        private fun showQrCode(bitmap: Bitmap?) {
            val imageView = qrImageView ?: return
            if (isFragmentInvalid()) {
                return
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                imageView.visibility = View.VISIBLE
                loadingView?.also { BottomSheetUtils.setVisible(it, false) }
                saveButton?.isEnabled = true
                shareButton?.isEnabled = true
            } else {
                ActivityUtils2.showToast(ResourceIds3.StringIds.dt_conf_virtual_load_failed)
            }
        }
    }

    override fun createContentFragment(): Fragment {
        return QRShareFragment().apply {
            // The child reuses the container's arguments unchanged, so the "key_share_info" parcel
            // set on the dialog reaches QRShareFragment.onCreateView.
            arguments = this@TeleVideoConfQRCodeShareDialogFragment.arguments
        }
    }

    override fun shouldFixDialogWindow(): Boolean = true

    override fun isFullScreenDialog(): Boolean = false

    override fun fixLegacyOrientationBug(): Int = 2

    /**
     * Parcelable payload for the card. A zero start time, or an end time no later than the start,
     * hides the schedule panel.
     */
    data class ShareInfoData(
        val confLink: String?,
        val scheduleStartTime: Long,
        val scheduleEndTime: Long,
        val confRoomCode: String?,
        val confTitle: String?,
        val isReservedConf: Boolean
    ) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them: string, two longs, two
         * strings, then a byte. Changing one side without the other would shift every field that
         * follows.
         */
        constructor(input: Parcel) : this(
            input.readString(),
            input.readLong(),
            input.readLong(),
            input.readString(),
            input.readString(),
            input.readByte() == 1.toByte()
        )

        /**
         * From the running page's share info (link, share title and text, room code, topic, start
         * time as text): the card shows the topic and room code; the page knows no schedule.
         */
        constructor(
            confLink: String?, shareTitle: String?, shareDesc: String?, confRoomCode: String?,
            confTopic: String?, confTime: String?
        ) : this(confLink, 0L, 0L, confRoomCode, confTopic, false)

        override fun describeContents(): Int = 0

        /**
         * A null parcel is ignored and nothing is written.
         */
        override fun writeToParcel(output: Parcel?, flags: Int) {
            output?.also {
                it.writeString(confLink)
                it.writeLong(scheduleStartTime)
                it.writeLong(scheduleEndTime)
                it.writeString(confRoomCode)
                it.writeString(confTitle)
                it.writeByte(if (isReservedConf) 1.toByte() else 0.toByte())
            }
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when it rebuilds a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<ShareInfoData> {
            override fun createFromParcel(source: Parcel): ShareInfoData = ShareInfoData(source)

            /**
             * Returns an array of the requested size with every slot null, as Parcelable.Creator
             * expects.
             */
            override fun newArray(size: Int): Array<ShareInfoData?> = arrayOfNulls(size)
        }
    }
}
