/*
 * Combines a compress-event handler with the media uploader interfaces. The superclass constructor
 * subscribes it to the COMPLETED compress event, and FAIL is added as a second event type it
 * listens for.
 */
package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;
import com.alibaba.wukong.im.MediaUploader;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

public final class MediaUploadHandler extends CompressEventHandler implements MediaUploader {


    public MediaUploadHandler() {
        super(CompressEventType.COMPLETED);
        // FAIL is added after super, so the handler listens for both completion and failure of
        // compression.
        addListenType(CompressEventType.FAIL);
    }

    @Override
    public void upload(Uploader.UploadParams uploadParams, Uploader.UploadListener<MessageContent> uploadListener) {

    }

    @Override
    public void exec(CompressEvent event) {

    }

    @Override
    public void uploadMedia(Uploader.UploadParams uploadParams, Uploader.UploadListener<UploadResult2> uploadListener) {

    }

}
