/*
 * Declares an empty class that holds only an unnamed companion object.
 */
package unnamed

class DefaultHolder {

    companion object
}
