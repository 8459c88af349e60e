/*
 * Fetches the Base64 RSA key strings from the native common utility and maps null or empty results
 * to an empty string, so RsaCipher never passes null to Base64.decode.
 */
package com.calrizo.crypto;

import android.text.TextUtils;

import com.calrizo.biz.utils.CalrizoNativeCommonUtil;

class RsaKeyStore {

    static String getPrivateKey() {
        String privateKey = CalrizoNativeCommonUtil.getInstance().getPrivateKey();
        return TextUtils.isEmpty(privateKey) ? "" : privateKey;
    }

    static String getPublicKey() {
        String publicKey = CalrizoNativeCommonUtil.getInstance().getPublicKey();
        return TextUtils.isEmpty(publicKey) ? "" : publicKey;
    }
}
