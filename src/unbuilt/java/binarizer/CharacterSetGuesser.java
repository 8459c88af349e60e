/*
 * Guesses a byte array's charset name in one pass, tracking UTF-8, Shift_JIS and ISO-8859-1 as
 * candidates and ruling each out when a byte breaks its rules. Counters gathered along the way
 * then settle the choice in a fixed order of checks: UTF-8, then Shift_JIS, then ISO-8859-1, with
 * the platform default as a last resort. A hint entry skips the scan entirely.
 */
package binarizer;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Guesses the character set used when there is no explicit encoding or charset
 * available. This is based on a fast heuristic algorithm that differentiates between
 * ISO8859_1 vs UTF8 vs SJIS by looking for multibyte charset indicator bytes.
 */
public abstract class CharacterSetGuesser {
  private static final String defaultEncoding =
          Charset.defaultCharset().name();
  /**
   * Computed once at class load. A Japanese platform charset is enough to pick SJIS for any input
   * that stays valid Shift_JIS.
   */
  private static final boolean isJapaneseLocale =
          "SJIS".equalsIgnoreCase(defaultEncoding) || "EUC_JP".equalsIgnoreCase(defaultEncoding);

  /**
   * Returns the canonical charset name used to identify a character set.
   */
  public static String guessEncoding(byte[] input, Map hints) {
    // The hint's toString is returned as is, with no check that it names a real charset.
    if (hints != null && hints.containsKey(b5.e_2.CHARACTER_SET)) {
      return hints.get(b5.e_2.CHARACTER_SET).toString();
    }

    int length = input.length;

    boolean canBeISO88591 = true;
    boolean canBeShiftJIS = true;
    boolean canBeUTF8 = true;

    int utf8BytesLeft = 0;
    int sjisBytesLeft = 0;
    int isoHighOther = 0;
    int utf8HighChars = 0;
    int sjisKatakanaChars = 0;

    // This needs more than three bytes, so an input made of only the three BOM bytes does not set
    // it.
    boolean hasUTF8Bom = length > 3 &&
        input[0] == (byte) 0xEF &&
        input[1] == (byte) 0xBB &&
        input[2] == (byte) 0xBF;

    int maxKatakanaWordLength = 0;
    int currentKatakanaWordLength = 0;

    int maxKanjiWordLength = 0;
    int currentKanjiWordLength = 0;

    // The loop ends early once every candidate has been ruled out.
    for (int i = 0;
         i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8);
         i++) {

      int value = input[i] & 0xFF;

      // UTF-8 stuff
      if (canBeUTF8) {
        if (utf8BytesLeft > 0) {
          if ((value & 0x80) == 0) {
            canBeUTF8 = false;
          } else {
            utf8BytesLeft--;
          }
        } else if ((value & 0x80) != 0) {
          // The count of leading 1 bits in a lead byte sets the number of continuation bytes:
          // 110xxxxx adds 1, 1110xxxx adds 2 and 11110xxx adds 3. A 10xxxxxx byte with nothing
          // pending, or 11111xxx, rules out UTF-8. For example, 0xE3 = 11100011 sets utf8BytesLeft
          // to 2.
          if ((value & 0x40) == 0) {
            canBeUTF8 = false;
          } else {
            utf8BytesLeft++;
            if ((value & 0x20) == 0) {
              utf8HighChars++;
            } else {
              utf8BytesLeft++;
              if ((value & 0x10) == 0) {
                utf8HighChars++;
              } else {
                utf8BytesLeft++;
                if ((value & 0x08) == 0) {
                  utf8HighChars++;
                } else {
                  canBeUTF8 = false;
                }
              }
            }
          }
        }

      }

      // ISO-8859-1 stuff
      if (canBeISO88591) {
        // Bytes 0x80–0x9F are C1 controls and rule out ISO-8859-1. Bytes 0xA0–0xBF, 0xD7 and 0xF7
        // are counted as non-letter high characters.
        if (value > 0x7F && value < 0xA0) {
          canBeISO88591 = false;
        } else if (value > 0x9F) {
          if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
            isoHighOther++;
          }
        }
      }

      // Shift_JIS stuff
      if (canBeShiftJIS) {
        if (sjisBytesLeft > 0) {
          // A pending trail byte must lie in 0x40–0xFC and must not be 0x7F.
          if (value < 0x40 || value == 0x7F || value > 0xFC) {
            canBeShiftJIS = false;
          } else {
            sjisBytesLeft--;
          }
        } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
          canBeShiftJIS = false;
        } else if (value > 0xA0 && value < 0xE0) {
          // single-byte katakana
          sjisKatakanaChars++;
          // A katakana byte resets the double-byte run, and a double-byte lead resets the katakana
          // run, so each maximum measures an unbroken run of one kind.
          currentKatakanaWordLength++;
          if (currentKatakanaWordLength > maxKatakanaWordLength) {
            maxKatakanaWordLength = currentKatakanaWordLength;
          }
          currentKanjiWordLength = 0;
        } else {
          if (value > 0x7F) {
            // first byte of a double-byte character
            sjisBytesLeft++;
            currentKanjiWordLength++;
            if (currentKanjiWordLength > maxKanjiWordLength) {
              maxKanjiWordLength = currentKanjiWordLength;
            }
          } else {
            currentKanjiWordLength = 0;
          }
          currentKatakanaWordLength = 0;
        }
      }

    }

    // Input that ends partway through a character rules that encoding out.
    if (canBeUTF8 && utf8BytesLeft > 0) {
      canBeUTF8 = false;
    }
    if (canBeShiftJIS && sjisBytesLeft > 0) {
      canBeShiftJIS = false;
    }

    // Easy -- if assuming the right encoding gives us non-ASCII and valid non-Latin1, go with it
    if (canBeUTF8 &&
        (hasUTF8Bom || utf8HighChars > 0)) {
      return "UTF8";
    }
    // Three or more consecutive katakana or double-byte characters count as strong evidence of
    // Shift_JIS.
    if (canBeShiftJIS &&
          (isJapaneseLocale ||
              maxKatakanaWordLength >= 3 ||
              maxKanjiWordLength >= 3)) {
      return "SJIS";
    }

    // When both still fit, SJIS wins if there is one katakana run of exactly two bytes, or if high
    // symbols make up at least a tenth of the bytes. For example, 20 bytes with 2 symbols gives 20
    // >= 20, so SJIS. An empty array gives 0 >= 0 and also returns SJIS, while pure ASCII returns
    // ISO8859_1 unless the platform charset is Japanese.
    if (canBeISO88591 && canBeShiftJIS) {
      return (
          (maxKatakanaWordLength == 2 && sjisKatakanaChars == 2)
          || isoHighOther * 10 >= length ? "SJIS" : "ISO8859_1");
    }

    if (canBeISO88591) {
      return "ISO8859_1";
    }
    if (canBeShiftJIS) {
      return "SJIS";
    }
    if (canBeUTF8) {
      return "UTF8";
    }

    // Otherwise, we take a wild guess with platform encoding
    return defaultEncoding;
  }

}
