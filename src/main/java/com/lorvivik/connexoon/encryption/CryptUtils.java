/*
 * Turns short strings into Base64 cipher text and back with one key string. generateBaseKey makes
 * the random secret the caller keeps, and createKey hashes it into the key that encode and decode
 * take. Both of those hash that key again, using the first 16 bytes of the digest as the AES key
 * and the last 16 as the HMAC key. encode puts the 16-byte IV in front of the cipher text and
 * decode reads it back from there, so the two must keep that layout.
 */
package com.lorvivik.connexoon.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the preference files: AES-128/CBC with an IV taken from an HMAC of the
 * clear text, so the same text under the same key always gives the same result. Callers rely on
 * that, as they encode entry names before looking them up.
 */
public class CryptUtils {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String MAC = "HmacSHA256";
    private static final int BLOCK = 16;

    /**
     * A new random base key, to be stored by the caller and given to createKey on every start.
     */
    public static String generateBaseKey() {
        // 32 random bytes always give 44 Base64 characters, with no line breaks.
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The working key derived from a stored base key: the same base key always gives the same key.
     */
    public static String createKey(String baseKey) {
        // The SHA-256 digest is 32 bytes, so the working key is also 44 characters long.
        return Base64.encodeToString(sha256(baseKey), Base64.NO_WRAP);
    }

    /**
     * @return the Base64 text of IV and cipher text
     */
    public static String encode(String key, String data) {
        try {
            byte[] clear = data.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = sha256(key);

            Mac mac = Mac.getInstance(MAC);
            mac.init(new SecretKeySpec(keyBytes, 16, 16, MAC));
            // The HMAC output is 32 bytes; only its first 16 are kept, the size of one AES block
            // and so of the IV.
            byte[] iv = Arrays.copyOf(mac.doFinal(clear), BLOCK);

            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(clear);

            // Layout: IV in bytes 0 to 15, cipher text after it; "abc" pads to one 16-byte block,
            // giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[BLOCK + encrypted.length];
            System.arraycopy(iv, 0, out, 0, BLOCK);
            System.arraycopy(encrypted, 0, out, BLOCK, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the clear text, or null when the data was not made by encode with this key
     */
    public static String decode(String key, String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            // Anything shorter than the IV plus the one padded block that encode always writes
            // cannot be its output.
            if (in.length < 2 * BLOCK) {
                return null;
            }
            byte[] keyBytes = sha256(key);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(in, 0, BLOCK));
            return new String(cipher.doFinal(in, BLOCK, in.length - BLOCK), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
