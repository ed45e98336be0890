/*
 * One ranking entry, all text. RankAdapter shows rank, userName and num in the three TextViews of
 * a row.
 */
package com.garvavia.core.bean;

/**
 * The user's place in the question-bank ranking.
 */
public class RankBean {
	private String msg;
	private String status;
	private String num;
	private String rank;
	private String userID;
	private String userName;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * num goes into the view with id tv_rank, while rank goes into tv_rank_number.
	 */
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
