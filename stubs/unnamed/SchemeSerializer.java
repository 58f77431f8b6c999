// Stand-in for the object-buffer serializer library (obuf): writes a scheme itself as bytes (see BinarySerializer).
package unnamed;

public final class SchemeSerializer {
    private SchemeSerializer() {
    }

    public static byte[] serialize(BaseScheme scheme) {
        return BinarySerializer.serialize(scheme);
    }
}
