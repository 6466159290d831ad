/*
 * Loads a fixed-layout EPUB from an extracted folder on a background AsyncTask. The task reads
 * META-INF/container.xml through OpfParser, then walks the spine and records each spine id found
 * in the manifest in three index-aligned lists: its href, its id and its full file path. Listener
 * callbacks report the start, any failure and the parsed BookVO. Afterwards callers take
 * getPageHighlightData, which bundles those lists with TOC pairs from ReaderSession, and pass it
 * to buildSpreads or buildBookmarks to get per-page PageInfo objects carrying bookmark rows from
 * DatabaseManager. The list fields only grow: each call appends to them and nothing clears them.
 */
package com.rentalio.epubreader.fixedlayout.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.SearchResultListener;
import com.rentalio.epubreader.fixedepubreader.Views.PageGroupView;
import com.rentalio.epubreader.fixedepubreader.Views.PageHighlightData;
import com.rentalio.epubreader.fixedepubreader.Views.PageView;
import com.rentalio.epubreader.fixedepubreader.enums.EpubType;
import com.rentalio.epubreader.fixedlayout.pagemodel.PageModel;
import com.rentalio.epubreader.pagemodel.PageSet;
import com.rentalio.epubreader.pagemodel.PageSpread;
import com.rentalio.epubreader.pagemodel.StringPair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLoader {

    /**
     * Both are set inside LoadTask from the extraction root passed to load.
     */
    private String containerPath;
    private File containerFile;

    private BookVO book=new BookVO();
    private ArrayList<TableOfContentVO> tocList;
    private ArrayList<StringPair> tocEntries=new ArrayList<>();
    private ArrayList<String> pageHrefs =new ArrayList<>();
    private ArrayList<String> spineIds =new ArrayList<>();
    private Context context;
    private String rootDir;
    private StringPair currentPair;
    private SearchResultListener listener;
    /**
     * Kept so that cancel() can reach the task started by the last load call.
     */
    private LoadTask loadTask;
    private PageModel pageModel=new PageModel();
    /**
     * Absolute file paths of the pages, in spine order, at the same index as pageHrefs and
     * spineIds.
     */
    private ArrayList<String> pagePaths=new ArrayList<>();
    private ArrayList<PageSpread> pageSpreads=new ArrayList<>();
    private ArrayList<PageInfo> bookmarks=new ArrayList<>();
    private PageSet pageSet=new PageSet();
    private ArrayList<PageGroupView> pageGroupViews=new ArrayList<>();
    private PageView currentPageView;
    private ArrayList<PageView> pageViews=new ArrayList<>();

    public BookLoader() {
    }

    /**
     * Reads the whole stream line by line and appends "\n" after every line, the last one
     * included. The reader uses the platform default charset, and closing it also closes the
     * passed stream.
     */
    private String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Returns the trimmed title of the first entry whose second value equals pageHref, ignoring
     * case. If no entry matches, spineId is returned unchanged.
     */
    private String findTocTitle(String spineId, String pageHref, PageHighlightData data) {
        for (StringPair np : data.getTocEntries()) {
            if (np.getSecond().equalsIgnoreCase(pageHref)) {
                return np.getFirst().trim();
            }
        }
        return spineId;
    }

    /**
     * The context is stored even when the path is null or empty, and the database calls in the
     * build methods use it later. With no path, no task starts and no listener callback fires.
     * THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting in the
     * serial queue.
     */
    public void load(Context context, String extractedPath) {
        this.context = context;
        if (extractedPath != null && !extractedPath.isEmpty()) {
            loadTask=new LoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, extractedPath);
        }
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * TOC entries become (TOC title, TOC base URL) pairs. Page hrefs are manifest hrefs and
     * spine ids are the spine's idrefs. Both are filled together in LoadTask, so index i in one matches
     * index i in the other.
     */
    public PageHighlightData getPageHighlightData(){
        // The TOC comes from ReaderSession, not from the book LoadTask parsed. Pairs are appended
        // to the tocEntries field, which is never cleared, so every call adds the whole TOC again.
        tocList = ReaderSession.getInstance().getTableOfContents();
        PageHighlightData data = new PageHighlightData();
        for(TableOfContentVO toc : tocList){
            StringPair sp = new StringPair();
            sp.setFirst(toc.getTitle());
            sp.setSecond(toc.getmBaseUrl());
            tocEntries.add(sp);
        }
        data.setTocEntries(tocEntries);
        // These lists are filled on the worker thread, so before onBookParsed they may be empty or
        // partly filled.
        data.setPageHrefs(pageHrefs);
        data.setSpineIds(spineIds);
        return data;
    }

    /**
     * Makes two passes over the page paths. The first builds one PageGroupView per page. The
     * second builds one PageView per pair of pages. With 5 paths this gives 5 group views and 3
     * page views: (0,1), (2,3) and (4).
     */
    public PageSet buildPageSet(BookVO bookVO){
        int num= bookVO.getTotalPagePath().size();
        for(String path:bookVO.getTotalPagePath()){
            PageGroupView groupView=new PageGroupView();
            groupView.setPagePath(path);
            pageGroupViews.add(groupView);
            pageSet.setPageViews(pageGroupViews);
       }
        // pairs consecutive pages: the index advances twice per view
        for(int i=0;i<num;i++){

            currentPageView= new PageView();
            currentPageView.setFirstPagePath(bookVO.getTotalPagePath().get(i));
            // The pre-increment moves i onto the second page, and the loop's i++ then skips past
            // it. When the count is odd, the last view has no second page.
            if(++i<num){
                currentPageView.setSecondPagePath(bookVO.getTotalPagePath().get(i));
            }
            pageViews.add(currentPageView);
            pageSet.setThumbnails(pageViews);
        }
        return pageSet;
    }

    /**
     * Expects a JSON array of objects with the keys toctitle, pagename and textData, and inserts
     * each one as a search row under the current book id. Any exception (a missing file, bad JSON
     * or a missing key) is caught and printed. Rows inserted before the failure stay in the
     * database.
     */
    public void parseSearchFile(String url){

        try {
            FileInputStream fis= new FileInputStream(new File(url));
            JSONArray toplevel=new JSONArray(readStream(fis));
            SearchItemVO item;
            for (int index = 0;index < toplevel.length();index++) {
                JSONObject pageJSON = (JSONObject)toplevel.get(index);
                item=new SearchItemVO();
                item.setTocTitle(pageJSON.get("toctitle").toString());
                item.setChapterName(pageJSON.get("pagename").toString());
                item.set_pageTextData(pageJSON.get("textData").toString());
                DatabaseManager.getInstance(context).insertEncryptedSearch(ReaderSession.getInstance().getCurrentBook().getBookID(),item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs pages the same way buildPageSet does: the start is index i2 and the end is i2+1. With
     * 3 hrefs the spreads are (0,1) and (2, no end). Each page's folio id is its index as a
     * string, and that id is used to fetch its bookmarks. ReaderSession must hold a current user
     * and a current book.
     */
    public ArrayList<PageSpread> buildSpreads(PageHighlightData data) {
        for (int i2 = 0; i2 < data.getPageHrefs().size(); ++i2) {
            PageSpread spread = new PageSpread();
            PageInfo br = new PageInfo();
            br.setChapterID(i2);
            br.setFolioID(i2 + "");
            br.setPageID(i2);
            br.setChapterName(data.getPageHrefs().get(i2));
            br.setChaptertittle(this.findTocTitle(data.getSpineIds().get(i2), data.getPageHrefs().get(i2), data));
            br.setOpenTimeStamp(Utils.getDateTime());
            br.setBookmarks(DatabaseManager.getInstance(this.context).getBookMarkOnPage(ReaderSession.getInstance().getCurrentUser().getUserID(), br.getFolioID(), ReaderSession.getInstance().getCurrentBook().getBookID()));
            spread.setStart(br);
            // The second increment in the same iteration moves to the spread's right-hand page, so
            // the loop steps two pages at a time.
            ++i2;
            if (i2 < data.getPageHrefs().size()) {
                PageInfo end = new PageInfo();
                end.setFolioID(i2 + "");
                end.setChapterID(i2);
                end.setPageID(i2);
                end.setChapterName(data.getPageHrefs().get(i2));
                end.setChaptertittle(this.findTocTitle(data.getSpineIds().get(i2), data.getPageHrefs().get(i2), data));
                end.setOpenTimeStamp(Utils.getDateTime());
                end.setBookmarks(DatabaseManager.getInstance(this.context).getBookMarkOnPage(ReaderSession.getInstance().getCurrentUser().getUserID(), end.getFolioID(), ReaderSession.getInstance().getCurrentBook().getBookID()));
                spread.setEnd(end);
            }
            this.pageSpreads.add(spread);
        }
        return this.pageSpreads;
    }

    /**
     * Builds one PageInfo per page with the same fields as one half of a spread, with no pairing.
     * Results are appended to the bookmarks field.
     */
    public ArrayList<PageInfo> buildBookmarks(PageHighlightData data){
            for (int i = 0; i < data.getPageHrefs().size(); i++) {
                PageInfo bookmark = new PageInfo();
                bookmark.setChapterID(i);
                bookmark.setPageID(i);
                bookmark.setFolioID(i + "");
                bookmark.setChapterName(data.getPageHrefs().get(i));
                bookmark.setChaptertittle(findTocTitle(data.getSpineIds().get(i), data.getPageHrefs().get(i), data));
                bookmark.setOpenTimeStamp(Utils.getDateTime());
                bookmark.setBookmarks(DatabaseManager.getInstance(context).getBookMarkOnPage(ReaderSession.getInstance().getCurrentUser().getUserID(), bookmark.getFolioID(), ReaderSession.getInstance().getCurrentBook().getBookID()));
                bookmarks.add(bookmark);
            }
        return bookmarks;
    }

    /**
     * Passing true lets AsyncTask interrupt the worker thread. A cancelled AsyncTask calls
     * onCancelled instead of onPostExecute, so onBookParsed is not sent.
     */
    public void cancel() {
        if (loadTask != null) loadTask.cancel(true);
    }

    private class LoadTask extends AsyncTask<String, Void, BookVO> {

        @Override
        protected BookVO doInBackground(String... stringUrl) {
            FileInputStream containerStream;
            containerPath = stringUrl[0] + File.separator + "META-INF" + File.separator + "container.xml";
            containerFile = new File(containerPath);
            try {
                // OpfParser gets the extraction root and the current book. parseOpf consumes the
                // container stream, and parseBook returns the BookVO that replaces the field.
                OpfParser rp = new OpfParser(stringUrl[0],book);
                containerStream = new FileInputStream(containerFile);
                rp.parseOpf(containerStream);
                // rootDir is joined between the extraction root and the manifest href. For
                // example, "/x", "OEBPS" and "p1.xhtml" give "/x/OEBPS/p1.xhtml".
                rootDir= ReaderSession.getInstance().getRootDirectory();
                book= rp.parseBook();
               // Spine order sets page order. Spine ids missing from the manifest map are skipped,
               // which keeps pageHrefs, spineIds and pagePaths index-aligned.
               for(String spineId:book.getSpineList()){
                   if (book.getManifestIDs().keySet().contains(spineId)){
                   String href=book.getManifestIDs().get(spineId);
                   String url = stringUrl[0]+ File.separator+rootDir+File.separator+book.getManifestIDs().get(spineId);
                   currentPair=new StringPair();
                   currentPair.setSecond(url);
                   currentPair.setFirst(href);
                   pageHrefs.add(href);
                   spineIds.add(spineId);
                   if (currentPair != null) pagePaths.add(currentPair.getSecond());
                   // The page count, the path list and the fixed-layout flags are reset on every
                   // matching spine id. After the loop they reflect the final count, and they are
                   // never set when no spine id matches.
                   pageModel.setPagePaths(pagePaths);
                   pageModel.setPageCount(pagePaths.size());
                   book.setTotalPage(pagePaths.size());
                   book.setTotalPagePath(pagePaths);
                   book.setmIsFixedLayout(true);
                    book.setEpubType(EpubType.FIXEDLAYOUT);
                }
               }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onLoadingFailed(e);
                }
            }catch (Exception e){
                    if (listener != null) listener.onLoadingFailed(e);
            }

            return book;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onLoadingStarted();
            }
        }

        @Override
        protected void onPostExecute(BookVO bookdata) {
            super.onPostExecute(bookdata);
            if (listener != null) {
                listener.onBookParsed(bookdata);
            }
        }
    }
}
