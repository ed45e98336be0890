/*
 * success holds text, so test it with "true".equals(success); that test also treats null as
 * failure.
 */
package com.garvavia.core.bean;

/**
 * Reply to a password reset; success "true" means the password was changed.
 */
public class ResetPassBean {
	private String status;
	private String success;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
}
