/*
 * Plain holder for a pair of strings, a type and a value, each null until set.
 */
package com.rentalio.customui.datamodel;

public class EncryptionVO {

	private String mType;
	private String mValue;

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

}
