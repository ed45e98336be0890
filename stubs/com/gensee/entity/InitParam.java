// Stand-in for the live-class SDK (com.gensee.*): the parameters that describe the live room to join.
package com.gensee.entity;

public class InitParam {
	private String domain;
	private String number;
	private String nickName;
	private String k;
	private long userId;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setK(String k) {
		this.k = k;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
