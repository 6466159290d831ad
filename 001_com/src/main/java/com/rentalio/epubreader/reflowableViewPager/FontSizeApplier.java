/*
 * Runnable posted by FontSettingsLoader that calls setFontSizeonDummyWebview through the
 * fragment's script executor, passing the stored font size as its single argument.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.epubreader.JsCallBuilder;

class FontSizeApplier implements Runnable {
    final FontSettingsLoader loader;
    final String fontSize;

    FontSizeApplier(final FontSettingsLoader loader, final String fontSize) {
        this.loader = loader;
        this.fontSize = fontSize;
    }

    @Override
    public void run() {

        loader.fragment.scriptExecutor.execute(JsCallBuilder.buildCall("setFontSizeonDummyWebview", new Object[]{fontSize}));
    }
}
