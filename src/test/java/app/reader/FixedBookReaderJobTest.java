package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.RectF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Show the fixed-layout PDF book: the start opens a book package made here on page 1, a go-to
 * request moves it to page 2, which shows its glossary link and the user's saved highlight, and
 * the host hears onBookLoaded and onPageChanged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FixedBookReaderJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The start, recording what the reader tells its host. */
    public static class RecordingHost extends ReaderActivity {
        final List<IBook> loadedBooks = new ArrayList<>();
        final List<Integer> changedPages = new ArrayList<>();

        @Override
        public void onBookLoaded(IBook book) {
            loadedBooks.add(book);
            super.onBookLoaded(book);
        }

        @Override
        public void onPageChanged(int toPageIndex, IPage[] pages) {
            changedPages.add(toPageIndex);
            super.onPageChanged(toPageIndex, pages);
        }
    }

    @Test
    public void opensOnPageOneMovesToPageTwoAndShowsItsLinkAndHighlight() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<HighlightVO> saved = new ArrayList<>();
        saved.add(savedHighlight("2"));
        SDKManager.getInstance().setAllHighlightVO("2", saved);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingHost.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDKITABOO");
        RecordingHost host = Robolectric.buildActivity(RecordingHost.class, intent).setup().get();
        ReaderScreen.settle();

        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        assertEquals(1, host.loadedBooks.size());
        assertEquals(0, pager.getCurrentItem());
        PdfPageView first = pageView(pager, 0);
        assertEquals("1", first.getData().getFolioID());
        assertTrue("page 1 is drawn", hasInk(first));
        assertTrue(host.changedPages.contains(0));

        RxEventBus.getInstance().post(new GoToPageAction(1));
        ReaderScreen.settle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(Integer.valueOf(1), host.changedPages.get(host.changedPages.size() - 1));
        PdfPageView second = pageView(pager, 1);
        assertEquals("2", second.getData().getFolioID());
        ViewGroup overlay = second.getAssetsViewGroup();
        ZoomableBookView link = null;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof ZoomableBookView) {
                link = (ZoomableBookView) overlay.getChildAt(i);
            }
        }
        assertNotNull("the glossary link is on page 2", link);
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        float zoom = overlay.getWidth() / 300f;
        int pixel = drawn.getPixel(Math.round((FixedBookPackage.WORD_LEFT + 5) * zoom), Math.round((FixedBookPackage.WORD_TOP + 12) * zoom));
        assertTrue("the saved highlight is drawn over its word", Color.alpha(pixel) > 0 && Color.blue(pixel) < Color.red(pixel));
    }

    private static HighlightVO savedHighlight(String folioId) {
        HighlightVO highlight = new HighlightVO();
        highlight.setFolioID(folioId);
        highlight.setColor("#FFEB3B");
        highlight.setStartWordId(1);
        highlight.setEndWordId(1);
        WordRectVO word = new WordRectVO();
        word.setWordID(1);
        word.setLineID(1);
        word.setRect(new RectF(FixedBookPackage.WORD_LEFT, FixedBookPackage.WORD_TOP, FixedBookPackage.WORD_RIGHT, FixedBookPackage.WORD_BOTTOM));
        ArrayList<WordRectVO> words = new ArrayList<>();
        words.add(word);
        highlight.setWordRectVos(words);
        highlight.setCreatedByUserVO(new UserVO());
        return highlight;
    }

    private static PdfPageView pageView(ControlledViewPager pager, int position) {
        ViewGroup row = (ViewGroup) ((ViewGroup) pager.a(position)).getChildAt(0);
        return (PdfPageView) row.getChildAt(0);
    }

    /** True when the page image holds both white paper and dark ink. */
    private static boolean hasInk(PdfPageView page) {
        ImageView image = (ImageView) page.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        boolean ink = false, paper = false;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int pixel = bitmap.getPixel(x, y);
                ink |= Color.alpha(pixel) == 255 && Color.red(pixel) < 100;
                paper |= pixel == Color.WHITE;
            }
        }
        return ink && paper;
    }
}
