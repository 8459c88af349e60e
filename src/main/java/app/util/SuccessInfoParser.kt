/*
 * Turns the JSON text into MediaFileInfo objects in array order. Malformed JSON throws from the
 * JSONArray constructor.
 */
package app.util

import android.net.Uri
import com.callalin.info.MediaFileInfo
import org.json.JSONArray

/**
 * Reads the "success_infos" extra of the success page: a JSON array of the gallery files that
 * were hidden, each with its "path" and MediaStore "uri".
 */
object SuccessInfoParser {
    fun parse(json: String): List<MediaFileInfo> {
        val array = JSONArray(json)
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            // optString gives "" for a missing key, so an item without "uri" still parses, to an
            // empty Uri. A non-object element makes getJSONObject throw.
            MediaFileInfo(path = item.optString("path"), uri = Uri.parse(item.optString("uri")))
        }
    }
}
