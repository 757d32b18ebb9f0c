/*
 * Holds one friend entry as four strings (name, creation time, avatar URL and money) behind
 * getters and setters, and implements Serializable so an instance can go through Java object
 * serialization.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class FriendInfo implements Serializable {
	/**
	 * The fixed version ID keeps previously serialized instances readable after fields are added;
	 * fields absent from the old stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String CountName;
	private String CreateTime;
	private String HeadUrl;
	private String money;

	public String getCountName() {
		return CountName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public String getMoney() {
		return money;
	}

	public void setCallName(String countName) {
		CountName = countName;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
