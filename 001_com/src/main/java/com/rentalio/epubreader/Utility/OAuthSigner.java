package com.rentalio.epubreader.Utility;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is a signer to add OAuth authentication to web API requests.
 */
public class OAuthSigner {

	/**
	 * HMAC algorithm .
	 */
	private static String algorithm = "HMAC-SHA1";
	
	/**
	 * UTF-8 Encoding.
	 */
	private static String encoding = "UTF-8";
	
	/**
	 * Enum to hold different http-methods.
	 */
	public static enum 	HttpMethod {
		/**
		 * GET.
		 */
		METHOD_GET("GET"),
		
		/** 
		 * POST.
		 */
		METHOD_POST("POST");
		
		/**
		 * Method name.
		 */
		private String text;
		
		/**
		 * Constructor.
		 * @param text
		 */
		private HttpMethod(String text) {
			this.text = text;
		}
		
		@Override
		public String toString() {
			return text;
		}
	};
	
	/**
	 *  Method to build the oAuth signature.
	 *  
	 * @param userToken encoded consumer secret used as signing key
	 * @param baseUrl base url
	 * @param params params
	 * @param method method (POST/GET)
	 * @return signature
	 * @throws UnsupportedEncodingException UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 * @throws InvalidKeyException InvalidKeyException
	 */
	private static String buildSignature(String userToken, String baseUrl, String params, HttpMethod method)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException {

		/**
		 * oAuth key = encoded consumer secret + "&";
		 */
		String key = userToken.concat("&");
		// Base string is method, encoded URL and encoded parameter string joined by "&"; both
		// later parts must be encoded beforehand so their own "&" characters do not split it.
		String baseString = String.format("%1$s&%2$s&%3$s", method.toString(),
				baseUrl, params);
		// Uses the platform default charset for both key and base string bytes.
		byte[] keyBytes = key.getBytes();

		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, algorithm);

		Mac mac = Mac.getInstance(algorithm);
		mac.init(signingKey);

		byte[] rawHmac = mac.doFinal(baseString.getBytes());

		// DEFAULT Base64 can add a trailing newline, which trim removes before the value goes into
		// the header.
		String oauthSignature = Base64.encodeToString(rawHmac,
				android.util.Base64.DEFAULT).trim();

		return oauthSignature;
	}
	 
	/**
	 * Create oAuth header for given URl
	 * 
	 * @param userToken
	 * @param consumerKey
	 * @param consumerSecret
	 * @param urlStr
	 * @param params
	 * @return Returns oAuth header.
	 * @throws IOException
	 * @throws URISyntaxException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static String buildAuthHeader(String userToken,String consumerKey,String consumerSecret,String urlStr,
			List<BasicNameValuePair> params,HttpMethod method) throws IOException,
			URISyntaxException, InvalidKeyException, NoSuchAlgorithmException {

		// The caller's list is changed in place: the oauth fields and usertoken are appended and
		// then the whole list is sorted.
		if (params == null) {
			params = new ArrayList<BasicNameValuePair>();
		}
		params.add(new BasicNameValuePair("oauth_consumer_key", consumerKey));
		params.add(new BasicNameValuePair("oauth_token", userToken));

		String nonce = generateNonce();
		params.add(new BasicNameValuePair("oauth_nonce", nonce));

		params.add(new BasicNameValuePair("oauth_signature_method","HMAC-SHA1"));

		long timestamp = System.currentTimeMillis() / 1000;
		params.add(new BasicNameValuePair("oauth_timestamp", timestamp + ""));

		params.add(new BasicNameValuePair("oauth_version", "1.0"));
		params.add(new BasicNameValuePair("usertoken", userToken));

		// Sorts by name only; pairs sharing a name keep their relative order because
		// Collections.sort is stable.
		Collections.sort(params, new Comparator<BasicNameValuePair>() {
			@Override
			public int compare(BasicNameValuePair a, BasicNameValuePair b) {
				return a.getName().compareTo(b.getName());
			}
		});

		// The signed URL keeps scheme, authority and path only; query string and fragment are
		// dropped, so query parameters must be passed in params to be signed.
		URI uri = new URI(urlStr.trim());
		String baseUrl = String.format("%1$s://%2$s%3$s", uri.getScheme(),
				uri.getAuthority(), uri.getPath());

		String encodedConsumerSecret = URLEncoder.encode(consumerSecret,encoding);
		baseUrl = URLEncoder.encode(baseUrl, encoding);
		// The parameter string is encoded a second time as a whole, so "a=b&c=d" becomes
		// "a%3Db%26c%3Dd" in the base string.
		String queryParams = URLEncodedUtils.format(params, encoding)
				.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		queryParams = URLEncoder.encode(queryParams, encoding).replace("%7E", "~");

		String signature = buildSignature(encodedConsumerSecret, baseUrl,queryParams, method);

		String oAuthSignature = "OAuth oauth_version=\"1.0\", oauth_signature_method=\"HMAC-SHA1\"";

		// The usertoken pair is signed but not sent in this header, so it has to reach the server
		// some other way.
		oAuthSignature += 
				", oauth_token=\"" + URLEncoder.encode(userToken) + "\""
				+ ", oauth_nonce=\"" + nonce+ "\""
				+ ", oauth_timestamp=\"" + timestamp + "\""
				+ ", oauth_consumer_key=\"" + URLEncoder.encode(consumerKey) + "\""
				+ ",  oauth_signature=\"" + URLEncoder.encode(signature) + "\"";
		
		return oAuthSignature;
	}

	/**
	 * Generates a random nonce of 15 characters.
	 * 
	 */
	public static String generateNonce() {

		final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

		StringBuffer nonce = new StringBuffer();
		int i = 0;
		// Each of the 15 characters is drawn from the 62 listed letters and digits.
		while (i < 15) {
			nonce.append(allowedChars.charAt(OAuthSigner.randomIndex()));
			i++;
		}

		return nonce.toString();
	}

	/**
	 * Get random index into the allowed chars.
	 * 
	 */
	private static int randomIndex() {

		Random rand = new Random();
		// Indices 0 and 1 both map to 0, so the first character appears twice as often and the
		// last character is never chosen.
		int index = rand.nextInt(62);
		if (index - 1 == -1)
			return index;
		else
			return index - 1;

	}
}
