/*
 * Mutable holder for login-related strings: ids, mail and phone values with their auth
 * counterparts, session and SSO strings, a message, a JSON user-info string, and two fields named
 * weijiemimsg and jiemijieguo. Every field is a String set and read only through its own setter
 * and getter with no validation, so any field not yet set stays null. Fields are declared in two
 * places, some after their accessors; position makes no difference because none has an
 * initializer.
 */
package com.garvavia.core.bean;

/**
 * Unlike CourseDataBean and TestItemBean, this class does not implement Serializable, so it cannot
 * be written with Java object serialization as it stands.
 */
public class LoginBean {
	private String weijiemimsg;

	public String getWeijiemimsg() {
		return weijiemimsg;
	}

	public void setWeijiemimsg(String weijiemimsg) {
		this.weijiemimsg = weijiemimsg;
	}

	public String getJiemijieguo() {
		return jiemijieguo;
	}

	public void setJiemijieguo(String jiemijieguo) {
		this.jiemijieguo = jiemijieguo;
	}

	/**
	 * Declared after its accessors; this is legal Java and has the same effect as declaring it at
	 * the top.
	 */
	private String jiemijieguo;
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	private String appId;
	private String auth;
	private String loginTime;
	private String loginType;
	private String mail;
	private String mailAuth;
	/**
	 * Stored as given; nothing in this class computes or checks a hash.
	 */
	private String md5;
	private String mobType;
	private String msg;
	private String phone;
	private String phoneAuth;
	private String sessionId;
	private String ssoAuth;
	private String userId;
	private String userIp;
	private String username;

	/**
	 * Kept as raw text; nothing here parses it, so a malformed JSON string is stored without
	 * complaint.
	 */
	private String userInfoJson;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMailAuth() {
		return mailAuth;
	}

	public void setMailAuth(String mailAuth) {
		this.mailAuth = mailAuth;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMobType() {
		return mobType;
	}

	public void setMobType(String mobType) {
		this.mobType = mobType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneAuth() {
		return phoneAuth;
	}

	public void setPhoneAuth(String phoneAuth) {
		this.phoneAuth = phoneAuth;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSsoAuth() {
		return ssoAuth;
	}

	public void setSsoAuth(String ssoAuth) {
		this.ssoAuth = ssoAuth;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserInfoJson() {
		return userInfoJson;
	}

	public void setUserInfoJson(String userInfoJson) {
		this.userInfoJson = userInfoJson;
	}

	/**
	 * Output starts with weijiemimsg, jiemijieguo and userInfoJson, followed by the rest in
	 * declaration order. It includes the auth, ssoAuth and sessionId values in full.
	 */
	@Override
	public String toString() {
		return "LoginBean [weijiemimsg=" + weijiemimsg + ", jiemijieguo=" + jiemijieguo + ", "
				+ "userInfoJson=" + userInfoJson
				+ ", appId=" + appId + ", auth=" + auth + ", loginTime="
				+ loginTime + ", loginType=" + loginType + ", mail=" + mail
				+ ", mailAuth=" + mailAuth + ", md5=" + md5 + ", mobType="
				+ mobType + ", msg=" + msg + ", phone=" + phone
				+ ", phoneAuth=" + phoneAuth + ", sessionId=" + sessionId
				+ ", ssoAuth=" + ssoAuth + ", userId=" + userId + ", userIp="
				+ userIp + ", username=" + username + "]";
	}




	
}
