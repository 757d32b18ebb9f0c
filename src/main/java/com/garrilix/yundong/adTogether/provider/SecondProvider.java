/*
 * Empty BaseProvider subclass, registered under id 112 by ProviderRegistry.
 */
package com.garrilix.yundong.adTogether.provider;

public class SecondProvider extends BaseProvider{

}
