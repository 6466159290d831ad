/*
 * Only a choice of environment; the enum holds no url itself.
 */
package com.rentalio.commons;

/**
 * Service environment the SDK points at.
 */
public enum KitabooHostUrl {
    SDK_PROD_URL, SDK_QC_URL, SDK_UNITQC_URL
}
