/*
 * Holds a channel and an element so that the send can run later as a suspending call.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

private class SendBlockingLambda<E>(
    private val channel: SendChannel<E>,
    private val element: E
) {

    /**
     * 向通道发送元素，通道已满时挂起等待
     */
    suspend operator fun invoke() {
        channel.send(element)
    }

}
