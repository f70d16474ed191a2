package vn.quarerio.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil
{
	
	private final static String[] strings;
	static
	{
		 final java.lang.String[] value = {
        "WF&$YW]!<U@P", "A[$p\u001c", "QG+8ED]-.\u001cDH:+QG\u0013h", "", "\u000b", "df\u001b\u001e", "WF&>YZ]h>EDLrj", "FL;:SZZ-p\u001c", "@L0>\u0013\\]%&", "Z\\$&\u001cQG<#HM",
        "|}\u001c\u001a\u001cG])>IG\u0009", "RH$9Y", "\\]<:\u0012_L-:}X@>/", "\\]<:\u0012UN-$H", "sl\u001c", "G[+", "A[$jUG\u0009&?PX", "A[$jUG\u0009!$JUE!.", "SL<jNQX=/O@\u0013h", "A[$jUG\u0009-'L@P", };
		for (int i = 0; i < value.length; i++)
			value[i] = decode(value[i]);
		strings = value;
	}

	// Reverses the XOR obfuscation of the string table
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 52;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	public static int debugMode = 0;

	// Timeout in milliseconds (10 seconds)
	private static final int timeoutMillis = 10000;

	private static final int maxConnectionsPerRoute = 10;

	// Sets a system property on devices below SDK 8
	private static void configureLegacyHttp()
	{
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
			System.setProperty(HttpUtil.strings[12], HttpUtil.strings[11]);
	}

	static
	{
		HttpUtil.configureLegacyHttp();
	}
	
	public static HttpResponse get(final String method, final String url,
			Map<String, String> params) throws IOException
	{

		// Initialize values if they are null
		if (params == null)
			params = new LinkedHashMap<String, String>();

		final DefaultHttpClient client = HttpUtil.newDefaultHttpClient();

		HttpResponse reponse = null;

		if (HttpUtil.strings[5].equalsIgnoreCase(method))
		{
			HttpPost post = new HttpPost(url);

			final List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			reponse = client.execute(post);

		}
		else
		{

			final StringBuilder urlSb = new StringBuilder(url);
			final StringBuilder urlPlainParam = new StringBuilder();
			
			// Append GET parameters to the URL
			if (!url.endsWith("?")
					&& !params.isEmpty())
			{
				urlSb.append(HttpUtil.strings[4]);
			}

			for (Map.Entry<String, String> entry : params.entrySet())
			{
				urlPlainParam
						.append("&")
						.append(entry.getKey())
						.append("=")
						.append(Uri.encode(entry.getValue()));
			}
			
			String urlParams = urlPlainParam.toString();
			try
			{
				String encryptedParams = AdsUtils.encryptUrlData(urlPlainParam);
				AdsUtils.log(HttpUtil.strings[2] + encryptedParams);
				
				if (!urlParams.isEmpty())
					urlSb.append(encryptedParams).append(HttpUtil.strings[3]);
			}
			catch (Exception e)
			{
				// an empty parameter text is refused by the cipher: the url goes without parameters
				if (!urlParams.isEmpty())
					throw new IOException(e.getMessage(), e);
			}
			
			AdsUtils.log(HttpUtil.strings[1] + urlSb.toString());
			
			HttpGet httpGet = new HttpGet(urlSb.toString());	
			reponse = client.execute(httpGet);
			
		}

		return reponse;

	}
	
	

	public static Bitmap getBitmapFromUrl(final String url)
	{
		Bitmap bmp = null;
		BufferedInputStream bis = null;

		try
		{
			final HttpResponse res = get(HttpUtil.strings[14], url, null);
			bis = new BufferedInputStream(res
					.getEntity().getContent());
			bmp = BitmapFactory.decodeStream(bis);
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try {bis.close();} catch (Exception e1){}
		}

		return bmp;

	}

	public static Drawable getDrawableFromUrl(final String url)
	{
		Drawable dr = null;
		InputStream is = null;

		try
		{
			URL urlLink = new URL(url);
			is = (InputStream) urlLink.getContent();
			dr = Drawable.createFromStream(is, HttpUtil.strings[15]);
		} 
		catch(Exception ex)
		{
			
		}
		finally
		{
			try {is.close();} catch (Exception e1){}
		}
	
		return dr;
	}
	

	public static JSONObject getJson(String method, String url, Map<String, String> params)
			throws IOException
	{

		HttpResponse res = HttpUtil.get(method, url, params);
		JSONObject jsonObject = null;
		
		if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) 
        {	
        	throw new IOException(HttpUtil.strings[10] + res.getStatusLine().getStatusCode());
        }
		

		jsonObject = getJsonObjectByEntity(res.getEntity());			

		return jsonObject;

	}
	
	public static JSONObject getJsonObjectByEntity(HttpEntity entity)
	{
		JSONObject jsonObject = null;
		
	
		String response = null;
		String contentType = null;
		
		if (entity == null)
		{
			try {throw new IOException(HttpUtil.strings[9]);} catch (IOException e) {AdsUtils.loge(e.getMessage());}
		}
		
		try 
		{
			response = EntityUtils.toString(entity);
			AdsUtils.log(HttpUtil.strings[7] + response);
			
			contentType = entity.getContentType() == null ? "" : entity.getContentType().getValue();
			AdsUtils.log(HttpUtil.strings[6]+ contentType);
			
			if (!contentType.contains(HttpUtil.strings[8]) && AdsUtils.isJSONValid(response))
				jsonObject = new JSONObject(response);
	
		}
		catch (ParseException e) 
		{
			AdsUtils.loge(e.getMessage());
		}
		catch (IOException e) 
		{
			AdsUtils.loge(e.getMessage());
		} 
		catch (Exception e) 
		{
			AdsUtils.loge(e.getMessage());
		}
		finally
		{
			try {entity.consumeContent();}
			catch (Exception ex) 
			{
				AdsUtils.loge(ex.getMessage());
			}
		}
		
		
		return jsonObject;
		
	}
	
	
	public static boolean isNetworkAvailable(final Context context)
	{

		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(HttpUtil.strings[0]);

		if (connectivityManager == null)
			return false;
		
		final NetworkInfo[] networkInfos = connectivityManager
				.getAllNetworkInfo();
		
		if (networkInfos != null)
		{
			for (int i = 0; i < networkInfos.length; i++)
			{
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
	public static DefaultHttpClient newDefaultHttpClient()
	{

		final HttpParams params = new BasicHttpParams();

		// Connection manager timeout
		ConnManagerParams.setTimeout(params, timeoutMillis);
		// Route parameters
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, 2 * maxConnectionsPerRoute);

		// Socket timeout
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		// Connection timeout
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, System.getProperty(HttpUtil.strings[13]));

		final DefaultHttpClient client = new DefaultHttpClient(params);
		client.setHttpRequestRetryHandler(new RetryHandler(5, 1500));
		client.setRedirectHandler(new CustomRedirectHandler());

		return client;
	}
	
	
	public static HttpResponse getRequest(String url)
    {		
   
		AdsUtils.log(HttpUtil.strings[18] + url);
   	   
		HttpResponse response = null;
		
   	   try 
   	   { 
   		   if (url == null)
   		   {
   			AdsUtils.loge(HttpUtil.strings[16]);
   			return null;
   		   }
   		   else if (url.isEmpty())
    	   {    	   
    		   AdsUtils.loge(HttpUtil.strings[19]);
    		   return null;
    	   }
   		   else if (!Patterns.WEB_URL.matcher(url).matches())
   		   {   		
	   		   AdsUtils.loge(HttpUtil.strings[17]);   	   
	   		   return null;
   		   }
   		   
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutMillis);
    		HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeoutMillis);

			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI(url));
			response = httpclient.execute(httpGet);
			
        } 
   	   catch (URISyntaxException e)
        {
   		   AdsUtils.loge(e.getMessage());
        } 
   	   catch (ClientProtocolException e) 
       {
   		   AdsUtils.loge(e.getMessage());
       } 
   	   catch (IOException e) 
       {
   		   AdsUtils.loge(e.getMessage());
       }
   	
       return response; 
    }

}
