/*
 * Keeps the passcode and the decoy pattern as strings in shared preferences through
 * PreferenceHelper. It checks a drawn cell list by hashing its bytes with SHA-1, Base64-encoding
 * the digest and comparing the text. The setters store their argument unchanged, so callers must
 * pass the same encoded-hash form that the match methods compute, such as PatternCodec.encodeHash.
 * Only unlockWithPattern records lastUnlockTime.
 */
package com.callalin.lock.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

import app.util.PreferenceHelper;

/**
 * 基于偏好设置的应用锁管理器
 * 保存并校验密码锁与彩蛋锁图案的哈希
 * 该类不与UI层互动
 */
public class PrefsLockManager extends LockManager{
    /**
     * Public and non-final static, so reassigning it changes which entry every instance reads,
     * writes and tests.
     */
    public static String passcodeKey = "passcode_lock_prefs_password_key";
    public static String decoyKey = "decoy_pattern_key";
    private final Application application;

    public PrefsLockManager(Application application) {
        this.application = application;
    }

    private static String toBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    /**
     * Uses the same row * 3 + column encoding as PatternCodec.patternToBytes, so hashes from the
     * two classes agree for the same cells.
     */
    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        final int length = pattern.size();
        byte[] res = new byte[length];

        for (int i = 0; i < length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() *  3 + cell.getColumn());
        }
        return res;
    }

    public static byte[] hashPattern(List<LockPatternView.Cell> pattern){
        return sha1(patternToBytes(pattern));
    }

    private static byte[] sha1(byte[] input) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return digest.digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean matchesPasscode(Context ctx, String paramString, List paramList) {
        // Compares against the caller-supplied string, not the stored one; a null paramString
        // gives false because the computed hash is the receiver of equals.
        return toBase64(hashPattern(paramList)).equals(paramString);
    }

    @Override
    public boolean matchesPattern(Context ctx, String paramString, List paramList) {
        return toBase64(hashPattern(paramList)).equals(paramString);
    }

    /**
     * Removes the passcode first, then the decoy pattern, each with its own editor and apply call.
     */
    @Override
    public void clearAll() {
        storePasscode(null);
        clearDecoyPattern();
    }

    @Override
    public void clearDecoyPattern() {
        storeDecoyPattern(null);
    }

    @Override
    public void setPasscode(String paramString) {
        storePasscode(paramString);
    }

    @Override
    public boolean setDecoyPattern(String paramString) {
        return storeDecoyPattern(paramString);
    }

    @Override
    public boolean hasDecoyPattern() {
        // Checks only that the key exists, not that its value is a valid hash.
        return PreferenceHelper.contains2(decoyKey, application);
    }

    @Override
    public boolean hasPasscode() {
        return PreferenceHelper.contains2(passcodeKey, application);
    }

    @Override
    public boolean matchesDecoyPattern(List paramList) {
        // The computed hash is the receiver of equals, so a missing stored value can only make the
        // match fail, not throw.
        return toBase64(hashPattern(paramList)).equals(
                 PreferenceHelper.getString2(decoyKey,application)
        );
    }

    @Override
    public boolean unlockWithPattern(List paramList) {
        String text = toBase64(hashPattern(paramList));
        String value = PreferenceHelper.getString2(passcodeKey,application);

        // Only a successful match updates lastUnlockTime; a failed attempt leaves the previous
        // time in place.
        if (text.equals(value)){
            lastUnlockTime = new Date();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Null until the first successful unlockWithPattern on this instance; it is held only in
     * memory, so a new manager starts without it.
     */
    public Date lastUnlockTime;

    /**
     * A null argument removes the key instead of storing a null string; the result is always true,
     * whatever happens to the write applied in the background.
     */
    public boolean storeDecoyPattern(String paramString) {
        SharedPreferences.Editor editor = PreferenceHelper.getEditor();
        if (paramString == null) {
            editor.remove(decoyKey);
            editor.apply();
        }else{
            editor.putString(decoyKey, paramString);
            editor.apply();
        }
        return true;
    }

    /**
     * Same remove-on-null behaviour as storeDecoyPattern, applied to passcodeKey.
     */
    public boolean storePasscode(String paramString) {
        SharedPreferences.Editor editor = PreferenceHelper.getEditor();
        if (paramString == null) {
            editor.remove(passcodeKey);
            editor.apply();
        }else{
            editor.putString(passcodeKey, paramString);
            editor.apply();
        }
        return true;
    }
}
