/*
 * Crash reporter active while HomeSwitches.isHealthOpenVipUserEnabled is on. It uploads the crash
 * file with temporary auth, then sends a dd_crash alarm through MainModuleInterface. The alarm
 * data is built the same way on upload success and on failure: app, device, crash SDK and user
 * fields are each joined into bracketed text. Only crashDetail differs, holding the HTTP URL of
 * the uploaded media on success and empty brackets on failure. reporterException returns true once
 * the upload is handed to UploadServiceDelegate, whatever the upload's outcome.
 */
package unnamed;

import android.content.Context;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.health.open.monitor.crash.CrashInfo;
import com.alibaba.doraemon.health.open.reporter.IMonitorReporter;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.LinkedHashMap;

@RegisterPlugin("health_crash_vipReporter")
public class VipCrashReporter implements IMonitorReporter {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isInMonitorRange(Object object) {
        return HomeSwitches.isHealthOpenVipUserEnabled();
    }

    @Override
    public boolean reporterException(final Object object) {
        final CrashInfo crashInfo = (CrashInfo)object;
        final UploadParams uploadParams = new UploadParams();
        // Uploads the file at the crash's local path, so the crash text itself is never read here.
        uploadParams.filePath = crashInfo.mFileLocalPath;
        uploadParams.bizType = "healthOpenCrash";
        uploadParams.setAuthType(UploadParams.AuthType.TEMP_AUTH);
        uploadParams.expireTime = 2880;
        final UploadListener uploadListener = new UploadListener() {
            public void onProgress(final long n, final long n2, final int n3) {
            }

            public void onSuccess(final Object o) {
                final UploadResult2 uploadResult2 = (UploadResult2)o;
                String transferToHttpUrl = "";
                // If the media id cannot be converted, the URL stays empty, and the alarm still
                // goes out with [] as crashDetail.
                try {
                    transferToHttpUrl = MediaIdManager.transferToHttpUrl(uploadResult2.mediaId);
                }
                catch (Throwable t) {
                }

                // Insertion order is kept, so the alarm fields always appear as appInfo,
                // deviceInfo, crashSDKInfo, userInfo and crashDetail.
                final LinkedHashMap linkedHashMap = new LinkedHashMap<String, String>();
                linkedHashMap.put("appInfo", joinBracketed(crashInfo.mAppId, crashInfo.mAppKey, crashInfo.mAppVersion, crashInfo.mChannel));
                linkedHashMap.put("deviceInfo", joinBracketed(crashInfo.mDeviceModel, crashInfo.mBrand, crashInfo.mUTDid));
                linkedHashMap.put("crashSDKInfo", joinBracketed(crashInfo.mCrashSDKName, crashInfo.mCrashSDKVersion));
                linkedHashMap.put("userInfo", joinBracketed(crashInfo.mUserNick));
                linkedHashMap.put("crashDetail", joinBracketed(transferToHttpUrl));
                final AlarmMessage alarmMessage = new AlarmMessage("dd_crash", 2021080622);
                alarmMessage.data = linkedHashMap;
                MainModuleInterface.getInstance().sendAlarm(alarmMessage, StringDecoder.decode("RmXd3mYZFdp4XF6DS8TjNJadA68uUsQ4eAV48QDeR5qWq2F3zVUx+4b/QD1hAbrwjIjhaw5s0Rx2\nM6M0ocYheJeu/se3yhRZBolMlVQud1SQUKwRQlxUO5z/fRyKm2sXSU5s0s8sm9lgvWKJXuQR8Lzy\nrPTUr11O2qrwXha4UJjb61Sb5Myd4vSisFMKpjS8\n"), 1);
            }

            public void onException(final int n, final String s) {
                // On failure, the upload's code and message are not put in the alarm, and
                // crashDetail is just [].
                final LinkedHashMap linkedHashMap = new LinkedHashMap<String, String>();
                linkedHashMap.put("appInfo", joinBracketed(crashInfo.mAppId, crashInfo.mAppKey, crashInfo.mAppVersion, crashInfo.mChannel));
                linkedHashMap.put("deviceInfo", joinBracketed(crashInfo.mDeviceModel, crashInfo.mBrand, crashInfo.mUTDid));
                linkedHashMap.put("crashSDKInfo", joinBracketed(crashInfo.mCrashSDKName, crashInfo.mCrashSDKVersion));
                linkedHashMap.put("userInfo", joinBracketed(crashInfo.mUserNick));
                linkedHashMap.put("crashDetail", joinBracketed(""));
                final AlarmMessage alarmMessage = new AlarmMessage("dd_crash", 2021080622);
                alarmMessage.data = linkedHashMap;
                MainModuleInterface.getInstance().sendAlarm(alarmMessage, StringDecoder.decode("RmXd3mYZFdp4XF6DS8TjNJadA68uUsQ4eAV48QDeR5qWq2F3zVUx+4b/QD1hAbrwjIjhaw5s0Rx2\nM6M0ocYheJeu/se3yhRZBolMlVQud1SQUKwRQlxUO5z/fRyKm2sXSU5s0s8sm9lgvWKJXuQR8Lzy\nrPTUr11O2qrwXha4UJjb61Sb5Myd4vSisFMKpjS8\n"), 1);
            }
        };

        UploadServiceDelegate.getInstance().doUploadFile(uploadParams, uploadListener);
        return true;
    }

    /**
     * Wraps each value in brackets and joins them; for example, a, null and 1 give [a][null][1],
     * and no arguments give an empty string.
     */
    static String joinBracketed(final String... array) {
        final StringBuilder sb = new StringBuilder();
        for (final String s : array) {
            sb.append("[");
            sb.append(s);
            sb.append("]");
        }
        return sb.toString();
    }
    @Override
    public String getName() {
        return "VipCrashReporter";
    }
}
