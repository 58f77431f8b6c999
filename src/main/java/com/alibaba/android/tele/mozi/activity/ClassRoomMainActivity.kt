/*
 * Hosts a classroom conference screen driven by a TeleConfIntentAction that the companion's
 * createConf, joinConf or start puts in the launch intent. Each launch or new intent stores that
 * action and hands it to ClassRoomPresenter. The showRunning hook then swaps in a
 * ClassroomRunningFragment, which gets media arguments only for a create action. It then checks
 * microphone and camera access for the current session, reports the result to the presenter, and
 * turns the virtual background off. Lifecycle callbacks register this instance with the conf
 * activity provider and the screen state monitor, and back presses are held while a session is
 * running or incoming.
 */
package com.alibaba.android.tele.mozi.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.classroom.biz.page.running.ClassroomRunningFragment
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.mozisdk.bean.ConfActivityProvider
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService
import com.alibaba.android.teleconf.listeners.OnFragmentCallback
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction
import com.alibaba.android.teleconf.mozi.utils.ConfMediaPermissionUtils
import com.alibaba.android.teleconf.operation.ActivityPermissionChecker
import kotlin.jvm.JvmStatic
import unnamed.AppContextHolder
import unnamed.ClassRoomPresenter
import unnamed.ConfActivityProviderInitializer
import unnamed.ConfFlags
import unnamed.PermissionUtils
import unnamed.R
import unnamed.RunningArgs
import unnamed.ScreenStateMonitor
import unnamed.SessionManager
import unnamed.TeleLog

