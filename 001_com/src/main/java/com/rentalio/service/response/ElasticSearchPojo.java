/*
 * Holder filled by reflection.
 */
package com.rentalio.service.response;

import java.util.List;
import java.util.Map;

/**
 * The search reply as Gson reads it into ElasticSearchResponse.
 */
public class ElasticSearchPojo {

	/** The reply: the number of matches and one entry per match. */
	public static class ElasticSearchResult {
		/**
		 * Private with no accessors: only the deserializer, reading by field name, fills total and
		 * hits.
		 */
		private int total;
		private List<Map<String, Object>> hits;
	}
}
