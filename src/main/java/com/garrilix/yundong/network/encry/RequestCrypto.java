package com.garrilix.yundong.network.encry;

import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.consdef.ApiConfig;

import java.util.TreeMap;

public class RequestCrypto {


    /**
     * 解密数据
     *
     * @param data     加密数据
     * @param key      RSA加密后的AES密钥
     * @return 解密后的业务数据
     */
    public static String decryptData(String data,String key) throws Exception {

        // The wrapped AES key is RSA-decrypted first, because the payload can't be opened without
        // it.
        String aesKey = RsaUtil.privateDecrypt(key,ApiConfig.CLIENT_PRIVATE_KEY);
        // The order mirrors encryptRequest in reverse: RuleEncryptor is undone with the AES key
        // first, then AesUtil.hexDecodeUtf8 is applied to what comes out.
        String stream = AesUtil.hexDecodeUtf8(RuleEncryptor.decryptPayload(data,aesKey));
        Logger.info("QdRequestUtil","解密后的明文 :data ="+stream);
        return stream;
    }

    /**
     * 加密请求数据
     * @param params 业务请求数据
     * @return 加密请求数据
     */
    public static TreeMap<String,String> encryptRequest(TreeMap<String,String> params) throws Exception {
        TreeMap<String,String> resultMap = new TreeMap<>();
        // The signature covers the params before "sign" is added, so a receiver has to remove
        // "sign" before checking it. The caller's map is changed in place.
        String sign = SignUtil.sign(params,ApiConfig.CLIENT_PRIVATE_KEY);
        params.put("sign",sign);
        // TreeMap keeps the keys sorted, so the JSON field order is fixed for any given set of
        // params.
        String info = com.alibaba.fastjson.JSON.toJSONString(params);

        // This is a fresh 16-character key for each request, and it is only sent in RSA-wrapped
        // form.
        String aesKey = RandomStringUtil.randomString(16); //aes加密密钥
        //对进行摘要安全处理
        String data = RuleEncryptor.encryptPayload(AesUtil.hexEncodeUtf8(info), aesKey);

        //rsa 加密密钥key
        String key = RsaUtil.publicEncrypt(aesKey,ApiConfig.SERVER_PUBLIC_KEY);


        Logger.info("QdRequestUtil","加密前的请求数据 info = "+info);

        Logger.info("QdRequestUtil","加密后的请求数据 sign = "+sign);

        Logger.error("QdRequestUtil","加密后的请求数据 data = "+data);

        Logger.error("QdRequestUtil","加密后的请求数据 encryptkey = "+key);

        // The result holds only "data" and "token". The plain params are not included.
        resultMap.put("data",data);
        resultMap.put("token",key);

        return resultMap;
    }
}
