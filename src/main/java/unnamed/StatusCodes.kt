/*
 * Tests a status code against 20 to 24, or against exactly 25; null matches neither.
 */
package unnamed

object StatusCodes {
    fun isCode20To24(code: Int?): Boolean {
        return code == 20 || code == 21 || code == 22 || code == 23 || code == 24
    }

    fun isCode25(code: Int?): Boolean {
        return code == 25
    }
}
