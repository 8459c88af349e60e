/*
 * Gives players a DefaultDataSource.Factory and leaves urls unchanged.
 */
package proxy

import android.content.Context
import com.callalin.provider.domain.HiddenFileInfo
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.TransferListener

/**
 * Data sources for playing a hidden video. The app runs no local caching proxy, so a url is
 * played as it is; the data source reads both local files and http(s) urls.
 */
object VideoProxyHelper {

    /**
     * The factory is built from the context alone. A given listener is set on the factory, so it
     * is told of the transfers of every source the factory creates.
     */
    fun createDataSourceFactory(context: Context, info: HiddenFileInfo, listener: TransferListener?): DataSource.Factory {
        val factory = DefaultDataSource.Factory(context)
        if (listener != null) {
            factory.setTransferListener(listener)
        }
        return factory
    }

    /**
     * Returns its input, so getProxyUrl("x", context) is "x".
     */
    fun getProxyUrl(url: String, context: Context): String = url
}
