/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a caller-supplied
 * 16-character key and one class-wide IV, and carries the ciphertext as Base64 without wrapping or
 * padding. The public methods wrap the private ones and swallow errors. encrypt returns null on
 * failure, while decrypt returns its input unchanged, so a failed decryption yields the original
 * text.
 */
package com.base.units;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    /**
     * Every call uses this same IV, so equal plaintext under the same key always encrypts to equal
     * output.
     */
    private static byte[] iv = "COM.AES.CBC.1616".getBytes();

    private static AESHelper instance = null;

    private AESHelper() {
    }

    /**
     * 单例(double check)
     */
    public static AESHelper getInstance() {
        if (instance == null) {
            synchronized (AESHelper.class) {
                if (instance == null) {
                    instance = new AESHelper();
                }
            }
        }
        return instance;
    }

    /*
     * 加密
     */
    private String encrypt(String sSrc, String securityKey, byte[] ivout) throws Exception {
        // The length is counted in characters; AES-128 needs 16 key bytes, which these 16
        // characters give when they are ASCII.
        if (securityKey == null || securityKey.length() != 16) {
            throw new Exception("encrypt secretKey is null or length != 16");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = securityKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivout); // 使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
        // Example: a 5-byte input pads to one 16-byte block, which is 24 Base64 characters with
        // padding and 22 without.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /*
     * 解密
     */
    private String decrypt(String sSrc, String securityKey, byte[] ivout) throws Exception {
        if (securityKey == null || securityKey.length() != 16) {
            throw new Exception("decrypt secretKey is null or length != 16");
        }
        // Key bytes are taken as ASCII here, so for ASCII keys they match the bytes that encrypt
        // used.
        byte[] raw = securityKey.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivout);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // NO_PADDING mirrors the unpadded form that encrypt produces.
        byte[] encrypted = Base64.decode(sSrc, Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] original = cipher.doFinal(encrypted);
        return new String(original, "UTF-8");
    }


    public String encrypt(String sSrc, String securityKey) {
        try {
            return encrypt(sSrc, securityKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public String decrypt(String sSrc, String securityKey) {
        try {
            return decrypt(sSrc, securityKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
            // The input comes back unchanged on any failure, such as a wrong key or text that is
            // not Base64.
            return sSrc;
        }
    }
}
