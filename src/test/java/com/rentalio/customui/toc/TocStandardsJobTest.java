package com.rentalio.customui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.customui.toc.standard.TocStandardWebview;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;
import com.rentalio.service.adapter.ServiceJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import app.reader.FixedBookPackage;

/** A book with TEKS and ELPS standards and resources (outside ones, or its own pages' alone): the TOC opened from the action bar has their tabs, and an entry opens its page. */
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
        // The user signs in at the start as a learner, which picks the standards shown.
        ServiceJobs jobs = new ServiceJobs();
        ReaderActivity host = ReaderScreen.open(book, "FIXEDKITABOO", jobs.startExtras()).get();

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
        ReaderScreen.settle();
        // the resource's row shows its page after its title
        assertTrue(ReaderScreen.texts(elps).containsAll(Arrays.asList("Ask a question", "Page 4")));
        elps.performItemClick(null, 1, 4);
        assertEquals("standards/elps-ask.html", opened());

        tabs.setCurrentTabByTag("Resources");
        ListView resources = ReaderScreen.find(tabs.getCurrentView(), ListView.class);
        resources.performItemClick(null, 0, 0);
        assertEquals("resources/atlas.html", opened());
        jobs.stop();
    }

    @Test
    public void aBookWithOnlyInternalResourcesHasTheResourcesTabAndAnEntryOpensItsPage() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        FixedBookPackage.addLink(book, 2, 2, "2", "image", "10", "10", "images/map.png", "10;10;40;40", "1", "", "roleType:student", "", "", "Map", 2, "");
        ServiceJobs jobs = new ServiceJobs();
        ReaderActivity host = ReaderScreen.open(book, "FIXEDKITABOO", jobs.startExtras()).get();

        ReaderScreen.tap(host, R.id.action_toc);
        TabHost tabs = ((TocView) host.getSupportFragmentManager().findFragmentByTag("toc")).getDialog().findViewById(R.id.toctab);
        tabs.setCurrentTabByTag("Resources");
        ListView resources = ReaderScreen.find(tabs.getCurrentView(), ListView.class);
        assertEquals("Map  2", ((TextView) resources.getAdapter().getView(0, null, resources)).getText().toString());
        resources.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        jobs.stop();
    }

    private static String opened() {
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TocStandardWebview.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("path");
    }
}
