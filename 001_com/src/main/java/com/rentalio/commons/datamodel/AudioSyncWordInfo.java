/*
 * Public-field record of one word's audio source, start and end points, link, group and rectangle,
 * with no accessors; only audioSrc starts non-null, as an empty string.
 */
package com.rentalio.commons.datamodel;

import android.graphics.RectF;

public class AudioSyncWordInfo {

	public String audioSrc = "";
	public String wordId;
	public float startPoint;
	public float endPoint;
	public int linkId;
	public int groupId;
	public String groupStatus;
	public RectF rectWord;

}
