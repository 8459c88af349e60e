/*
 * Checks media types in two ways. isMediaFile looks a given suffix up in the photo, GIF and video
 * sets, and getFileExtension works out a suffix from the first twelve bytes of a file. The header
 * is turned into an upper-case hex string and compared by prefix, so each check is written as hex
 * text. An unreadable, short or unknown file gives the empty string.
 */
package app.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import media.FileTypeSets;

/**
 * Media type checks. Hidden files carry no suffix in their names, so getFileExtension reads the
 * type from the file's first bytes.
 */
public class FileTypeUtil {

    public static boolean isMediaFile(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        // The suffix is lowercased so that "JPG" and "jpg" are looked up the same way.
        String suffix = format.toLowerCase();
        return FileTypeSets.PHOTO_TYPES.contains(suffix)
                || FileTypeSets.GIF_TYPES.contains(suffix)
                || FileTypeSets.VIDEO_TYPES.contains(suffix);
    }

    /**
     * Returns the suffix that matches the file's header, for example "jpg" for a file starting
     * with FF D8 FF, or "" when the file cannot be read or the header is not known.
     */
    public static String getFileExtension(String path) {
        // Twelve bytes cover the furthest check, the ISO brand in bytes 8 to 11.
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            // Any read of fewer than 12 bytes gives "", which includes every file shorter than 12
            // bytes.
            read = in.read(head);
        } catch (IOException e) {
            return "";
        }
        if (read < 12) {
            return "";
        }
        // Each byte becomes two hex characters, so the 12 bytes give 24 characters and byte n
        // starts at character 2n.
        String hex = toHex(head);
        if (hex.startsWith("FFD8FF")) {
            return "jpg";
        }
        if (hex.startsWith("89504E47")) {
            return "png";
        }
        if (hex.startsWith("47494638")) {
            return "gif";
        }
        if (hex.startsWith("424D")) {
            return "bmp";
        }
        // RIFF....WEBP and RIFF....AVI
        if (hex.startsWith("52494646")) {
            // Character offset 16 of the hex string is byte 8.
            if (hex.startsWith("57454250", 16)) {
                return "webp";
            }
            if (hex.startsWith("41564920", 16)) {
                return "avi";
            }
            return "";
        }
        if (hex.startsWith("1A45DFA3")) {
            return "mkv";
        }
        // ISO media: the brand follows "ftyp" at offset 4
        if (hex.startsWith("66747970", 8)) {
            // Bytes 8 to 11 are read as text. Any brand not matched below falls through to mp4.
            String brand = new String(head, 8, 4);
            if (brand.startsWith("3g")) {
                return "3gp";
            }
            if (brand.startsWith("qt")) {
                return "mov";
            }
            if (brand.startsWith("heic") || brand.startsWith("heix") || brand.startsWith("mif1")) {
                return "heic";
            }
            return "mp4";
        }
        return "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02X pads with a leading zero and uses upper case, so 0x0A gives "0A". Formatter
            // prints a negative byte as unsigned, so 0xFF gives "FF", which matches the constants
            // above.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
