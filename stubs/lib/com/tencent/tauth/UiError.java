// Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError: why a QQ sign-in failed.
package com.tencent.tauth;

public class UiError {
	public static final int NOT_AVAILABLE = -1;

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
