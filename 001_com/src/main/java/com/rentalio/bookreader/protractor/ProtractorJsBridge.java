/*
 * Relays calls from page JavaScript to Java: two methods go to a ProtractorDataListener and one to
 * an EquationEditorListener. The listeners are set separately, and each method quietly does
 * nothing while its listener is unset.
 */
package com.rentalio.bookreader.protractor;

import android.webkit.JavascriptInterface;

import com.rentalio.bookreader.EquationEditor.EquationEditorListener;

/**
 * JS-to-Java bridge.
 */
public class ProtractorJsBridge {

    private ProtractorDataListener dataCallback;
    private EquationEditorListener equationEditorListener;

    public void setDataCallback(ProtractorDataListener dataCallback){
        this.dataCallback = dataCallback;
    }

    public void setEquationCallback(EquationEditorListener listener){
        this.equationEditorListener = listener;
    }

    @JavascriptInterface
    public void getProtractorData(String message){
        if(dataCallback != null)
            dataCallback.onProtractorDataReceived(message);
    }

    @JavascriptInterface
    public void dismissprotractorDialog(){
        if (dataCallback != null)
            dataCallback.onProtractorClosed();
    }

    @JavascriptInterface
    public void getEquationData(String points){
        if (equationEditorListener != null)
            equationEditorListener.equationEditorPoints(points);
    }
}
