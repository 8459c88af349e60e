/*
 * Turns manifest.json text into a ManifestData and back, both through GsonHelper, with no checks
 * of its own.
 */
package app.manifest

import app.util.GsonHelper

/**
 * Reads and writes manifest.json.
 */
class ManifestParser {

    companion object {

        fun parse(json: String): ManifestData = GsonHelper.fromJson(json, ManifestData::class.java) as ManifestData

        fun toJson(data: ManifestData): String = GsonHelper.toJson(data)
    }
}
