/*
 * Plain holder for four strings, idref, href, node and cfi, each null until its setter is called;
 * destroy does nothing because nothing is held that needs releasing.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.interfaces.IDestroyable;

public class CFIContentVO implements IDestroyable{
private String idref;
private String href;
private String node;
private String cfi;

public String getIdref() {
	return idref;
}

public void setIdref(String mIdref) {
	this.idref = mIdref;
}

public String getHref() {
	return href;
}

public void setHref(String mhref) {
	this.href = mhref;
}

public String getNode() {
	return node;
}

public void setNode(String mNode) {
	this.node = mNode;
}

public String getCFI() {
	return cfi;
}

public void setCFI(String mCFI) {
	this.cfi = mCFI;
}
@Override
public void destroy() {
	
}

}
