// Stand-in for the long-link media id error (a string that is not a media id).
package com.selrovel.protocol.media;

public class MediaIdEncodingException extends RuntimeException {

    public MediaIdEncodingException(String message) {
        super(message);
    }
}
