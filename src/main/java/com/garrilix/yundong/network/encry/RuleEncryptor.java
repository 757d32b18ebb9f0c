/*
 * Wraps AES in CBC mode with PKCS5 padding for string use: payloads are UTF-8 text, ciphertext
 * travels as Base64, and keys are 16-byte UTF-8 strings. Encryption derives its IV from the key,
 * while decryption uses the key itself as the IV. encrypt applies the fixed ApiConfig.RULE_KEY.
 * unshuffleToken reorders token text and makes no cipher calls.
 */
package com.garrilix.yundong.network.encry;

import android.text.TextUtils;

import com.garrilix.yundong.consdef.ApiConfig;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RuleEncryptor {
    /**
     * aes 解密
     *
     * @param data 要解密的数据
     * @param key  密钥
     * @return 解密后的数据
     */
    public static byte[] decryptAes(final byte[] data, final byte[] key) {
        Preconditions.requireNonEmpty(data, "data");
        Preconditions.requireNonEmpty(key, "key");

        // Only 16-byte keys pass, which selects AES-128; any other length fails before a cipher is
        // created.
        if (key.length != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }

        try {
            SecretKeySpec seckey = new SecretKeySpec(key, "AES");    // 转换为AES专用密钥
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");    // 创建密码器
            // The same key bytes also serve as the 16-byte IV.
            cipher.init(Cipher.DECRYPT_MODE, seckey, new IvParameterSpec(key));

            byte[] result = cipher.doFinal(data);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any cipher failure, such as bad padding after a wrong key, is rethrown unchecked
            // with the cause attached.
            throw new RuntimeException("decrypt fail!", e);
        }
    }


    public static String decryptPayload(final String enStr, String key) {
        try {
            // The Base64 text is decoded first, then decrypted. The key string's UTF-8 bytes must
            // be exactly 16 long.
            byte[] data = decryptAes(Base64Util.decodeBase64(enStr.getBytes()), key.getBytes("UTF-8"));
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("decrypt fail!", e);
        }
    }

    /**
     * Unlike decryptAes, the caller supplies the IV. AES-CBC needs it to be 16 bytes; otherwise
     * init throws and the error surfaces as the RuntimeException below.
     */
    public static byte[] encryptAes(final byte[] data, final byte[] key, byte[] iv) {
        Preconditions.requireNonEmpty(data, "data");
        Preconditions.requireNonEmpty(key, "key");

        if (key.length != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }

        try {
            SecretKeySpec seckey = new SecretKeySpec(key, "AES");    // 转换为AES专用密钥
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");    // 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, seckey, new IvParameterSpec(iv)); // 初始化为加密密码器
            byte[] result = cipher.doFinal(data);
            return result; // 加密
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("encrypt fail!", e);
        }
    }

    public static String encryptPayload(final String content, String key) {
        try {
            // IV: the key with its first 9 and remaining chars each reversed and swapped, "6" -> "e"
            String iv;
            // Putting the reversed tail before the reversed head is the same as reversing the
            // whole key. For example, "0123456789abcdef" becomes "fedcba9876543210", then
            // "fedcba987e543210" after the swap. Keys of 12 characters or fewer are used unchanged
            // as the IV.
            if (!TextUtils.isEmpty(key) && key.length() > 12) {
                String s1 = "";
                String s2 = key.substring(0, 9);
                if (!TextUtils.isEmpty(s2)) {
                    char[] charArray = s2.toCharArray();
                    if (charArray != null) {
                        for (int i = charArray.length - 1; i >= 0; i--) {
                            s1 += charArray[i];
                        }
                    }
                }

                String s2_2 = "";
                String s2_1 = key.substring(9);
                if (!TextUtils.isEmpty(s2_1)) {
                    char[] charArray_2 = s2_1.toCharArray();
                    if (charArray_2 != null) {
                        for (int i = charArray_2.length - 1; i >= 0; i--) {
                            s2_2 += charArray_2[i];
                        }
                    }
                }

                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2_2)) {
                    iv = s2_2 + s1;
                } else {
                    iv = key;
                }

                if (!TextUtils.isEmpty(iv)) {
                    iv = iv.replace("6", "e");
                }
            } else {
                iv = key;
            }
            // Swapping one character for another keeps the length, so for an ASCII key the IV has
            // as many bytes as the 16-byte key.
            byte[] data = encryptAes(content.getBytes("UTF-8"), key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
            // Base64 output is plain ASCII, so building the String with the default charset keeps
            // it intact.
            byte[] result = Base64Util.encodeBase64(data);
            return new String(result);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("encrypt fail!", e);
        }
    }

    /**
     * Encrypts a single field (rulestr) with the fixed rule key; empty input gives "".
     */
    public static String encrypt(String content) {
        return TextUtils.isEmpty(content) ? "" : encryptPayload(content, ApiConfig.RULE_KEY);
    }

    /**
     * Uses the same split-and-reverse as the IV, with the split at 20. For tokens longer than 26
     * characters the result is the whole token reversed with every "2" turned into "6", so a
     * 30-character token's last character comes first. Null, empty and shorter tokens come back
     * unchanged.
     */
    public static String unshuffleToken(String token) {
        try {
            String tmp = token;
            if (!TextUtils.isEmpty(token) && token.length() > 26) {
                String s1 = "";
                String s2 = token.substring(0, 20);
                if (!TextUtils.isEmpty(s2)) {
                    char[] charArray = s2.toCharArray();
                    if (charArray != null) {
                        for (int i = charArray.length - 1; i >= 0; i--) {
                            s1 += charArray[i];
                        }
                    }
                }

                String s2_2 = "";
                String s2_1 = token.substring(20, token.length());
                if (!TextUtils.isEmpty(s2_1)) {
                    char[] charArray_2 = s2_1.toCharArray();
                    if (charArray_2 != null) {
                        for (int i = charArray_2.length - 1; i >= 0; i--) {
                            s2_2 += charArray_2[i];
                        }
                    }
                }

                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2_2)) {
                    token = s2_2 + s1;
                } else {
                    token = tmp;
                }

                if (!TextUtils.isEmpty(token)) {
                    token = token.replace("2", "6");
                } else {
                    token = tmp;
                }
            }
            return token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

}
