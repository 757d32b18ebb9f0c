/*
 * Static registry mapping provider ids to ProviderInfo; registerAll adds ids 111, 112 and 113 for
 * the three provider classes.
 */
package com.garrilix.yundong.adTogether.config;

import com.garrilix.yundong.adTogether.bean.ProviderInfo;
import com.garrilix.yundong.adTogether.provider.FirstProvider;
import com.garrilix.yundong.adTogether.provider.SecondProvider;
import com.garrilix.yundong.adTogether.provider.ThirdProvider;

import java.util.Map;
import java.util.TreeMap;

public class ProviderRegistry {
    /**
     * TreeMap keeps entries in ascending id order, and registering an existing id replaces the
     * earlier entry, so repeated registerAll calls still leave three entries.
     */
    public static Map<Integer, ProviderInfo> providers = new TreeMap<>();


    /**
     * 注册provider
     * @param providerInfo 提供者信息
     */
    public static void register(ProviderInfo providerInfo){
        providers.put(providerInfo.getProviderId(),providerInfo);
    }



    public static void registerAll(){
        register(new ProviderInfo(111, FirstProvider.class.getName()));
        register(new ProviderInfo(112, SecondProvider.class.getName()));
        register(new ProviderInfo(113, ThirdProvider.class.getName()));

    }
}
