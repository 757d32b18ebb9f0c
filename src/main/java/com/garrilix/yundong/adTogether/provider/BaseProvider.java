package com.garrilix.yundong.adTogether.provider;

/**
 * Provider基类
 */
public abstract class BaseProvider {

}
