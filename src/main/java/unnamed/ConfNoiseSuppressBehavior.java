/*
 * Prepares the noise suppression model for sessions on the Mcs engine. setSession creates the
 * controller and, when a local model path exists, sends it to the audio config updater on a
 * background task. Unless the enhanced noise/music gray switch is on, it also applies the user's
 * saved suppression and music-mode choice. release reads a model media id from the session access
 * info and, when it differs from the stored one or the local model file is invalid, starts
 * downloading a fresh model archive into a time-stamped folder. With the enhanced switch on,
 * release then applies noise settings through the controller.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask;
import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfNoiseSuppressBehavior extends ConfBehavior {
    /**
     * Null unless the engine is Mcs, and release uses it as the gate for all of its work.
     */
    private NoiseSuppressController noiseModel;
    private IConfSession session;

    @Override
    public final void setSession(IConfSession a) {
        super.setSession(a);
        this.session = a;
        // The session is dereferenced right away, so a null session throws here.
        if (this.session.getEngineType() == EngineType.Mcs) {
            this.noiseModel = new NoiseSuppressController();
            String modelFilePath = NoiseSuppressController.getModelFilePath();
            // An empty path means there is no local model yet, and nothing is sent to the engine
            // in that case.
            if (StringUtils.isEmpty(modelFilePath)) {
                NoiseSuppressController.logEvent("Model file path blank.");
            } else {
                NoiseSuppressController.logEvent("Model file path:" + modelFilePath);
                // The engine payload is a JSON object with a single modelPath entry holding the
                // path.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("modelPath", modelFilePath);
                } catch (JSONException e) {
                    // The key is a constant and the value a string, so the checked exception is
                    // only rethrown unchecked instead of being declared.
                    throw sneakyThrow(e);
                }
                // The updater receives the session and the payload and runs off the calling
                // thread.
                ThreadUtils.runAsync((Runnable) new AudioConfigUpdater(a, jSONObject));
            }
            // With the enhanced switch on, this step is skipped and settings are applied in
            // release instead.
            if (!this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE)) {
                BaseTeleSetting<?> setting = SettingFactory.getSetting(a, TeleSettingKey.NoiseSuppression);
                // Any setting that is not a ValueTeleSetting is treated as absent.
                ValueTeleSetting<NoiseSuppressionConfig> valueSetting = !(setting instanceof ValueTeleSetting) ? null : (ValueTeleSetting<NoiseSuppressionConfig>) setting;
                NoiseSuppressionConfig config;
                // Falls back to a default config when the setting is missing or its value resolves
                // to null. The assignment inside the condition only runs when valueSetting is
                // non-null.
                if (valueSetting == null || (config = valueSetting.getValue(new NoiseSuppressionConfig())) == null) {
                    config = new NoiseSuppressionConfig();
                }
                NoiseSuppressController.applyNoiseSuppression(config.noiseSuppressEnabled, config.musicModeEnabled);
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        NoiseSuppressController controller = this.noiseModel;
        if (controller != null) {
            IConfSession confSession = this.session;
            // With the feature flag off, the whole download check is skipped, but the apply step
            // at the end of release still runs.
            if (!ConferenceFeatureFlags.isTeleConfNoiseSuppressEnabled()) {
                Logger.log("mozi_conf", "[mozi] ConfNoiseSuppressBehavior", "noise suppress not enable");
            } else {
                // The path goes from access info JSON to its config string, then to
                // AudioModelConfig, then to mediaId. Each missing level is logged and ends the
                // download check.
                AudioAccessInfo accessInfo = JsonUtils.fromJson(confSession.getAccessInfo(), AudioAccessInfo.class);
                if (accessInfo != null) {
                    String config = accessInfo.config;
                    if (TextUtils.isEmpty(config)) {
                        Logger.log("mozi_conf", "[mozi] ConfNoiseSuppressBehavior", "config empty");
                    } else {
                        String audioModelConfig = JsonUtils.getString(config, "AudioModelConfig");
                        if (TextUtils.isEmpty(audioModelConfig)) {
                            Logger.log("mozi_conf", "[mozi] ConfNoiseSuppressBehavior", "audioModelConfig empty");
                        } else {
                            String mediaId = JsonUtils.getString(audioModelConfig, "mediaId");
                            if (TextUtils.isEmpty(mediaId)) {
                                Logger.log("mozi_conf", "[mozi] ConfNoiseSuppressBehavior", "mediaId empty");
                            } else {
                                // This is the media id stored under this key earlier. The default
                                // is empty, which never equals the non-empty mediaId here.
                                String savedMediaId = PreferenceStore.getString(null, "pref_key_noise_suppress_model_auth_media_id", "");
                                boolean sameMediaId = TextUtils.equals(mediaId, savedMediaId);
                                if (sameMediaId) {
                                    NoiseSuppressController.logEvent("checkLocalModelMediaIdSame: isSame");
                                }
                                // Download again when the media id changed or the local model is missing
                                if (!sameMediaId || !NoiseSuppressController.isModelFileValid(NoiseSuppressController.getModelFilePath())) {
                                    String url = MediaIdManager.convertToUrl(mediaId);
                                    // Each attempt gets a new folder named by the current
                                    // milliseconds, such as the files path plus 12345 plus "/".
                                    String downloadDir = controller.getFilesPath() + String.valueOf(System.currentTimeMillis()) + "/";
                                    // The folder is created only when it does not already hold a
                                    // valid model. A failed mkdirs is only logged, and the
                                    // download still starts.
                                    if (!NoiseSuppressController.isModelFileValid(downloadDir)) {
                                        if (StringUtils.isEmpty(downloadDir)) {
                                            NoiseSuppressController.logEvent("Model file path blank.");
                                        } else {
                                            File file = new File(downloadDir);
                                            if (!file.exists()) {
                                                try {
                                                    if (!file.mkdirs()) {
                                                        NoiseSuppressController.logEvent("mkdir failed.");
                                                    }
                                                } catch (Exception e) {
                                                    NoiseSuppressController.logEvent("mkdir failed. message=[" + e.getMessage() + "]");
                                                }
                                            }
                                        }
                                    }
                                    // The latch starts at 3 and goes to the download listener
                                    // together with the controller, media id, url and folder.
                                    CountDownLatch latch = new CountDownLatch(3);
                                    FileDownloaderTask.DownloadTaskListener listener = (FileDownloaderTask.DownloadTaskListener) new ModelDownloadListener(controller,
                                            mediaId, latch, url, downloadDir);
                                    NoiseSuppressController.logEvent("downloadFile.start: countDown=[" + latch.getCount() + "]");
                                    // The archive is saved as audio_models.zip inside the new
                                    // folder.
                                    new FileDownloaderTask(listener).download(url, downloadDir, "audio_models.zip", null, null);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs right after the download is started, not after it finishes.
        if (this.noiseModel != null && this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE)) {
            this.noiseModel.applyNoiseSettings(this.session);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception propagate unchanged, so the declared
        // RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
