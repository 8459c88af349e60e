/*
 * Wraps the serving of one accepted socket so the service can count its connections. activeCount
 * goes up while ReceiveFileThread handles the socket on the pool thread, then goes down as
 * finishedCount goes up.
 */
package app.transfer.wire

import android.content.Context
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger

/**
 * FileReceiveService's task for one accepted socket: ReceiveFileThread serves it on the pool
 * thread, counted as active while it runs and as finished afterwards.
 */
class SocketReceiveTask(private val context: Context, private val socket: Socket) : Runnable {

    override fun run() {
        activeCount.incrementAndGet()
        try {
            ReceiveFileThread(context, socket).run()
        } finally {
            // Because this is in finally, the counts stay balanced even when ReceiveFileThread
            // throws.
            activeCount.decrementAndGet()
            finishedCount.incrementAndGet()
        }
    }

    companion object {
        @Volatile
        var activeCount: AtomicInteger = AtomicInteger(0)

        @Volatile
        var finishedCount: AtomicInteger = AtomicInteger(0)
    }
}
