/*
 * Relays loaded pages to one listener: the shared dispatcher holds at most one PageEventListener,
 * each setListener call replaces the previous one, and dispatchPage forwards the page or silently
 * drops it when none is set.
 */
package app.event;

import com.rentalio.bookreader.listener.PageEventListener;
import com.rentalio.commons.datamodel.IPage;

public class PageEventDispatcher {

    private static PageEventDispatcher instance;
    PageEventListener listener;

    public static PageEventDispatcher getInstance() {
        if (instance == null)
            instance = new PageEventDispatcher();
        return instance;
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public void dispatchPage(IPage page) {
        if (listener != null) {
            listener.onPageLoaded(page);
        }

    }

}
