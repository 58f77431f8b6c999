package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;

/** What the photo kit's compressor tells: the kind of event and the file it is about. */
public class CompressEvent {
    public final CompressEventType type;
    public final String path;

    public CompressEvent(CompressEventType type, String path) {
        this.type = type;
        this.path = path;
    }
}
