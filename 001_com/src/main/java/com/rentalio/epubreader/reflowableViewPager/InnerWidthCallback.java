/*
 * Receives window.innerWidth from the dummy web view and stores it as the fragment's
 * pageSizeDivisor, the width PageCountUpdater divides offsets by.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class InnerWidthCallback implements ValueCallback<String>
    {
        final InnerWidthRequest request;

        InnerWidthCallback(final InnerWidthRequest request) {
            this.request = request;
        }

        @Override
        public void onReceiveValue(String value) {
            if (value == null)
                return;
            // A JSON null arrives as the string "null" and is skipped; the width is truncated,
            // then halved for landscape on non-mobile devices, e.g. 1280.5 becomes 1280, then 640.
            if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
                {
                    request.fragment.pageSizeDivisor = (int) Float.parseFloat(value);
                }
                if (!request.fragment.isPortrait && !request.fragment.isMobileDevice) {
                    request.fragment.pageSizeDivisor = request.fragment.pageSizeDivisor /2;
                }
            }
        }
    }
