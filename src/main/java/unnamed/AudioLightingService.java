/*
 * Turns the engine's audio lighting on or off for a conference session, and can delete dumped
 * audio files from the session's log directory. The session and context come from the two-argument
 * constructor or from attach2. One of these must run before enableLighting, which reads the
 * session on a background thread. The log directory path is fetched from the session each time it
 * is needed and is passed both to the engine call and to the cleanup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

import java.io.File;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.MCS)
public class AudioLightingService extends BaseService implements DumpAudioService {
    private IConfSession session;
    private Context context;

    public AudioLightingService() {
    }

    public AudioLightingService(Context context, IConfSession session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.context = context;
        this.session = session;
    }

    @Override
    public void enableLighting(final boolean enable, final boolean clearDumpFiles) {
        // Work runs on ThreadUtils' executor, so the call returns before lighting changes or files
        // are removed; enable and clearDumpFiles are captured as final values for the task.
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                McsClientInterface mcsClient = AudioLightingService.this.session.getMcsClient();
                // With no MCS client or inner client the engine call is skipped, but the file
                // cleanup still runs.
                if (mcsClient != null && mcsClient.getClient() != null) {
                    mcsClient.getClient().getAudioProcessingCtl().enableLighting(enable, AudioLightingService.this.getLogDir(), false);
                }

                if (clearDumpFiles) {
                    // delete dumped wav/pcm audio files from the log directory
                    String logDir = AudioLightingService.this.getLogDir();
                    if (!TextUtils.isEmpty(logDir)) {
                        File dir = new File(logDir);
                        if (dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            if (files != null) {
                                File[] fileArray = files;
                                int count = files.length;

                                for(int i = 0; i < count; ++i) {
                                    File file = fileArray[i];
                                    // Matching is on the name suffix only, so both "a.wav" and
                                    // "take_pcm" qualify; only the top level of the directory is
                                    // scanned.
                                    if (file != null && (file.getName().endsWith("wav") || file.getName().endsWith("pcm"))) {
                                        com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    private String getLogDir() {
        return this.session.getLogDirPath();
    }
}
