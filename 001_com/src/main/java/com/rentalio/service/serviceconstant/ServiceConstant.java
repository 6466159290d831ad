package com.rentalio.service.serviceconstant;

import com.rentalio.epubreader.Utility.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Roots of the services. Both are set at start-up (KitabooSDK.setServiceUrl / setContentServiceUrl,
 * or the KitabooServiceAdapter constructor) and end with "/"; a reply with responseCode 300 points
 * only the request it answers at the root it names.
 */
public class ServiceConstant {

	public static String SERVICE_SERVER_ROOT = "";

	public static String SERVICE_AUTH_CONTENT_ROOT = "";

	/** The content server's sign-in path, with the book id and the user token. */
	public static final String SERVICE_AUTH_CONTENT_SERVER = "ContentServer/auth/%1$s?usertoken=%2$s";

	public static Map jsontoMap(JSONObject object) throws JSONException {
		return Utils.jsontoMap(object);
	}
}
