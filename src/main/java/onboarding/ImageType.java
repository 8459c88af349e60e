/*
 * Enumerates three image kinds: lock, fingerprint and folder.
 */
package onboarding;

public enum ImageType {
    LOCK,
    FINGERPRINT,
    FOLDER
}
