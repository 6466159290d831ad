/*
 * Runnable posted by FontSettingsLoader in horizontal mode that calls
 * initHorizontalDirectionUpdate with seven positional arguments: orientation and device flags,
 * false, the cover flag, the margin, null and the two-page-line setting.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.JsCallBuilder;

class HorizontalLayoutApplier implements Runnable {

        final FontSettingsLoader loader;
        final boolean isCoverPage;
        final String margin;

        HorizontalLayoutApplier(final FontSettingsLoader loader, final boolean isCoverPage, final String margin) {
            this.loader = loader;
            this.isCoverPage = isCoverPage;
            this.margin = margin;
        }

        @Override
        public void run() {
                final Object[] args = new Object[7];
                int n = 0;
                args[n] = loader.fragment.isPortrait;
                args[1] = loader.fragment.isMobileDevice;
                args[2] = false;
                args[3] = isCoverPage;
                // parseInt needs an integer string: "25" becomes 25, while a value such as "12.5"
                // throws NumberFormatException.
                args[4] = Integer.parseInt(margin);
                args[5] = null;
                args[6] = SDKManager.getInstance().isTwoPageLineEnabled();
                loader.fragment.scriptExecutor.execute(JsCallBuilder.buildCall("initHorizontalDirectionUpdate", args));
            }
        }
