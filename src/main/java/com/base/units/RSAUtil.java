/*
 * Encrypts Base64-encoded bytes with an embedded RSA public key using PKCS#1 padding and returns
 * the result as unwrapped, unpadded Base64, or null on any failure. The key and the Cipher are
 * built lazily on the first call and kept in static fields, so later calls reuse one Cipher that
 * is initialised once for encryption.
 */
package com.base.units;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtil {

    private static PublicKey publicKey = null;
    private static Cipher cipher = null;

    private static void initPublicKey() throws Exception {
        String keyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQmMpN0SJTUkus/C8KH9PEwVN1BFIHqG/3dQhSNMi8uDpFdVzogoghkRbrnqAfCzFsdMYzlkaca8PmsYcwMzzL5edT2xO+RbXQezjkZkOtqPFGsgEgQF3sYHmrnAYBdXOkscFd2ZdTTLty6mrWRGP0HKOk3QFaCFKj3a38hC9ZWwIDAQAB";
        try {
            // The decoded bytes are parsed as an X.509-encoded public key.
            byte[] keyBase64Byte = Base64.decode(keyBase64, Base64.NO_WRAP | Base64.NO_PADDING);
            //生成公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(keyBase64Byte);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Library exceptions are replaced by plain Exceptions without their cause; encrypt
            // catches these and returns null.
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static String encrypt(final String key) {
        try {
            if (publicKey == null) {
                initPublicKey();
            }
            if (cipher == null) {
                // 密钥初始化
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            }
            // The argument is itself Base64 and is decoded to raw bytes first. PKCS#1 padding
            // limits it to the modulus size in bytes minus 11, and a longer input fails in doFinal
            // and yields null.
            byte[] keyByte = Base64.decode(key, Base64.NO_WRAP | Base64.NO_PADDING);
            return Base64.encodeToString(cipher.doFinal(keyByte), Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
