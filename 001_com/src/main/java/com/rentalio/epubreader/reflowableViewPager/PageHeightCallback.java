/*
 * Receives the dummy web view's document scroll width, records it in the SDK manager's horizontal
 * page-height map under the view's tag, and passes it to calculateChapterSize while the fragment
 * still has a context.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.util.Log;
import android.webkit.ValueCallback;

import com.rentalio.commons.sdkDatamodel.SDKManager;

class PageHeightCallback implements ValueCallback<String> {
    final PageHeightRequest request;

    PageHeightCallback(final PageHeightRequest request) {
        this.request = request;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.i("pageHeightSam1", "pageHeight" + value);
        if (value == null)
            return;
        if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {

            {
                // The view's tag is the map key, so it must be set; the map is updated even when
                // the fragment has lost its context.
                SDKManager.getInstance().getUpdatedPageHeightHoriZontal().put(request.delay.fragment.dummyWebView.getTag().toString(), Float.parseFloat(value));
                if (request.delay.fragment.getContext() != null) {
                    request.delay.fragment.calculateChapterSize(Float.parseFloat(value), request.delay.fragment.dummyWebView);
                }
            }
        }
    }
}
