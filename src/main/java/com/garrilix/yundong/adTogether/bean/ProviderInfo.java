/*
 * Holds a provider's numeric id, which ProviderRegistry uses as the map key.
 */
package com.garrilix.yundong.adTogether.bean;

public class ProviderInfo {
    public Integer providerId;


    public ProviderInfo(Integer providerId, String className) {
        this.providerId = providerId;
    }

    public Integer getProviderId() {
        return providerId;
    }
}
