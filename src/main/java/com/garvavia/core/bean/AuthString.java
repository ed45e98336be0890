/*
 * Builds flat JSON object strings by joining the given values as quoted string fields in a fixed
 * key order. All four static methods start with the same six keys: authTime, endTime, resourceId,
 * userIp, userid and username. They differ only in the keys that follow: currentId, then currentId
 * plus chapterId, then none, then currentId plus paperId. The class holds no state, so the methods
 * can be called in any order.
 */
package com.garvavia.core.bean;

public class AuthString {
	/**
	 * Each argument is placed between quotes exactly as given, with no escaping, so a null
	 * argument becomes the text null; for example, userIp null yields "userIp":"null" in the
	 * result.
	 */
	public static String getAuthJson(String currentTime,String endTime,String resourceId,
			String userIp,String userid,String username,String currentId) {
		String auth="";
		auth="{\"authTime\":\"" + currentTime + "\",\"endTime\":\"" +endTime+ "\",\"resourceId\":\"" + resourceId

				+"\",\"userIp\":\"" + userIp +"\",\"userid\":\"" + userid

				+"\",\"username\":\"" +username + "\",\"currentId\":\"" + currentId+ "\"}";
		return auth;
	}
	/**
	 * Same output as getAuthJson with a trailing chapterId field, e.g. chapterId "7" ends the
	 * string with ,"chapterId":"7"}.
	 */
	public static String getAuthChapterJson(String currentTime,String endTime,String resourceId,
			String userIp,String userid,String username,String currentId,String chapterId) {
		String auth="";
		auth="{\"authTime\":\"" + currentTime + "\",\"endTime\":\"" +endTime+ "\",\"resourceId\":\"" + resourceId

				+"\",\"userIp\":\"" + userIp +"\",\"userid\":\"" + userid

				+"\",\"username\":\"" +username + "\",\"currentId\":\"" + currentId

				+"\",\"chapterId\":\"" +chapterId+"\"}";
		return auth;
	}

	/**
	 * Same as getAuthJson but the object closes right after username, with no currentId key.
	 */
	public static String getAuthJsonTikuData(String currentTime,String endTime,String resourceId,String userIp,
											 String userid,String username) {
		String auth="";
		auth="{\"authTime\":\"" + currentTime + "\",\"endTime\":\"" +endTime+ "\",\"resourceId\":\"" + resourceId

				+"\",\"userIp\":\"" + userIp +"\",\"userid\":\"" + userid

				+"\",\"username\":\"" +username + "\"}";
		return auth;
	}

	/**
	 * Same as getAuthJson with a trailing paperId field after currentId.
	 */
	public static String getAuthJsonZhenData(String currentTime,String endTime,String resourceId,String userIp,
											 String userid,String username,String currentId,String paperId) {
		String auth="";
		auth="{\"authTime\":\"" + currentTime + "\",\"endTime\":\"" +endTime+ "\",\"resourceId\":\"" + resourceId

				+"\",\"userIp\":\"" + userIp +"\",\"userid\":\"" + userid

				+"\",\"username\":\"" +username + "\",\"currentId\":\"" + currentId

				+"\",\"paperId\":\"" +paperId+"\"}";
		return auth;
	}


}
