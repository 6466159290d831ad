package com.rentalio.customui.toc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.rentalio.customui.toc.standard.TocStandardWebview;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.reader.FixedBookPackage;

/** A book with TEKS and ELPS standards and resources: the TOC opened from the action bar has their tabs, and an entry opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TocStandardsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theStandardsAndResourcesTabsShowAndAnEntryOpensItsPage() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE Resource (resourceID INTEGER, bookID INTEGER, type TEXT, resourceTitle TEXT, resourceName TEXT, parentid INTEGER,"
                + " accessRole TEXT, resourceType TEXT, url TEXT)");
        db.execSQL("INSERT INTO Resource VALUES (1, 17, 'standard', 'Reading', '', 0, NULL, 'TEKS', ''),"
                + " (2, 17, 'standard', 'Read a map', '', 1, NULL, 'TEKS', 'standards/teks-map.html'),"
                + " (3, 17, 'standard', 'Speaking', '', 0, 'Student', 'ELPS', ''),"
                + " (4, 17, 'standard', 'Ask a question', '', 3, 'Student', 'ELPS', 'standards/elps-ask.html'),"
                + " (5, 17, 'link', 'Atlas', '', 0, NULL, 'TOR', 'resources/atlas.html')");
        db.close();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReaderActivity host = Robolectric.buildActivity(ReaderActivity.class, new Intent(app, ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath()).putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDKITABOO")
                .putExtra(ReaderActivity.EXTRA_ROLE_NAME, "LEARNER")).setup().get();
        ReaderScreen.settle();

        ReaderScreen.tap(host, R.id.action_toc);
        TocView toc = (TocView) host.getSupportFragmentManager().findFragmentByTag("toc");
        TabHost tabs = toc.getDialog().findViewById(R.id.toctab);
        assertEquals(5, tabs.getTabWidget().getTabCount());

        tabs.setCurrentTabByTag("TEKS");
        ExpandableListView teks = tabs.getCurrentView().findViewById(R.id.standard_list);
        assertEquals(1, teks.getExpandableListAdapter().getGroupCount());
        teks.expandGroup(0);
        teks.performItemClick(null, 1, 2);
        assertEquals("standards/teks-map.html", opened());

        tabs.setCurrentTabByTag("ELPS");
        ExpandableListView elps = tabs.getCurrentView().findViewById(R.id.standard_list);
        elps.expandGroup(0);
        elps.performItemClick(null, 1, 4);
        assertEquals("standards/elps-ask.html", opened());

        tabs.setCurrentTabByTag("Resources");
        ListView resources = (ListView) find(tabs.getCurrentView());
        resources.performItemClick(null, 0, 0);
        assertEquals("resources/atlas.html", opened());
    }

    private static String opened() {
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TocStandardWebview.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("path");
    }

    private static android.view.View find(android.view.View view) {
        if (view instanceof ListView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
