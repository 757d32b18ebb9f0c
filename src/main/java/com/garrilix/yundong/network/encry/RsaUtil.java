/*
 * Wraps RSA operations on Base64-encoded key strings: PKCS#1 v1.5 encryption and decryption of
 * strings, and SHA256withRSA signing. Ciphertexts and signatures travel as Base64 text, and every
 * call parses its key again from the string.
 */
package com.garrilix.yundong.network.encry;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * rsa解密
     */
    public static String privateDecrypt(final String cipherText, String strPrivateKey) throws Exception {
        PrivateKey privateKey = loadPrivateKey(strPrivateKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] plainText;
        // The input must be the Base64 text produced by publicEncrypt; the decrypted bytes are
        // turned back into a String with the platform default charset, matching how publicEncrypt
        // encoded them.
        plainText = cipher.doFinal(Base64Util.decodeBase64(cipherText.getBytes()));

        return new String(plainText);
    }

    /**
     * rsa加密
     */
    public static String publicEncrypt(final String clearTxt, String strPublicKey) throws Exception {
        // key
        PublicKey publicKey = loadPublicKey(strPublicKey);

        // 加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] plainText;
        // PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11, so a 2048-bit
        // key accepts at most 245 bytes; longer text makes doFinal throw.
        plainText = cipher.doFinal(clearTxt.getBytes());

        // Base64 output is plain ASCII, so decoding it as UTF-8 is lossless.
        return new String(Base64Util.encodeBase64(plainText),"UTF-8");

    }

    public static PrivateKey loadPrivateKey(String strPrivateKey) throws Exception {
        // key
        PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Util.decodeBase64(strPrivateKey.getBytes()));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        return privateKey;
    }

    public static PublicKey loadPublicKey(String strPublicKey) throws Exception {
        // key
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64Util.decodeBase64(strPublicKey.getBytes()));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        return publicKey;
    }

    /**
     * SHA256WithRSA加签，失败时返回null
     */
    public static String sign(String content, String privateKey){
        try {
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Util.decodeBase64(privateKey.getBytes()));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initSign(priKey);
            // Signing covers the UTF-8 bytes explicitly, so the signature does not depend on the
            // platform charset.
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return new String(Base64Util.encodeBase64(signed));
        } catch (Exception e) {
            // Unlike the other methods, failures here are swallowed, so callers must check for
            // null.
            return null;
        }
    }


}
