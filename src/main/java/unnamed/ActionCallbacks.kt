/*
 * Declares the start and stop pair that concrete callbacks implement.
 */
package unnamed

abstract class ActionCallbacks {
    abstract fun start()
    abstract fun stop()
}
