/*
 * Converts lock-pattern cell lists to and from a compact byte form and Base64 text, and also
 * produces Base64 SHA-1 hashes of them. Each cell becomes one byte, row * 3 + column, so
 * patternToBytes and patternFromBytes undo each other for a three-column grid. encodePattern and
 * decodePattern wrap that byte form in Base64. encodeHash hashes the bytes first, so its output
 * cannot be decoded back to cells.
 */
package com.callalin.lock.app;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public abstract class PatternCodec {
    public static List patternFromBytes(byte[] paramArrayOfByte) {
        ArrayList arrayList = new ArrayList();
        int i = paramArrayOfByte.length;
        int b = 0;
        while (b < i) {
            byte b2 = paramArrayOfByte[b];
            // Division and remainder by 3 undo row * 3 + column: byte 7 gives row 2, column 1.
            arrayList.add(LockPatternView.Cell.of(b2 / 3, b2 % 3));
            b++;
        }
        return (List) arrayList;
    }

    private static String toBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        final int length = pattern.size();
        byte[] res = new byte[length];

        for (int i = 0; i < length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // For example, row 1, column 2 becomes byte 5; the cast keeps only the low eight bits.
            res[i] = (byte) (cell.getRow() *  3 + cell.getColumn());
        }
        return res;
    }

    public static byte[] hashPattern(List<LockPatternView.Cell> pattern){
        return sha1(patternToBytes(pattern));
    }

    /**
     * Produces a 28-character Base64 string of the 20-byte SHA-1 digest, the same form that
     * PrefsLockManager compares stored values against.
     */
    public  static String encodeHash(List paramList) {
        return toBase64(hashPattern(paramList));
    }

    public static String encodePattern(List<LockPatternView.Cell> paramList) {
        return toBase64(patternToBytes(paramList));
    }

    private static byte[] sha1(byte[] input) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return digest.digest(input);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a digest every Java platform must provide, so this only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }


    private static byte[] fromBase64(String value) {
        // Decoding with DEFAULT also accepts the unwrapped text that encodePattern writes.
        byte[]res = Base64.decode(value, Base64.DEFAULT);
       return res;
    }

    public static List decodePattern(String paramString) {
        return patternFromBytes(fromBase64(paramString));
    }
}
