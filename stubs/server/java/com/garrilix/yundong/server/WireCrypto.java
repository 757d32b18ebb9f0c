// Stand-in for the app backend's transport crypto (the real server can't be had): it opens what
// network/encry/RequestCrypto seals and seals results the way ApiClient's decrypt interceptor opens
// them, reusing the app's own AesUtil, RuleEncryptor, RsaUtil and RandomStringUtil.
// Wire format: /work/tools/CRYPTO.md.
package com.garrilix.yundong.server;

import com.garrilix.yundong.network.encry.AesUtil;
import com.garrilix.yundong.network.encry.RandomStringUtil;
import com.garrilix.yundong.network.encry.RsaUtil;
import com.garrilix.yundong.network.encry.RuleEncryptor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens and seals the app's encrypted traffic using two trimmed RSA keys set at construction.
 * openRequest decrypts the token with the server private key to get an AES key, then uses it to
 * decrypt the Base64 data into hex text and decodes that into JSON; non-null fields become a
 * sorted map, which verifySign then checks against the client public key. sealResult reverses the
 * path with a fresh random 16-character key.
 */
public class WireCrypto {
    /** Same value as consdef.ApiConfig.RULE_KEY, the key of the separately sealed "rulestr" field. */
    static final String RULE_KEY = "Qd7rUl3K8eyNet16";

    private final String serverPrivateKey;
    private final String clientPublicKey;

    WireCrypto(String serverPrivateKey, String clientPublicKey) {
        this.serverPrivateKey = serverPrivateKey.trim();
        this.clientPublicKey = clientPublicKey.trim();
    }

    /** Opens the form fields data + token into the app's sorted parameter map. */
    TreeMap<String, String> openRequest(String data, String token) throws Exception {
        String aesKey = RsaUtil.privateDecrypt(token, serverPrivateKey);
        String hex = new String(aesDecrypt(Base64.getDecoder().decode(data), aesKey), StandardCharsets.US_ASCII);
        JsonObject info = JsonParser.parseString(AesUtil.hexDecodeUtf8(hex)).getAsJsonObject();
        TreeMap<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return params;
    }

    /** SHA256withRSA over k=v&... of the non-empty params (minus "sign"), checked with the client public key. */
    boolean verifySign(TreeMap<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(RsaUtil.loadPublicKey(clientPublicKey));
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens a field sealed with RuleEncryptor.encrypt(value) (no hex step), or null when it does not open. */
    String openRule(String sealed) {
        try {
            return new String(aesDecrypt(Base64.getDecoder().decode(sealed), RULE_KEY), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Seals a result object as {server_token, data} for the app's decrypt interceptor. */
    JsonObject sealResult(JsonObject result) throws Exception {
        String key = RandomStringUtil.randomString(16);
        byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
        byte[] plain = AesUtil.hexEncodeUtf8(result.toString()).getBytes(StandardCharsets.US_ASCII);
        JsonObject sealed = new JsonObject();
        sealed.addProperty("server_token", RsaUtil.publicEncrypt(key, clientPublicKey));
        sealed.addProperty("data", Base64.getEncoder().encodeToString(RuleEncryptor.encryptAes(plain, keyBytes, keyBytes)));
        return sealed;
    }

    /** AES/CBC/PKCS5 with the request IV: reverse(key[9..]) + reverse(key[0..9]), '6' -> 'e'. */
    private static byte[] aesDecrypt(byte[] data, String key) throws Exception {
        String iv = new StringBuilder(key.substring(9)).reverse().toString()
                + new StringBuilder(key.substring(0, 9)).reverse();
        iv = iv.replace('6', 'e');
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
