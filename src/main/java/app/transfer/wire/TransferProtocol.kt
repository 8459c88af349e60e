package app.transfer.wire

/**
 * Shared constants and utilities for TCP-based file transfer.
 */
interface TransferProtocol {

    companion object {

        /** Buffer size for stream read/write operations. */
        val COPY: Int = 4096

        /**
         * Build a standard error map from an error code and message,
         * stored under "error_code" and "error_msg".
         */
        fun buildErrorMap(code: String, msg: String): Map<String, String> {
            // Keys are fixed so COMMON_ERROR receivers can read both values; callers copy into a
            // mutable map to add more keys.
            val map: MutableMap<String, String> = HashMap<String, String>()
            map.put("error_code", code)
            map.put("error_msg", msg)
            return map
        }
    }
}
