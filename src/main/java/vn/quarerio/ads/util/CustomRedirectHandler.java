/*
 * Tells the Apache HTTP client to follow a redirect only for statuses 301, 302, 303 and 307. Any
 * other status is returned to the caller as it is.
 */
package vn.quarerio.ads.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class CustomRedirectHandler extends DefaultRedirectHandler {

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_MOVED_PERMANENTLY:
		case HttpStatus.SC_MOVED_TEMPORARILY:
		case HttpStatus.SC_SEE_OTHER:
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			return true;
		default:
			return false;
		}
	}
}
