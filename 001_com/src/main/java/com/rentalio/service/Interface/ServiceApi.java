package com.rentalio.service.Interface;

/**
 * Marks the public face of the network jobs (KitabooServiceAdapter).
 */
public interface ServiceApi {
}
