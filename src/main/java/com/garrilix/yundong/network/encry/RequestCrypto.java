package com.garrilix.yundong.network.encry;

import com.garrilix.yundong.Utils.Logger;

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
        String aesKey = RsaUtil.privateDecrypt(key,"YOUR_RSA_PRIVATE_KEY");
        // The order mirrors encryptRequest in reverse: RuleEncryptor is undone with the AES key
        // first, then AesUtil.decrypt is applied to what comes out.
        String stream = AesUtil.decrypt(RuleEncryptor.decrypt(data,aesKey));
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
        String sign = SignUtil.sign(params,"YOUR_RSA_PRIVATE_KEY");
        params.put("sign",sign);
        // TreeMap keeps the keys sorted, so the JSON field order is fixed for any given set of
        // params.
        String info = com.alibaba.fastjson.JSON.toJSONString(params);

        // This is a fresh 16-character key for each request, and it is only sent in RSA-wrapped
        // form.
        String aesKey = RandomStringUtil.randomString(16); //aes加密密钥
        //对进行摘要安全处理
        String data = RuleEncryptor.encrypt(AesUtil.digest(info), aesKey);

        //rsa 加密密钥key
        String key = RsaUtil.publicEncrypt(aesKey,"MIIBIjANBgkqhkiG9w0NZBCRNXNMFP5SEDLQHqNFQUDVb2XBHRv3ruZao+dJD3xAMQJVo2ERpqFhLlkTpV543hqR6armv7qls+Y9P2GseKvLHukQedUguQNcN244cceX3RZwVu8kW/MAJ+mPd5ZpJtz9NFCowzDD4RTneKtdxTk3+0KXvsvoaeg6+MrJVoBdewPxN3bK2ejiphootXvVsETge3CtvxtZdblZUCaZiPiGaTbz2b18nLWI98Th1uF32PJJ28h5Asx1uDq8AvhgqPA7GEFK9zAfrWkAzZ5uKRcrmikRrt+TwXNtSrs4YDRe15EbhgkII2qTdBZ6lM/pVZBzHFihOmENk/WoTSWcSiuh/Mx4cI4gqU7NZaYTDLxMtlIMYLNL");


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
