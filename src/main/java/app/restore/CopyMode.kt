/*
 * Picks one of two destinations for files taken back out of the vault.
 */
package app.restore

/**
 * Where unhidden files go: back to their original path, or NEW: a DCIM folder named after the
 * album.
 */
enum class CopyMode {
    ORIGINAL,
    NEW
}
