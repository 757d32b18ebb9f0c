package com.garrilix.yundong.market.listener;

/**
 * 动态申请权限
 */
public interface PermissionRequestListener {

	/**
	 * 申请权限
	 */
	void requestPermission();
	
}