class ClassRoomMainActivity : DingtalkBaseActivity(), OnFragmentCallback {
    /**
     * Overwritten by every handleIntent and read later by showRunning to build the fragment
     * arguments.
     */
    private var teleConfIntentAction: TeleConfIntentAction? = null // 用户的 action
    var presenter = ClassRoomPresenter(this)
    val permissionChecker = ActivityPermissionChecker(this)
    /**
     * Set to null in onDestroy, so later resume or stop calls skip the monitor.
     */
    private var screenStateMonitor: ScreenStateMonitor? = ScreenStateMonitor.getInstance()
    private val confActivityProvider: ConfActivityProvider? by lazy(ConfActivityProviderInitializer())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is cleared again in onDestroy, so it points at this instance only while it
        // is alive.
        confActivityProvider?.setConfActivity(this)
        TeleLog.info(TAG, "onCreate: hashCode = [${hashCode()}]")
        // Keeps the screen on and lets the activity show over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(R.layout.classroom_activity_tele_video_conf_mozi)
        // start adds CLEAR_TOP, so a running instance can also get a new action through
        // onNewIntent, which goes through this same path.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        TeleLog.info(TAG, "ClassRoomMainActivity onNewIntent ${hashCode()}")
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Uses the key that start writes; with no such extra the presenter receives null.
        teleConfIntentAction = intent.getParcelableExtra(PAVO2_TEL_CONF_ACTION)
        presenter.handleAction(teleConfIntentAction)
    }

    fun hasMediaPermissions(): Boolean {
        return PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                && PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
    }

    /**
     * With a null session nothing happens, and the presenter hears neither grant nor denial.
     */
    fun checkPermissionsAndStart(session: IConfSession?) {
        if (session == null) {
            return
        }
        val isMediaPermissionOpt = ConfFlags.isMediaPermissionOpt()
        if (isMediaPermissionOpt) {
            ConfMediaPermissionUtils.requestMediaPermission(this, session, true, object : ConfMediaPermissionUtils.PermissionCallback {
                override fun onPermissionGranted() {
                    presenter.onPermissionGranted()
                }

                override fun onPermissionDenied() {
                    presenter.onPermissionDenied()
                }
            })
        } else {
            // Both permissions already held, so no prompt is shown.
            if (hasMediaPermissions()) {
                presenter.onPermissionGranted()
                return
            }
            permissionChecker.addPermission(Manifest.permission.RECORD_AUDIO, true, AppContextHolder.getInstance().context.getString(R.string.and_conf_voip_record_permission_warn_tip))
            permissionChecker.addPermission(Manifest.permission.CAMERA, false, AppContextHolder.getInstance().context.getString(R.string.and_conf_camera_permission_warn_tip))
            // The granted list is ignored and both permissions are checked again, so granting the
            // microphone alone still reports denial.
            permissionChecker.checkPermissions { grantedPermissions ->
                if (hasMediaPermissions()) {
                    presenter.onPermissionGranted()
                } else {
                    presenter.onPermissionDenied()
                }
            }
        }
    }

    override fun showRunning() {
        TeleLog.info(TAG, "ClassRoomMainActivity showRunning ${hashCode()}")
        // Only a createConf launch carries media fields; a join launch leaves the fragment without
        // arguments.
        val runningArgs =
            if (teleConfIntentAction?.createConfIntent != null) {
                RunningArgs(
                    teleConfIntentAction?.createConfIntent?.mediaId,
                    teleConfIntentAction?.createConfIntent?.spaceId,
                    teleConfIntentAction?.createConfIntent?.fileId,
                    teleConfIntentAction?.createConfIntent?.mediaFileType
                )
            } else {
                null
            }
        showFragment(ClassroomRunningFragment().apply {
            if (runningArgs != null) {
                arguments = Bundle().apply {
                    // Values come straight from the create intent and may be null.
                    putString(
                        "media_id",
                        runningArgs.mediaId
                    )
                    putString("sid", runningArgs.spaceId)
                    putString(
                        "file_id",
                        runningArgs.fileId
                    )
                    putString(
                        "file_type",
                        runningArgs.fileType
                    )
                }
            }
        })
        // Runs after the fragment swap is queued; both calls use the session current at this
        // moment.
        checkPermissionsAndStart(SessionManager.currentSession())

        disableVirtualBackground(SessionManager.currentSession())
    }


    /**
     * The replacement is not added to the back stack, and commitAllowingStateLoss avoids an
     * exception when state is already saved.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.tele_video_fragment_host, fragment)
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val childFragmentManager = supportFragmentManager

        // Fragments pushed on the back stack are popped first.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return
        }

        val session = SessionManager.currentSession()
        // Leaves only when there is no session or it is in another state, for example ended; a
        // Running or Incoming session makes back do nothing.
        val isValid = session?.state == IConfSession.ConfState.Running || session?.state == IConfSession.ConfState.Incoming
        if (session == null || !isValid) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        TeleLog.info(TAG, "ClassRoomMainActivity onResume ${hashCode()}")
        // hashCode identifies this instance to the monitor; onStop reports the same key.
        screenStateMonitor?.onActivityResumed(hashCode())
    }

    override fun onPause() {
        super.onPause()
        TeleLog.info(TAG, "ClassRoomMainActivity onPause ${hashCode()}")
    }

    override fun onStart() {
        super.onStart()
        TeleLog.info(TAG, "ClassRoomMainActivity onStart ${hashCode()}")
    }

    override fun onStop() {
        super.onStop()
        TeleLog.info(TAG, "ClassRoomMainActivity onStop ${hashCode()}")
        screenStateMonitor?.onActivityStopped(hashCode())
    }

    override fun onDestroy() {
        // The provider, the permission tip dialog and the monitor are released before the base
        // teardown.
        confActivityProvider?.setConfActivity(null)
        permissionChecker.tipDialog?.builder?.dismiss()
        screenStateMonitor = null
        super.onDestroy()
        TeleLog.info(TAG, "ClassRoomMainActivity onDestroy ${hashCode()}")
    }

    override fun isFixedOrientation(): Boolean {
        return true
    }

    override fun isSkipPage(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "ClassRoomMainActivity"
        private const val PAVO2_TEL_CONF_ACTION = "conf-action"

        @JvmStatic
        fun createConf(context: Context?, createConfIntent: CreateConfIntent?) {
            TeleLog.info(TAG, "createConf: context = [$context], createConfIntent = [$createConfIntent]")
            val teleConfIntentAction = TeleConfIntentAction()
            teleConfIntentAction.createConfIntent = createConfIntent
            start(context, teleConfIntentAction)
        }

        @JvmStatic
        fun joinConf(context: Context?, joinConfIntent: JoinConfIntent?) {
            TeleLog.info(TAG, "joinConf called with: context = [$context], joinConfIntent = [$joinConfIntent]")
            val action = TeleConfIntentAction()
            action.joinConfIntent = joinConfIntent
            start(context, action)
        }

        @JvmStatic
        fun start(context: Context?, intentAction: TeleConfIntentAction?) {
            TeleLog.info(TAG, "start: intentAction = [$intentAction]")
            // With no context the launch is only logged and dropped.
            if (context == null) {
                TeleLog.info(TAG, "start: context null")
                return
            }
            val intent = Intent(context, ClassRoomMainActivity::class.java)
            intent.putExtra(PAVO2_TEL_CONF_ACTION, intentAction)
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // CLEAR_TOP brings an existing instance forward, which then gets the new action
            // through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun disableVirtualBackground(session: IConfSession?) {
            // A null session or a session without this API leaves the virtual background as it is.
            val virtualBackgroundService = session?.getAPI(VirtualBackgroundService::class.java)
            if (virtualBackgroundService != null) {
                virtualBackgroundService.setVirtualBgEnable(false)
            }
        }
    }
}
