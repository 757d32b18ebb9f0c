/*
 * Empty BaseProvider subclass, registered under id 113 by ProviderRegistry.
 */
package com.garrilix.yundong.adTogether.provider;

public class ThirdProvider extends BaseProvider{
}
