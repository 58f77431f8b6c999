package unnamed;

/** A downloadable native library package: its size in bytes. */
public final class SoInfo {
    public long size;
}
