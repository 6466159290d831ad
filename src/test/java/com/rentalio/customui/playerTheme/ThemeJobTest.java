/*
 * Parses the theme JSON from the test application's assets with ThemeParser, then checks one
 * colour the file sets and one it leaves to the default.
 */
package com.rentalio.customui.playerTheme;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader theme is read from the theme JSON in the assets; colours it does not name keep their defaults. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobTest {

    @Test
    public void theThemeFileSetsTheColoursItNames() {
        ThemeUserSettingVo theme = new ThemeParser().setDefaultThemeColor(RuntimeEnvironment.getApplication(), "theme.json");
        assertEquals("#1565c0", theme.getmKitabooMainColor());
        // The file names no reader tab colour, so the parsed value is the ThemeColorConstant
        // default.
        assertEquals(ThemeColorConstant.READER_TAB_COLOR, theme.get_reader_tab_color());
    }
}
