/*
 * Retry policy for the Apache HTTP client. After any I/O failure it logs the error, waits
 * sleepMillis and allows another try, until executionCount passes maxRetries.
 */
package vn.quarerio.ads.util;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;
	private final int sleepMillis;

	public RetryHandler(int maxRetries, int sleepMillis) {
		this.maxRetries = maxRetries;
		this.sleepMillis = sleepMillis;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// With maxRetries 2, the first and second failures are retried and the third stops, so
		// there are at most three attempts.
		if (executionCount > maxRetries)
			return false;
		AdsUtils.loge(exception.getMessage());
		try {
			Thread.sleep(sleepMillis);
		} catch (InterruptedException e) {
			// An interrupted wait gives up instead of retrying.
			return false;
		}
		return true;
	}
}
