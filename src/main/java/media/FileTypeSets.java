/*
 * Holds suffix sets for checking file kinds. A lookup must pass the suffix in lower case and
 * without the dot, as in contains("mp4"). The sets are plain HashSets, so any caller can change
 * them.
 */
package media;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lower-case file suffixes of each media kind that the vault stores.
 */
public class FileTypeSets {
    public static final Set<String> GIF_TYPES = new HashSet<>(Arrays.asList("gif"));

    public static final Set<String> PHOTO_TYPES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "webp", "heic", "heif"));

    public static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "mpg", "mpeg", "ts", "rmvb"));
}
