/*
 * Mutable holder for a uid, an encrypted key and its algorithm name, all plain strings.
 */
package com.callalin.entity;

public class CipherInfo {
    private String uid;
    private String encryptedKey;
    private String encryptAlgorithm;

    public CipherInfo() {}

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getUid() {
        return uid;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Sets all three fields at once; the no-arg constructor plus setters gives the same result,
     * and neither path checks for null.
     */
    public CipherInfo(String uid, String encryptedKey, String encryptAlgorithm) {
        this.uid = uid;
        this.encryptedKey = encryptedKey;
        this.encryptAlgorithm = encryptAlgorithm;
    }
}
