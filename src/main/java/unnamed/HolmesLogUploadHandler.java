/*
 * Uploads a zipped log file and then tells an endpoint log service where it is stored. The base
 * handler calls uploadFile with the command's conditions and the zip. The upload listener deletes
 * the zip on both success and failure, sends an endpoint request that carries the conditions as
 * context, and reports a stats event with the file's size.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.holmes.loghub.client.HolmesEndpointLogUploadService;
import com.alibaba.android.holmes.loghub.models.EndpointLogRequest;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.util.Map;

public final class HolmesLogUploadHandler extends HolmesPullHandler {

    public HolmesLogUploadHandler() {
        super(SyncType.SYNC_A, "52");
    }

    @Override
    protected final void uploadFile(final Map hints, final File file) {

        final UploadParams params = new UploadParams();
        params.a(file.getPath());
        params.c("log");
        // The size is read before the upload starts because both outcomes delete the file, after
        // which length would return 0 for the stats.
        final long fileSize = file.length();
        // Files larger than 5 * 1024 * 1024 = 5,242,880 bytes get true passed to an extra option
        // on the params; smaller files keep that option's default.
        if (fileSize > 5 * 1024 * 1024) {
            params.a(true);
        }
        UploadServiceDelegate.getInstance()
                .doUploadFile(params, new UploadListener() {
                    @Override
                    public void onProgress(long totalSize, long transferredSize, int status) {
                    }

                    @Override
                    public void onSuccess(Object resultObj) {

                        UploadResult2 uploadResult = (UploadResult2) resultObj;
                        // Success needs a non-null result with a non-empty mediaIdV2. Anything
                        // else goes to this listener's own onException with code 0, so the file is
                        // still deleted and the event is reported as uploadFail.
                        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getMediaIdV2())) {
                            com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file); //删除文件
                            String mediaId = uploadResult.getMediaIdV2();
                            Map filter = hints;
                            if (TextUtils.isEmpty(mediaId)) {
                                Logger.log("Holmes", "", "[HolmesPullHandler] mediaIdV2 is empty");
                            } else {
                                // If no endpoint service is registered, only a log line is
                                // written, but the success stat below is still reported.
                                HolmesEndpointLogUploadService holmesEndpointLogUploadService = ServiceLocator.get(HolmesEndpointLogUploadService.class);
                                if (holmesEndpointLogUploadService == null) {
                                    Logger.log("Holmes", "", "[HolmesPullHandler] doUploadFile failed, HolmesEndpointLogUpload = null");
                                } else {

                                    EndpointLogRequest request = new EndpointLogRequest();

                                    try {
                                        request.url = MediaIdManager.convertToUrl(mediaId);
                                    } catch (MediaIdEncodingException e) {
                                        Logger.log("Holmes", "", "[HolmesPullHandler] mediaId is ncorrecti, mediaId=" + String.valueOf(mediaId));
                                    }

                                    // The command's conditions, including its time window, travel
                                    // as the request context.
                                    request.context = filter;

                                    // The callback only logs the endpoint's answer, and nothing is
                                    // retried.
                                    holmesEndpointLogUploadService.logUpload(request, new EndpointLogLoadCallback(HolmesLogUploadHandler.this));
                                }
                            }

                            StatsReporter.report(new StatsReporter.Builder()
                                                     .setBizType("holmes")
                                                     .setResult("success")
                                                     .build()
                                                     .toParams(),
                                                 fileSize);
                        } else {
                            onException(0, "response null or mediaId is empty");
                        }


                    }

                    @Override
                    public void onException(int errorCode, String errorDesc) {
                        // The zip is removed on failure too, so a later command has to build it
                        // again.
                        com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
                        Logger.log("Holmes", "", "[HolmesPullLoginHandler] doUploadFile failed, errorCode=" + errorCode + ", errorDesc=" + errorDesc);
                        StatsReporter.report((new StatsReporter.Builder()).setBizType("holmes").setResult("uploadFail").setErrorCode(errorCode).setErrorMessage(errorDesc).build().toParams(), (long) fileSize);
                    }
                });
    }
}
