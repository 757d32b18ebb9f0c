/*
 * Empty BaseProvider subclass, registered under id 111 by ProviderRegistry.
 */
package com.garrilix.yundong.adTogether.provider;

public class FirstProvider extends BaseProvider{
}
