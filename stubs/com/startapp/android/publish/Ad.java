// Stand-in for StartApp's Ad: what a failed load reports.
package com.startapp.android.publish;

public class Ad {
	private final String errorMessage;

	public Ad(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
