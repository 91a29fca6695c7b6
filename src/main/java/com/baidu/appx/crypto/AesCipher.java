package com.baidu.appx.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 with PKCS5 padding in ECB mode: callers hand over only the key and the whole body, no IV.
 */
public class AesCipher {
    private final byte[] key;

    public AesCipher() {
        this.key = new byte[16];
        // A fresh random 16-byte key, as AES-128 needs.
        new SecureRandom().nextBytes(this.key);
    }

    public AesCipher(byte[] key) {
        // The array is kept, not copied, and getKey hands back the same array.
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
