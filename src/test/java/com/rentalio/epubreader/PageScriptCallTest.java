/*
 * Checks how JsCallBuilder.buildCall formats a script call. Booleans and numbers appear bare, null
 * becomes undefined and a JSONArray is inlined as its JSON text. A string is quoted with its inner
 * quotes escaped, and no arguments give empty parentheses.
 */
package com.rentalio.epubreader;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the reader's calls into a page's engine script are written. */
@RunWith(RobolectricTestRunner.class)
public class PageScriptCallTest {

    @Test
    public void argumentsAreQuotedNumberedInlinedOrUndefined() throws Exception {
        assertEquals("initHorizontalDirectionUpdate(true,false,25,undefined)",
                JsCallBuilder.buildCall("initHorizontalDirectionUpdate", true, false, 25, null));
        assertEquals("renderAllHighlight([{\"mStartWordId\":2}])",
                JsCallBuilder.buildCall("renderAllHighlight", new JSONArray("[{\"mStartWordId\":2}]")));
        // The Java literal stands for the script text doSearch("say \"hi\""), with the inner
        // quotes escaped.
        assertEquals("doSearch(\"say \\\"hi\\\"\")", JsCallBuilder.buildCall("doSearch", "say \"hi\""));
        assertEquals("clearSelection()", JsCallBuilder.buildCall("clearSelection"));
    }
}
