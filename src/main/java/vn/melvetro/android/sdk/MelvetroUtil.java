package vn.melvetro.android.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MelvetroUtil
{
    public static final int PLACEMENT_TYPE_INLINE = 0;
    public static final int PLACEMENT_TYPE_INTERSTITIAL = 1;
    private static String userAgent;
    
    private static final byte[] encodedTable = 
    {
        0, -128, 107, -27, -29, 11, -2, 4, -8, 69, -67, 67, -34, 59, -53, 59, -11, -52, 9, -6, 58, 8, -4, 7, 0, 7, 7, -3, 21, 4, 1, -12,
        0, 2, 2, 22, -53, 60, 0, 10, 1, 1, 16, -49, 61, -25, 34, 1, -60, 0, 52, 4, 1, 18, 5, -69, 10, -6, 62, 2, -39, 60, -58, 4, -2, 2, 8, 
        0, 47, 12, -49, -2, 66, 7, -68, 15, -17, 16, 4, 2, 4, 1, 11, -11, 2, 4, 17, -13, 8, 14, 48, 4, -54, 14, -8, 14, -8, 14, 50, 5, 2, 0, 
        -8, -4, 5, 17, -10, 7, 16, -9, 11, -6, 5, 15, 59, 10, -56, 60, -54, -6, 2, 11, -12, 62, 6, 4, -1, 5, 6, 18, 4, 1, 2, -45, 3, 19, 27, 
        -3, 2, 4, -58, -8, 18, -18, 8, 7, 9, -6, 18, -14, -2, 22, -8, 1, 18, -15, 3, -1, 11, 0, 17, -12, 5, 0, -6, 67, 17, 6, 5, -6, -4, 2, 
        2, 16, -53, 60, 0, 10
    };
    
    private static final String hashSaltA;
    private static final String hashSaltB;
    private static final String headerPrefixA;
    private static final String headerPrefixB;
    
    /**
     * A value of 0 makes the first request due for a location refresh. The field is written both
     * from the request thread and from the listener on the main looper.
     */
    static long lastLocationTime;
    static Location lastLocation;
    private static LocationListener locationListener;
    private static Address lastAddress;
    private static String lastAddressText;
    
    private static String cachedStoredId;
    
    static {
        MelvetroUtil.lastLocationTime = 0L;
        MelvetroUtil.lastLocation = null;
        MelvetroUtil.lastAddress = null;
        MelvetroUtil.lastAddressText = "";
        MelvetroUtil.cachedStoredId = null;
        // These four values are decoded once, when the class loads. If any index given to
        // decodeTableString falls outside encodedTable, class initialization throws and
        // MelvetroUtil cannot be used at all.
        hashSaltA = decodeTableString(MelvetroUtil.encodedTable[21], MelvetroUtil.encodedTable[21] | 0x95, 55);
        hashSaltB = decodeTableString(MelvetroUtil.encodedTable[0], MelvetroUtil.encodedTable[0] | 0x6A, MelvetroUtil.encodedTable[50]);
        headerPrefixA = decodeTableString(MelvetroUtil.encodedTable[136], MelvetroUtil.encodedTable[0], MelvetroUtil.encodedTable[13]);
        headerPrefixB = decodeTableString(MelvetroUtil.encodedTable[89], 114, MelvetroUtil.encodedTable[68]);
    }
    
    /**
     * The result is cached in a static field and guarded by the class lock. A missing file returns
     * "" without caching, and an empty file leaves the cache empty, so both cases are re-checked
     * on the next call. The method returns null when an exception occurs before the cache is ever
     * set, for example with a null context. Callers test with TextUtils.isEmpty, which covers
     * null.
     */
    private static synchronized String readCachedId(final Context context) {
        if (TextUtils.isEmpty(MelvetroUtil.cachedStoredId)) {
            try {
                // This file name must stay identical to the one written in buildRequestParams, or
                // the stored id is regenerated every time.
                final File file = new File(context.getFilesDir(), decodeTableString(MelvetroUtil.encodedTable[134], 136, MelvetroUtil.encodedTable[90]));
                if (!file.exists()) {
                    return "";
                }
                MelvetroUtil.cachedStoredId = readFileText(file);
            }
            catch (Exception ex) {
                
            }
        }
        return MelvetroUtil.cachedStoredId;
    }
    
    private static String readFileText(final File file) {
        String s = "";
        try {
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            // The whole file is read in one go, with its length cast to int, and decoded with the
            // platform default charset. Any read error yields "".
            final byte[] array = new byte[(int)randomAccessFile.length()];
            randomAccessFile.readFully(array);
            randomAccessFile.close();
            s = new String(array);
        }
        catch (Exception ex) {}
        return s;
    }
    
    static String getSiteToken(final Context context, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        return readSiteTokenFromManifest(context, melvetroViewCallbackListener);
    }
    
    /**
     * A missing meta-data bundle or key yields null. In that case the message is logged and, if a
     * listener is given, it receives an IllegalArgumentException. The null is still returned, so
     * callers must check it.
     */
    private static String readSiteTokenFromManifest(final Context context, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        final PackageManager packageManager = context.getPackageManager();
        String string;
        try {
            string = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("melvetro_site_token");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            string = null;
        }
        if (string == null) {
            logMessage(null, 3, "Could not fetch \"melvetro_site_token\" from AndroidManifest.xml");
            if (melvetroViewCallbackListener != null) {
                melvetroViewCallbackListener.onError(new IllegalArgumentException("Could not fetch \"melvetro_site_token\" from AndroidManifest.xml"));
            }
        }
        return string;
    }
    
    /**
     * This returns the first non-loopback IPv4 address in interface enumeration order, or "" if
     * there is none or enumeration fails.
     */
    private static String getLocalIpAddress() {
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                        continue;
                    }
                }
            }
        }
        catch (Exception ex) {}
        return "";
    }
    
    /**
     * The MAC address is read only with ACCESS_WIFI_STATE granted. Otherwise, or on any error, the
     * result is "".
     */
    private static String getWifiMacAddress(final Context context) {
        String macAddress;
        try {
            macAddress = null;
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            }
            if (macAddress == null) {
                macAddress = "";
            }
        }
        catch (Exception ex) {
            macAddress = "";
        }
        return macAddress;
    }
    
    /**
     * This is the same lookup, MD5-hashed. It returns "" without the permission, so the stored-id
     * fallback moves on to the Android ID.
     */
    private static String getHashedWifiMacAddress(final Context context) {
        String hashedMac = "";
        try {
            String macAddress = null;
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            }
            hashedMac = macAddress == null ? "" : md5Hex(macAddress);
        }
        catch (Exception ex) {}
        return hashedMac;
    }
    
    /**
     * This method and md5Hex both lock on the class, the same lock used by readCachedId and the
     * location refresh.
     */
    public static synchronized String getMD5HashExec(final String s) {
        return md5Hex(s);
    }
    
    /**
     * This always returns 32 lowercase hex characters, or "" when MD5 is unavailable or s is null;
     * the null case is caught. The bytes use the platform default charset.
     */
    private static synchronized String md5Hex(final String s) {
        String string = "";
        try {
            MessageDigest instance;
            try {
                instance = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                logMessage(null, 3, "Could not create hash value");
                return "";
            }
            instance.update(s.getBytes());
            final byte[] digest = instance.digest();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                String s2;
                // Each byte is taken as an unsigned value from 0 to 255 and padded to two digits.
                // For example, 0x0A becomes "0a".
                for (s2 = Integer.toHexString(digest[i] & 0xFF); s2.length() < 2; s2 = "0" + s2) {}
                sb.append(s2);
            }
            string = sb.toString();
        }
        catch (Exception ex2) {}
        return string;
    }
    
    /**
     * Every line is given a trailing "\n", so CRLF input becomes LF and a final newline is always
     * present. The stream is closed in all cases, and a read error returns whatever was read
     * before it.
     */
    static String readStreamFully(final BufferedInputStream bufferedInputStream) {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
        final StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(String.valueOf(line) + "\n");
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                bufferedInputStream.close();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return sb.toString();
    }
    
    /**
     * This returns the cached location whether or not geocoding succeeds, and returns null only
     * when no location exists. An empty geocoder result or a failed lookup keeps the previous
     * address.
     */
    private static Location geocodeLastLocation(final Context context) {
        Location lastLocation = null;
        if (MelvetroUtil.lastLocation == null) {
            return lastLocation;
        }
        else {
            try {
                // A local copy is taken so that latitude and longitude come from one Location
                // object even if the listener replaces the shared field.
                final Location lastLocation2 = MelvetroUtil.lastLocation;
                final Geocoder geocoder = new Geocoder(context);
                final List<Address> fromLocation = geocoder.getFromLocation(lastLocation2.getLatitude(), lastLocation2.getLongitude(), 1);
                if (fromLocation.size() > 0) {
                    MelvetroUtil.lastAddress = fromLocation.get(0);
                    MelvetroUtil.lastAddressText = fromLocation.get(0).toString();
                }
            }
            catch (Exception ex) {
                return MelvetroUtil.lastLocation;
            }
            return MelvetroUtil.lastLocation;
        }
    }
    
    static void logMessage(final String s, final int n, final String str) {
        String string = str;
        if (string == null) {
            string = "";
        }
        // Frame 3 is taken to be the direct caller of logMessage. On Android, frames 0 and 1 are
        // the VM's stack walk and Thread.getStackTrace, and frame 2 is this method. Calling
        // logMessage through an extra wrapper shifts the reported class, method and line by one
        // frame.
        final String className = Thread.currentThread().getStackTrace()[3].getClassName();
        final String substring = className.substring(1 + className.lastIndexOf("."));
        final String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        final int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        Log.println(Log.DEBUG, "CAD_LOG", String.valueOf(string) + "\n at " + className + "." + methodName + " (" + substring + ":" + lineNumber + ")");
    }
    
    private static String getOsVersion() {
        String release = "";
        try {
            release = Build.VERSION.RELEASE;
        }
        catch (Exception ex) {}
        return release;
    }
    
    /**
     * The order is model first, then manufacturer, joined by "-".
     */
    private static String getDeviceModel() {
        String string = "";
        try {
            final StringBuilder sb = new StringBuilder();
            final String model = Build.MODEL;
            final String manufacturer = Build.MANUFACTURER;
            string = sb.append(model).append("-").append(manufacturer).toString();
        }
        catch (Exception ex) {}
        return string;
    }
    
    /**
     * An unknown SIM state gives "". Every other state, including an absent SIM, still queries the
     * operator name.
     */
    private static String getSimOperatorName(final Context context) {
        String simOperatorName = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                simOperatorName = "";
            }
            else {
                simOperatorName = telephonyManager.getSimOperatorName();
            }
        }
        catch (Exception ex) {
            return simOperatorName;
        }
        return simOperatorName;
    }
    
    /**
     * The Android ID is returned MD5-hashed, or "" when it is unset.
     */
    private static String getAndroidId(final Context context) {
        try {
            final String string = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (string != null) {
                return md5Hex(string);
            }
            return "";
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * A label given as a literal string instead of a resource has labelRes 0 and yields "".
     */
    private static String getAppLabel(final Context context) {
        try {
            final ApplicationInfo appInfo = context.getApplicationInfo();
            int labelRes;
            if (appInfo != null) {
                labelRes = appInfo.labelRes;
            }
            else {
                labelRes = 0;
            }
            if (labelRes != 0) {
                return context.getApplicationContext().getString(labelRes);
            }
            return "";
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static InputStream getData(final Context context, final String url, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        return postRequest(context, url, melvetroViewCallbackListener);
    }
    
    private static InputStream postRequest(final Context context, final String url, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        try {
            final HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The timestamp uses the device's default time zone. value is 32 hex characters of the
            // salted MD5 followed by the 14-digit timestamp, 46 characters in all.
            final String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            final StringBuilder sb = new StringBuilder();
            // Both header values hash the same timestamp string with a different salt, so the two
            // headers always belong to one moment.
            final String md5HashExec = getMD5HashExec(String.valueOf(format) + MelvetroUtil.hashSaltA);
            final String value = sb.append(md5HashExec).append(format).toString();
            final String md5HashExec2 = getMD5HashExec(String.valueOf(format) + MelvetroUtil.hashSaltB);
            final byte b = MelvetroUtil.encodedTable[30];
            httpPost.setHeader(decodeTableString(b, b | 0x60, MelvetroUtil.encodedTable[90]), String.valueOf(MelvetroUtil.headerPrefixA) + value);
            final byte b2 = MelvetroUtil.encodedTable[33];
            httpPost.setHeader(decodeTableString(b2, b2 | 0x91, MelvetroUtil.encodedTable[90]), String.valueOf(MelvetroUtil.headerPrefixB) + md5HashExec2);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            // This path passes false, so the location fields below always go out empty for getData
            // requests.
            buildRequestParams(context, list, false, melvetroViewCallbackListener);
            UrlEncodedFormEntity entity;
            try {
                entity = new UrlEncodedFormEntity(list);
            }
            catch (UnsupportedEncodingException ex8) {
                ex8.printStackTrace();
                entity = null;
            }
            // If the form entity could not be built, the POST is sent with no body.
            httpPost.setEntity(entity);
            final HttpClient httpClient = new DefaultHttpClient();
            InputStream inputStream = null;
            try {
                final HttpParams params = httpClient.getParams();
                // The connect and read timeouts are each 10 seconds. A single request can
                // therefore wait up to about 20 seconds before failing.
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                final HttpResponse execute = httpClient.execute(httpPost);
                final int statusCode = execute.getStatusLine().getStatusCode();
                final HttpEntity entity2 = execute.getEntity();
                // A non-200 status, a missing body and any exception all return null. Callers
                // cannot tell them apart.
                if (statusCode != HttpStatus.SC_OK || entity2 == null) {
                    return null;
                }
                // The whole body is copied into memory before the finally block aborts the request
                // and releases the connection. ByteArrayInputStream.close has no effect, so
                // closing it in finally still leaves the returned stream readable.
                inputStream = new java.io.ByteArrayInputStream(org.apache.http.util.EntityUtils.toByteArray(entity2));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException ex4) {}
                }
                try {
                    httpPost.abort();
                }
                catch (Exception ex7) {}
            }
            return inputStream;
        }
        catch (Exception ex9) {
            ex9.printStackTrace();
            return null;
        }
    }
    
    private static void buildRequestParams(final Context context, final List<NameValuePair> list, final boolean includeLocation, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        try {
            String os_id = "";
            final String localIpAddress = getLocalIpAddress();
            final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if ("".trim().length() == 0) {
                os_id = getAndroidId(context);
            }
            String orientation = "";
            int width = 0;
            int height = 0;
            try {
                final Display defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // A square display counts as portrait.
                if (defaultDisplay.getWidth() > defaultDisplay.getHeight()) {
                    orientation = "landscape";
                }
                else {
                    orientation = "portrait";
                }
                width = defaultDisplay.getWidth();
                height = defaultDisplay.getHeight();
            }
            catch (Exception ex) {}
            String locationName = "";
            String street = "";
            String district = "";
            String province = "";
            String countryName = "";
            String latitude = "";
            String longitude = "";
            if (includeLocation) {
                locationLookup: {
                    try {
                        // Refresh the location at most every 15 minutes
                        if (context != null && MelvetroUtil.lastLocationTime + 900000L <= System.currentTimeMillis()) {
                            synchronized (MelvetroUtil.class) {
                                // The time is checked again under the lock so that two threads
                                // passing the outer check do not both register a listener.
                                if (MelvetroUtil.lastLocationTime + 900000L <= System.currentTimeMillis()) {
                                    boolean hasCoarse;
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        hasCoarse = true;
                                    }
                                    else {
                                        hasCoarse = false;
                                    }
                                    boolean hasFine;
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        hasFine = true;
                                    }
                                    else {
                                        hasFine = false;
                                    }
                                    if (hasCoarse || hasFine) {
                                        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                                        if (locationManager != null) {
                                            final Criteria criteria = new Criteria();
                                            criteria.setCostAllowed(false);
                                            String coarseProvider = null;
                                            // The coarse accuracy provider is tried first. Fine
                                            // accuracy is used only when coarse finds no enabled
                                            // provider and the fine permission is granted.
                                            // Cost-incurring providers are excluded in both cases.
                                            if (hasCoarse) {
                                                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                                                coarseProvider = locationManager.getBestProvider(criteria, true);
                                            }
                                            String bestProvider;
                                            if (coarseProvider == null && hasFine) {
                                                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                                                bestProvider = locationManager.getBestProvider(criteria, true);
                                            }
                                            else {
                                                bestProvider = coarseProvider;
                                            }
                                            if (bestProvider != null) {
                                                MelvetroUtil.lastLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                                                // The time is stamped even when no last-known
                                                // location exists. In that case the next refresh
                                                // still waits the full interval, and only the
                                                // listener can fill the location.
                                                MelvetroUtil.lastLocationTime = System.currentTimeMillis();
                                                // One-shot listener: stores the first update, then unregisters itself;
                                                // one still waiting for its first update is replaced
                                                if (MelvetroUtil.locationListener != null) {
                                                    locationManager.removeUpdates(MelvetroUtil.locationListener);
                                                }
                                                // Updates are delivered on the main looper, with no
                                                // minimum time or distance. The listener therefore
                                                // fires on the first available fix.
                                                locationManager.requestLocationUpdates(bestProvider, 0L, 0.0f, MelvetroUtil.locationListener = new LocationListener() {
                                                    @Override
                                                    public final void onLocationChanged(final Location lastLocation) {
                                                        MelvetroUtil.lastLocation = lastLocation;
                                                        MelvetroUtil.lastLocationTime = System.currentTimeMillis();
                                                        locationManager.removeUpdates(this);
                                                    }
                                                    
                                                    @Override
                                                    public final void onProviderDisabled(final String s) {
                                                    }
                                                    
                                                    @Override
                                                    public final void onProviderEnabled(final String s) {
                                                    }
                                                    
                                                    @Override
                                                    public final void onStatusChanged(final String s, final int n, final Bundle bundle) {
                                                    }
                                                }, context.getMainLooper());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex2) {
                        // On any failure during the refresh, the cached location and address are
                        // cleared so that a stale address is not sent.
                        try {
                            MelvetroUtil.lastLocation = null;
                            MelvetroUtil.lastAddress = null;
                            MelvetroUtil.lastAddressText = "";
                        }
                        catch (Exception ex6) {
                            break locationLookup;
                        }
                    }
                    try {
                        // Each call to geocodeLastLocation runs a fresh Geocoder lookup, which may
                        // block on network I/O, and may overwrite lastAddress. If no address has
                        // ever been found, lastAddress is null. In that case the exception stops
                        // the filling at street, and latitude, longitude and locationName keep
                        // their values.
                        if (geocodeLastLocation(context) != null) {
                            latitude = Double.toString(geocodeLastLocation(context).getLatitude());
                            longitude = Double.toString(geocodeLastLocation(context).getLongitude());
                            // Address.toString separates field names and values with '='. Those
                            // are sent as ':'.
                            locationName = MelvetroUtil.lastAddressText.replace('=', ':');
                            street = MelvetroUtil.lastAddress.getThoroughfare();
                            district = MelvetroUtil.lastAddress.getSubAdminArea();
                            province = MelvetroUtil.lastAddress.getAdminArea();
                            countryName = MelvetroUtil.lastAddress.getCountryName();
                        }
                    }
                    catch (Exception ex3) {}
                }
            }
            if (os_id.trim().length() == 0) {
                os_id = getAndroidId(context);
            }
            final String hashedWifiMacAddress = getHashedWifiMacAddress(context);
            // The id is chosen by priority: the stored file, then the hashed Wi-Fi MAC, then the
            // hashed Android ID, then os_id. It is written only when nothing is stored yet, so the
            // first chosen id persists across runs. If the chosen id is empty, an empty file is
            // written and the id is derived again on the next call. A failed write is ignored.
            String storedId = readCachedId(context);
            if (TextUtils.isEmpty(storedId)) {
                if (!TextUtils.isEmpty(hashedWifiMacAddress)) {
                    storedId = hashedWifiMacAddress;
                }
                else if (!TextUtils.isEmpty(getAndroidId(context))) {
                    storedId = getAndroidId(context);
                }
                else {
                    storedId = os_id;
                }
                final File file = new File(context.getFilesDir(), decodeTableString(MelvetroUtil.encodedTable[134], 136, MelvetroUtil.encodedTable[90]));
                try {
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(storedId.getBytes());
                    }
                    finally {
                        fileOutputStream.close();
                    }
                }
                catch (Exception ex4) {}
            }
            final String value2 = String.valueOf(localIpAddress);
            // The md5 field hashes the local IP, the stored id, the "yyyy-MM-dd HH:mm:ss"
            // timestamp and a decoded suffix, in that order. The IP may be "", and the string must
            // be concatenated in exactly this order.
            final String md5Hex = md5Hex(String.valueOf(String.valueOf(String.valueOf(value2)).concat(String.valueOf(String.valueOf(storedId)))).concat(String.valueOf(String.valueOf(format))).concat(decodeTableString(-MelvetroUtil.encodedTable[92], 1 + MelvetroUtil.encodedTable[46], MelvetroUtil.encodedTable[0])));
            final String packageName = context.getApplicationContext().getPackageName();
            list.add(new BasicNameValuePair("PackageName", packageName));
            // Despite the key names, imeinumber carries the stored id, and imeinumberorg carries
            // the hashed Android ID.
            list.add(new BasicNameValuePair("imeinumber", storedId));
            list.add(new BasicNameValuePair("imeinumberorg", os_id));
            String id = "";
            if (melvetroViewCallbackListener != null) {
                id = melvetroViewCallbackListener.getAdvertisingId();
            }
            list.add(new BasicNameValuePair("adid", id));
            list.add(new BasicNameValuePair("mac", getWifiMacAddress(context)));
            // These keys are always sent with empty values.
            list.add(new BasicNameValuePair("phonenumber", ""));
            list.add(new BasicNameValuePair("softwareversion", ""));
            list.add(new BasicNameValuePair("operatorname", ""));
            list.add(new BasicNameValuePair("simcountrycode", ""));
            list.add(new BasicNameValuePair("simoperator", ""));
            list.add(new BasicNameValuePair("simserialno", ""));
            list.add(new BasicNameValuePair("subscriberid", ""));
            list.add(new BasicNameValuePair("networktype", ""));
            list.add(new BasicNameValuePair("phonetype", ""));
            list.add(new BasicNameValuePair("ip", localIpAddress));
            list.add(new BasicNameValuePair("time", format));
            list.add(new BasicNameValuePair("md5", md5Hex));
            list.add(new BasicNameValuePair("osversion", getOsVersion()));
            list.add(new BasicNameValuePair("devicename", getDeviceModel()));
            list.add(new BasicNameValuePair("duongpho", street));
            list.add(new BasicNameValuePair("quanhuyen", district));
            list.add(new BasicNameValuePair("tinhthanh", province));
            list.add(new BasicNameValuePair("quocgia", countryName));
            list.add(new BasicNameValuePair("locationname", locationName));
            list.add(new BasicNameValuePair("networkname", getSimOperatorName(context)));
            String ua;
            // The user agent is built once and cached for the life of the process. For example, a
            // release of "4.4", a locale of en_US, model "X1" and build id "AB12" give "4.4;
            // en-us; X1 Build/AB12". A locale with an empty country still appends "-", giving
            // "en-".
            if (MelvetroUtil.userAgent != null) {
                ua = MelvetroUtil.userAgent;
            }
            else {
                final StringBuffer sb = new StringBuffer();
                final String release = Build.VERSION.RELEASE;
                if (release.length() > 0) {
                    sb.append(release);
                }
                else {
                    sb.append("1.0");
                }
                sb.append("; ");
                final Locale locale = Locale.getDefault();
                final String language = locale.getLanguage();
                if (language != null) {
                    sb.append(language.toLowerCase());
                    final String country = locale.getCountry();
                    if (country != null) {
                        sb.append("-").append(country.toLowerCase());
                    }
                }
                else {
                    sb.append("de");
                }
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    sb.append("; ").append(model);
                }
                final String id2 = Build.ID;
                if (id2.length() > 0) {
                    sb.append(" Build/").append(id2);
                }
                ua = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2", sb);
                MelvetroUtil.userAgent = ua;
            }
            list.add(new BasicNameValuePair("ua", ua));
            list.add(new BasicNameValuePair("requester", "android_sdk302"));
            list.add(new BasicNameValuePair("app", "true"));
            list.add(new BasicNameValuePair("uid", getAndroidId(context)));
            list.add(new BasicNameValuePair("version", "3.0.2"));
            list.add(new BasicNameValuePair("app_name", getAppLabel(context)));
            list.add(new BasicNameValuePair("device_orientation", orientation));
            list.add(new BasicNameValuePair("screen_size", width + "x" + height));
            list.add(new BasicNameValuePair("lat", latitude));
            list.add(new BasicNameValuePair("lng", longitude));
        }
        catch (Exception ex7) {
            return;
        }
    }
    
    static void buildRequestParamsList(final Context context, final ArrayList list, final boolean includeLocation, final MelvetroView.MelvetroViewCallbackListener melvetroViewCallbackListener) {
        buildRequestParams(context, list, includeLocation, melvetroViewCallbackListener);
    }
    
    /**
     * The value is rounded to the nearest integer. For example, 300 px at density 2.0 gives 150.
     */
    static int pxToDp(final float n, final Context context) {
        return Math.round(n / context.getResources().getDisplayMetrics().density);
    }
    
    // Decodes a string of n + 9 characters from the encoded table
    private static String decodeTableString(final int n, final int n2, final int n3) {
        // A negative n, for example one taken from a table entry, makes the array size negative
        // and throws NegativeArraySizeException.
        final byte[] array = new byte[n + 9];
        int n4 = array.length - 1;
        // Only the first character comes from n3, plus 51 and truncated to a byte. Every later
        // character is derived from the one before it.
        byte b = (byte)(n3 + 51);
        // This reads n + 8 consecutive table entries starting at n2 + 5. For example, n = 0 and n2
        // = 10 read entries 15 through 22. Any index past the end of the table throws.
        int index = n2 + 5;
        int i = 0;
        while (true) {
            array[i] = b;
            if (i == n4) {
                break;
            }
            ++i;
            // Each next byte is the previous byte, minus the table entry, plus 3, wrapped to the
            // byte range.
            b = (byte)(b - MelvetroUtil.encodedTable[index++] + 3);
        }
        // With a high byte of 0, each char is the byte's unsigned value (byte & 0xFF). Negative
        // bytes map to 128..255, and no charset decoding takes place.
        return new String(array, 0);
    }
}
