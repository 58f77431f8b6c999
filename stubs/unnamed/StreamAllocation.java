// Stand-in for an older okhttp's internal stream allocation (okhttp3.internal.connection.StreamAllocation), which
// the served okhttp no longer has: a stream on a pooled connection, with the address it was made for.
package unnamed;

public final class StreamAllocation {
    /** An address as the allocation holds it: the URL it was made for. */
    public static final class Address {
        public final HttpUrl url;

        public Address(HttpUrl url) {
            this.url = url;
        }
    }

    public final Address address;

    public StreamAllocation(Address address) {
        this.address = address;
    }
}
