package com.callalin.entity

/**
 * Pairs a file id with an integer state; equality compares both fields.
 */
data class FileIdState(val fileId: String, val state: Int)
