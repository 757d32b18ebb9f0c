/*
 * Builds the text to sign from the params in the TreeMap's sorted key order. Entries with a null
 * or empty value are left out, and "&" goes only between the kept entries.
 */
package com.garrilix.yundong.network.encry;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the request params: the sorted entries with a non-empty value, as k=v joined by "&",
 * signed with RsaUtil.sign (SHA256withRSA, Base64).
 */
public class SignUtil {
    public static String sign(TreeMap<String, String> params, String privateKey) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // With {a=1, b="", c=3} the signed text is "a=1&c=3"; with no kept entries it is the
            // empty string.
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            if (content.length() > 0) content.append('&');
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return RsaUtil.sign(content.toString(), privateKey);
    }
}
