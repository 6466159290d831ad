/*
 * Both are empty until set, and as mutable statics a value set once holds for the whole process.
 */
package com.rentalio.commons.Constants;

/**
 * Base host urls of the service, chosen by {@link com.rentalio.commons.KitabooHostUrl}.
 * Set them to the service the SDK talks to (none is known to this code).
 */
public class ServiceHostUrls {

    public static String V1_hosturl = "";
    public static String V1_QC_host_url = "";
}
