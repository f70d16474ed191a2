/*
 * Shared strings: the library's XML attribute namespace and the error text for a missing refcode.
 */
package vn.quarerio.ads;

public class Constants {

	public static final String NAMESPACE = "http://schemas.android.com/apk/lib/vn.quarerio.ads";

	public static final String MISSING_REFCODE_MESSAGE = "Missing refcode: add the meta-data quarerio_refcode to the application in AndroidManifest.xml";
}
