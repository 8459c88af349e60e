/*
 * A two-value switch that callers test to choose the root folder for vault files.
 */
package config;

/**
 * Where the vault keeps its files: LEGACY_EXTERNAL in the app folder on shared storage,
 * MODERN_PRIVATE under the app's private files directory.
 */
public enum StorageMode {
    LEGACY_EXTERNAL,
    MODERN_PRIVATE
}
