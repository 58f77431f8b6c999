/*
 * Holds one Ogg page's bytes together with their byte count.
 */
package unnamed

data class OggFrameData(var data: MutableList<Byte>, var size: Int)
