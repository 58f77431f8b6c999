/*
 * Wraps an Android Uri and exposes its host and its resourceId query parameter.
 */
package unnamed;

import android.net.Uri;

/**
 * Alert resourceId 解析类
 *
 */
public final class ResourceUri {

    private Uri uri;

    public String resourceId;

    public String host;

    /**
     * The uri must be non-null, since host and resourceId are read from it at once.
     */
    public ResourceUri(Uri uri) {
        this.uri = uri;
        host = uri.getHost();
        resourceId = uri.getQueryParameter("resourceId");
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        if (uri != null) {
            return uri.toString();
        }
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ResourceUri) {
            // Two instances are equal when the string forms of their wrapped uris match.
            return toString().equals(o.toString());
        }
        return false;
    }


}
