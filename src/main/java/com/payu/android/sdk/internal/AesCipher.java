/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS7 padding, and packs the
 * result into one text token. encrypt lets the cipher pick a fresh IV and returns Base64(IV), then
 * the separator, then Base64(ciphertext). decrypt splits that token, rebuilds the IV and reverses
 * the steps with the same key. generateKey makes a key of keySize bits that either method accepts.
 */
package com.payu.android.sdk.internal;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AesCipher {

    private static final String logTag = "cp";
    private static SecureRandom random = new SecureRandom();
    /**
     * Public and mutable, so changing it alters every later generateKey call. AES key generators
     * accept 128, 192 or 256.
     */
    public static int keySize = 256;
    /**
     * Base64 output never contains this character, so decrypt can split on it to recover exactly
     * the two encoded parts.
     */
    private static String separator = "]";

    private AesCipher() {
        //this class cannot be instantiated
    }

    public static SecretKey generateKey() {
        try {
            KeyGenerator keyGen;
            keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(keySize);
            return keyGen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encrypt(String plaintextBytes, final SecretKey secretKey) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // With no IV spec given, the cipher draws a random 16-byte IV. That IV must travel
            // with the ciphertext for decrypt to work.
            final byte[] iv = cipher.getIV();
            if (cipher.getIV() != null) {
                toHex(cipher.getIV());
            }
            final byte[] plaintext = cipher.doFinal(plaintextBytes.getBytes("UTF-8"));

            // For "hello", the 16-byte IV and the single padded 16-byte block each encode to 24
            // characters, giving a 49-character token.
            return String.format("%s%s%s", Base64.encodeToString(iv, Base64.NO_WRAP), separator, Base64.encodeToString(plaintext, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * A token lacking the separator fails the length check. A wrong key or altered ciphertext
     * usually fails padding removal and is rethrown as a RuntimeException.
     */
    public static String decrypt(String strIvPlusData, SecretKey secretKey) {
        try {
            final String[] split = strIvPlusData.split(separator);
            if (split.length != 2) {
                throw new IllegalArgumentException("Invalid encypted text format");
            }
            final byte[] iv = Base64.decode(split[0], Base64.NO_WRAP);
            final byte[] ivAndData = Base64.decode(split[1], Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            final String hex = toHex(cipher.getIV());
            final byte[] plainText = cipher.doFinal(ivAndData);

            return new String(plainText, "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, read as unsigned: {0x0A, (byte) 0xFF} gives
     * "0AFF".
     */
    private static String toHex(byte[] iv) {
        StringBuffer sb = new StringBuffer();
        for (byte b : iv) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
