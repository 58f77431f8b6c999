/*
 * Lets a process end itself on broadcast. The reboot action kills the current process at once, but
 * only when its positive app-uid extra matches this application's uid. The exit action kills it 10
 * seconds later when the app is in background, the process name is tools or MAIN, and the optional
 * interceptor does not block it. MainRebootDefaultInterrupter blocks exit of MAIN unless the
 * package matches, the push process is alive, LWP reports idle and no audio is playing or
 * recording.
 */
package com.alibaba.android.dingtalkbase.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.doraemon.utils.CommonUtils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.multiprocess.MultiLWP;

import unnamed.RebootUtils;
import unnamed.StringUtils;
import unnamed.MainThreadHandler;

/**
 * <p>
 * 进程重启/退出通知接收器：收到重启通知时立即杀掉当前进程，收到退出通知且在后台时延迟杀掉当前进程
 * </p>
 */
public class DDProcessRebootReceiver extends BroadcastReceiver implements DDProcess {

    /**
     * 进程名
     */
    private String processName;

    /**
     * 拦截器
     */
    private RebootInterceptor interceptor;

    /**
     * 主进程重启默认拦截器
     */
    public static class MainRebootDefaultInterrupter implements RebootInterceptor {

        /**
         * 是否拦截此次进程退出
         */
        private boolean interruptFlag = false;

        /**
         * context
         */
        private Context context;

        /**
         * 构造函数 - 主要为拦截器提供依赖
         * 
         * @param context context
         */
        public MainRebootDefaultInterrupter(Context context) {
            this.context = context;
        }

        @Override
        public boolean interceptReboot(String processName) {
            // Only the MAIN name, in any case, is considered; every other name returns false, so
            // its exit goes ahead.
            boolean interceptFlag = "MAIN".equalsIgnoreCase(processName);
            // 如果是主进程的调用
            if (interceptFlag) {
                // 包名匹配且推送进程存活、长连接空闲时才可能放行
                boolean pushConnectedLwp = "com.alibaba.android.rimet".equals(context.getPackageName())
                        && MultiLWP.isPushProcessAlive(context) && LWP.isIdle();
                // For MAIN the exit stays blocked unless all three checks pass.
                if (pushConnectedLwp) {
                    // 是否正在播放或录制音频
                    boolean audioBusy = false;
                    // Either audio artifact may be absent, and a null one counts as not busy. The
                    // second is checked only when the first is idle.
                    AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
                    if (audioMagician != null) {
                        audioBusy = audioMagician.isPlaying() || audioMagician.isRecording();
                    }
                    if (!audioBusy) {
                        AudioMagicianEx audioMagicianEx = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
                        if (audioMagicianEx != null) {
                            audioBusy = audioMagicianEx.isPlaying() || audioMagicianEx.isRecording();
                        }
                    }
                    // From here the exit is blocked exactly while audio plays or records.
                    interceptFlag = audioBusy;
                }
            }
            return interceptFlag;
        }

    }

    /**
     * 构造函数 - 进程名和拦截器为接收器提供依赖
     * 
     * @param processName 进程名
     * @param interceptor 拦截器
     */
    public DDProcessRebootReceiver(String processName, RebootInterceptor interceptor) {
        this.processName = processName;
        this.interceptor = interceptor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A process named reboot skips this branch, then fails the exit-action test below and
            // returns.
            if ("com.alibaba.android.rimet.reboot.PROCESS_REBOOT".equals(action) && !"reboot".equals(this.processName)) {
                // 如果是指定uid需要重启进程
                int targetUid = intent.getIntExtra("app-uid", 0);
                // A missing extra reads as 0 and never matches, because the uid must be positive.
                if (targetUid > 0 && targetUid == CommonUtils.getApplicationUid(context)) {
                    RebootUtils.log(StringUtils.concat("Process ", this.processName, " exit"), false);
                    Process.killProcess(Process.myPid());
                }
                // The reboot action always ends handling here, whether or not the uid matched.
                return;
            }
            // Exit goes further only for the tools and MAIN processes while the app is in
            // background; any other action or process name returns.
            if (!"com.alibaba.android.rimet.reboot.PROCESS_EXIT".equals(action) || (!"tools".equals(this.processName) && !"MAIN".equalsIgnoreCase(this.processName)) || !AppUtil.isAppBackgroundCompat()) {
                return;
            } else if (this.interceptor == null || !this.interceptor.interceptReboot(this.processName)) {
                // 进程在后台时延迟10s退出
                RebootUtils.log(StringUtils.concat(this.processName, " is background and exit after 10s"), false);
                // The kill is posted to the main thread with a 10000 ms delay rather than run
                // inside onReceive.
                MainThreadHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 10000);
                return;
            } else {
                RebootUtils.log(StringUtils.concat(this.processName, " reboot is intercepted"), false);
                return;
            }
        }
    }

}
