package com.callalin.entity

/**
 * Pairs a directory id with an integer state; equality compares both fields.
 */
data class DirectoryIdState(val dirId: String, val state: Int)
