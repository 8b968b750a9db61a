/*
 * Encrypts and decrypts strings with AES in CBC mode and passes the bytes around as hex text.
 * reInit must set the key before getEncryptData or getDecryptData is called, or both throw
 * IllegalStateException. Encryption puts a random IV in front of the ciphertext and hex-encodes
 * the whole. Decryption hex-decodes, splits off the first 16 bytes as the IV and decrypts the
 * rest.
 */
package com.pelsalia.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding encryptor (Cipher.ENCRYPT_MODE) or decryptor (Cipher.DECRYPT_MODE).
 * Encrypted text is the lowercase hex of a random 16-byte IV followed by the ciphertext. The key's
 * UTF-8 bytes are the AES key.
 */
public class SecurityMaster {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private int mode;
    private Context context;
    private SecretKeySpec keySpec;

    /**
     * No key is set yet; call reInit before encrypting or decrypting.
     */
    public SecurityMaster(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Sets the mode and the key. A 16-character key gives AES-128.
     */
    public void reInit(int mode, Context context, String key) {
        this.mode = mode;
        this.context = context;
        // The key length counts UTF-8 bytes, not characters, so a key with non-ASCII characters is
        // longer than it looks. A byte length other than 16, 24 or 32 is rejected when the cipher
        // is initialised.
        this.keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * Returns the hex of a fresh IV followed by the ciphertext of text's UTF-8 bytes.
     */
    public String getEncryptData(String text) throws Exception {
        if (keySpec == null) {
            throw new IllegalStateException("No key set");
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on each call makes the same text encrypt to different output every time.
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Example: 5 bytes of text pad to one 16-byte block, so out is 32 bytes and the hex string
        // is 64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return encodeHex(out);
    }

    /**
     * Reverses getEncryptData and returns the UTF-8 text.
     */
    public String getDecryptData(String data)
            throws IllegalBlockSizeException, BadPaddingException, DecoderException {
        byte[] bytes = decodeHex(data);
        // Input shorter than 16 bytes cannot hold an IV and fails here as a block size error,
        // before any cipher work is done.
        if (bytes.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("Data shorter than the IV");
        }
        if (keySpec == null) {
            throw new IllegalStateException("No key set");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec,
                    new IvParameterSpec(Arrays.copyOfRange(bytes, 0, IV_LENGTH)));
            byte[] plain = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodeHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, and the mask keeps only the high nibble: byte
            // 0xA5 becomes 'a' then '5'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static byte[] decodeHex(String text) throws DecoderException {
        // Each byte takes two characters, so an odd length cannot decode.
        if (text.length() % 2 != 0) {
            throw new DecoderException("Odd number of hex characters");
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // The high nibble comes first, matching encodeHex: "a5" becomes (10 << 4) | 5 = 165,
            // stored as byte -91.
            out[i] = (byte) ((hexValue(text, 2 * i) << 4) | hexValue(text, 2 * i + 1));
        }
        return out;
    }

    private static int hexValue(String text, int index) throws DecoderException {
        char c = text.charAt(index);
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        // Both lowercase and uppercase hex digits are accepted, although encodeHex writes only
        // lowercase.
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new DecoderException("Illegal hex character at index " + index);
    }
}
