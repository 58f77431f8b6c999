// Stand-in for the long-link media kinds.
package com.selrovel.protocol.media;

public enum MediaType {
    IMAGE_JPG, IMAGE_PNG, IMAGE_GIF, IMAGE_WEBP, AUDIO, VIDEO, FILE
}
