/*
 * Reads a prebuilt book database through a single shared SQLiteOpenHelper and turns its rows into
 * value objects for a page reader. These include page and thumbnail lists from Page joined to
 * Chapter, the table of contents, per-chapter resource lists, word rectangles for highlighting and
 * search, per-page links with grouped multi-links, audio sync cues and standards resources. Each
 * query method opens the database from the helper, runs a raw SQL string, walks the cursor into
 * objects and returns what it built. Most methods catch exceptions and return a partial or empty
 * result. Role-based filtering reads the role name from the shared SDK model singleton. close()
 * clears the singleton so the next getInstance call opens a fresh helper.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper has no schema of its own: every table it reads (Page, Chapter, Link, Book, Search,
 * PdfExtract, ToC, Glossary, AudioSync, Resource) must already exist in the file at the path given
 * to getInstance.
 */
public class BookDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The one shared helper. It is created on the first getInstance call and set back to null by
     * close(), so the path passed on later calls is ignored until then.
     */
    private static BookDatabaseHelper	instance;
    /**
     * Holds the application context passed by getInstance. It is used to look up the error string
     * for logging and to construct each LinkVO.
     */
    private Context						context;

    /**
     * Private so that instances come only through getInstance. The database name passed to the
     * superclass is the full file path, so SQLiteOpenHelper opens that file directly instead of a
     * name inside the app's databases folder.
     */
    private BookDatabaseHelper(Context context, String dbFilePath)
    {
        // Version 1 with no cursor factory. SQLiteOpenHelper compares this with the file's stored
        // user_version and calls onCreate, onUpgrade or onDowngrade when they differ.
        super(context, dbFilePath, null, 1);
        this.context = context;
    }

    /**
     * Returns the existing helper whenever one exists. For example, getInstance(ctx, "a.db")
     * followed by getInstance(ctx, "b.db") returns the helper for a.db both times until close() is
     * called.
     */
    public static BookDatabaseHelper getInstance(Context context, String dbFilePath)
    {
        // Uses the application context, so the long-lived singleton does not keep a reference to
        // the caller's Activity.
        if (instance == null)
            instance = new BookDatabaseHelper(context.getApplicationContext(), dbFilePath);

        return instance;
    }

    /**
     * Left empty because the tables ship inside the file. On a file whose user_version is 0,
     * SQLiteOpenHelper calls this and then stamps version 1, and the existing tables stay as they
     * are.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    /**
     * No migration is done. The book file is used with whatever schema it carries.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1)
    {
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws. Here a file stamped with a
     * version above 1 is routed to the empty onUpgrade and is opened as is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onUpgrade(db, oldVersion, oldVersion);
    }

    /**
     * Lists every page with its display number and chapter. The list is created only after the
     * first row is found, so the method returns null when the join yields no rows, and null when
     * the query itself fails before that point. There is no ORDER BY, so rows come in whatever
     * order SQLite produces.
     */
    public ArrayList<PDFPage> getPdfPages()
    {
        ArrayList<PDFPage> pagesList = null;
        Cursor pagesData = null;

        String SQL = "SELECT  " + " Page.displayNum," + " Page.pageID," + " Chapter.chapterID," + " Chapter.title" + " FROM"
            + " Page" + " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)";
        try
        {
            pagesData = getReadableDatabase().rawQuery(SQL, null);
            if (pagesData.moveToFirst())
            {
                // Presized to the cursor's row count, because each row becomes exactly one
                // PDFPage.
                pagesList = new ArrayList<PDFPage>(pagesData.getCount());

                do
                {

                    PDFPage page = new PDFPage();
                    page.setPageID(pagesData.getInt(pagesData.getColumnIndex("pageID")));
                    page.setFolioID(pagesData.getString(pagesData.getColumnIndex("displayNum")));
                    // The chapter ID is read as text and parsed. A non-numeric value throws
                    // NumberFormatException, the catch below logs it, and the pages added so far
                    // are still returned.
                    page.setChapterID(Integer.parseInt(pagesData.getString(pagesData.getColumnIndex("chapterID"))));
                    page.setChapterName(pagesData.getString(pagesData.getColumnIndex("title")));
                    pagesList.add(page);

                }
                while (pagesData.moveToNext());
                pagesData.close();
            }
        }
        catch (Exception e)
        {
            // The log message comes from a string resource, which is why the stored context is
            // needed here.
            AppLogger.getInstance().error("KitabooSDK", this.context.getResources().getString(R.string.fixedlayout_database_error),
                e);
        }

        return pagesList;
    }

    /**
     * Builds one UserChapterVO per distinct chapter title that has at least one link, numbering
     * positions from 1 in chapterID order. Each entry's resource list comes from loadChapterLinks,
     * which queries by title with the role name taken from the SDK model. When no chapter has
     * links, or the query fails, the list is empty but not null.
     */
    public ArrayList<UserChapterVO> getUserChapters(boolean inertactivityMode, boolean onlyPlaylibrary, String roleName)
    {
        ArrayList<UserChapterVO> userchapters = new ArrayList<UserChapterVO>();
        // Passed into loadChapterLinks as a second output. Every link entry found for every
        // chapter is appended to it as well as to that chapter's own list.
        ArrayList<TableOfResourceVo> moreChapters = new ArrayList<TableOfResourceVo>();
        Cursor dbCursor = null;
        // The INNER JOIN with Link keeps only chapters that have links. Because DISTINCT applies
        // to the title, two chapters with the same title produce a single entry.
        String sql =
            "SELECT DISTINCT " + "  Chapter.title  FROM Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)  "
                + "INNER JOIN Link ON (Page.pageID = Link.pageID) ORDER BY  Chapter.chapterID ASC";

        try
        {
            dbCursor = getReadableDatabase().rawQuery(sql, null);
            if (dbCursor.moveToFirst())
            {
                // Position counter. It increases by one per added chapter, so the first chapter
                // gets position 1.
                int i = 1;
                do
                {
                    UserChapterVO vo = new UserChapterVO();
                    // The chapter title read from column 0 is the lookup key. Chapters sharing a
                    // title therefore all contribute links to this entry.
                    vo.setResourcelist(loadChapterLinks(moreChapters, dbCursor.getString(0), inertactivityMode, onlyPlaylibrary,
                        KitabooSDKModel.getInstance().getRoleName()));
                    vo.setChapterName(dbCursor.getString(0));
                    vo.setPostion(i);
                    userchapters.add(vo);
                    i++;
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return userchapters;
    }

    /**
     * Like getUserChapters, but it expands chapters that have jump-to-book links. A chapter with
     * no such links gets one entry carrying its media resources. A chapter with such links gets
     * one entry per link, named after the link's tooltip. Positions keep counting across all
     * entries.
     */
    public ArrayList<UserChapterVO> getUserChaptersWithResources(boolean inertactivityMode, boolean onlyPlaylibrary, String roleName)
    {
        ArrayList<UserChapterVO> userchapters = new ArrayList<UserChapterVO>();
        // Shared by every chapter in the loop. Both queryChapterResources and
        // loadResourcesForChapter append to it, so it grows across chapters and is never reset.
        ArrayList<TableOfResourceVo> moreResources = new ArrayList<TableOfResourceVo>();
		ArrayList<TableOfResourceVo> resourcesList = new ArrayList<TableOfResourceVo>();
        Cursor dbCursor = null;
        String sql =
            "SELECT DISTINCT " + "  Chapter.title  FROM Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)  "
                + "INNER JOIN Link ON (Page.pageID = Link.pageID) ORDER BY  Chapter.chapterID ASC";

        try
        {
            dbCursor = getReadableDatabase().rawQuery(sql, null);
            if (dbCursor.moveToFirst())
            {
                int i = 1;
                do
                {
					// Fetches this chapter's jump-to-book links, those with a non-empty tooltip.
					// The result decides whether the chapter is listed as itself or replaced by
					// one entry per link.
					resourcesList =
							queryChapterResources(moreResources, dbCursor.getString(0), inertactivityMode, onlyPlaylibrary,
								KitabooSDKModel.getInstance().getRoleName());
					UserChapterVO vo = new UserChapterVO();
						// Taken only when the chapter has no jump-to-book links. Since
						// queryChapterResources returns a new list, the null test does not fail,
						// and the loop below then does nothing for this chapter.
						if(resourcesList != null && resourcesList.size() == 0)
						{
							vo.setResourcelist(loadResourcesForChapter(moreResources, dbCursor.getString(0), inertactivityMode, onlyPlaylibrary,KitabooSDKModel.getInstance().getRoleName()));
							vo.setChapterName(dbCursor.getString(0));
							vo.setPostion(i);
							userchapters.add(vo);
							i++;
						}
                        // Runs once per jump-to-book link. Chapter "Unit 1" with links whose
                        // tooltips are "Unit 1" and "Extra" yields "Unit 1" at position n with the
                        // chapter's media list, then "Extra" at n+1 with an empty list. No
                        // separate chapter entry is added.
                        for (int j = 0; j < resourcesList.size(); j++)
                        {
                            UserChapterVO vo1 = new UserChapterVO();
                            // The comparison removes spaces only and is case-sensitive, so "Unit
                            // 1" matches "Unit1" but not "unit 1". getBookTitle runs a query
                            // against the Book table on each call.
                            if (!resourcesList.get(j).getResourceName().replace(" ", "")
                                .equals(resourcesList.get(j).getChaptername().replace(" ", ""))
                                && !resourcesList.get(j).getResourceName().toString().replace(" ", "")
                                .equals(getBookTitle().replace(" ", "")))
                            // resources named after neither the chapter nor the book get no links
                            {
                                vo1.setResourcelist(new ArrayList<TableOfResourceVo>());
                            }
                            else
                            {
                            // Each matching link reloads the chapter's media list with a fresh
                            // query. Every reload also appends the role-matching entries to the
                            // shared accumulator again.
                            vo1.setResourcelist(loadResourcesForChapter(moreResources, dbCursor.getString(0), inertactivityMode, onlyPlaylibrary,
                                KitabooSDKModel.getInstance().getRoleName()));
                            }
                            // The entry takes the link's tooltip as its display name and keeps the
                            // link object itself, so a caller can open the linked book from it.
                            vo1.setChapterName(resourcesList.get(j).getResourceName());
                            vo1.setResourceObj(resourcesList.get(j));
                            vo1.setPostion(i);
                            userchapters.add(vo1);
                            i = i + 1;
                        }

                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return userchapters;
    }

	/**
	 * Returns the chapter's links of the JUMP_TO_BOOK type in pageID order, as TableOfResourceVo
	 * entries. Each entry is also appended to the caller's linkslist.
	 */
	private ArrayList<TableOfResourceVo> queryChapterResources(ArrayList<TableOfResourceVo> linkslist, String chapterName,
		boolean inertactivityMode, boolean onlyPlaylibrary, String roleName)
	{
		Cursor dbCursor = null;
		ArrayList<TableOfResourceVo> linksList = new ArrayList<TableOfResourceVo>();
		// The enum's string form is placed inside quotes in the IN list, while the chapter title
		// is bound as an argument. The column order in this SELECT fixes the positional indexes
		// read below: 0 linkID, 1 pageID, 2 folioNumber, 3 type, 8 url, 10 properties, 12 iconURL
		// and 13 tooltip.
		String SQL =
				"SELECT " + " Link.linkID," + " Link.pageID," + " Link.folioNumber," + " Link.type," + " Link.x,"
						+ " Link.y," + " Link.box," + " Link.alpha," + " Link.url," + " Link.groupName," + " Link.properties," + " Link.layer,"
						+ " Link.iconURL," + " Link.tooltip," + " Link.sequence," + " Link.audioLength" + " FROM" + " Page"
						+ " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)" + " INNER JOIN Link ON (Page.pageID = Link.pageID) where "
						+ "Chapter.title = ? AND Link.type in('" + LinkVO.LinkType.JUMP_TO_BOOK + "') ORDER BY Link.pageID ASC";

		try
		{
			dbCursor = getReadableDatabase().rawQuery(SQL, new String[] { String.valueOf(chapterName) });
			if (dbCursor.moveToFirst())
			{
				do
				{
					TableOfResourceVo vo = new TableOfResourceVo();
					// Inside a do-while, continue jumps to the moveToNext condition, so a skipped
					// row still advances the cursor.
					if (dbCursor.getString(3).equalsIgnoreCase("pagestatus"))
						continue;
					// Links without a tooltip are dropped because the tooltip becomes the entry's
					// display name. A NULL tooltip makes isEmpty throw, and the empty catch ends
					// the scan, keeping the entries gathered so far.
					if (dbCursor.getString(13).isEmpty())
						continue;
					vo.setChaptername(chapterName);
					vo.setFolioNo(dbCursor.getString(2));
					vo.setResourceID(dbCursor.getLong(0));
					vo.setResourceName(dbCursor.getString(13));
					vo.setUrl(dbCursor.getString(8));
					vo.setPageID(dbCursor.getInt(1));
					setResourceType(vo, dbCursor.getString(3));
					vo.setIconUrl(dbCursor.getString(12));
					vo.setProperties(dbCursor.getString(10));
					vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
					linksList.add(vo);
					// The same object goes into both lists, so a later change to an entry shows
					// through either list.
					linkslist.add(vo);
				}
				while (dbCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (dbCursor != null)
				dbCursor.close();
		}

		return linksList;
	}

	/**
	 * This query is limited to the named chapter through a bound Chapter.title argument, and
	 * chapterName is stamped onto each entry.
	 */
	private ArrayList<TableOfResourceVo> loadResourcesForChapter(ArrayList<TableOfResourceVo> chapterResources, String chapterName,
																 boolean inertactivityMode, boolean onlyPlaylibrary, String roleName)
	{
		Cursor dbCursor = null;
		ArrayList<TableOfResourceVo> linksList = new ArrayList<TableOfResourceVo>();
		StringBuilder SQL = new StringBuilder();
		// Builds the type filter piece by piece. Each fragment ends with a comma, so the optional
		// audio types can be left out without leaving a stray or missing comma. The list ends with
		// WEB_LINK and, unlike loadChapterLinks, has no JUMP_TO_BOOK.
		SQL.append("SELECT " + " Link.linkID," + " Link.pageID," + " Link.folioNumber," + " Link.type," + " Link.x,"
				+ " Link.y," + " Link.box," + " Link.alpha," + " Link.url," + " Link.groupName," + " Link.properties," + " Link.layer,"
				+ " Link.iconURL," + " Link.tooltip," + " Link.sequence," + " Link.audioLength" + " FROM" + " Page"
				+ " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)" + " INNER JOIN Link ON (Page.pageID = Link.pageID) where Chapter.title = ? AND Link.type in('"
				+ LinkVO.LinkType.IMAGE + "', '" + LinkVO.LinkType.EXTERNAL_IMAGE
				+ "',");
		// With interactivity mode on, the external audio type is left out of the filter, and the
		// plain audio type is left out further down.
		if(inertactivityMode)
		{
			SQL.append("");
		}else
		{
			SQL.append("'" + LinkVO.LinkType.EXTERNAL_AUDIO + "',");
		}
		SQL.append("'" + LinkVO.LinkType.EXTERNAL_VIDEO + "', '"+LinkVO.LinkType.ZOOMIMAGE+"', '"+LinkVO.LinkType.VIDEO +"',");

		if(inertactivityMode)
		{
			SQL.append("");
		}else
		{
			SQL.append("'" + LinkVO.LinkType.AUDIO + "',");
		}
		// Closes the IN list and orders the rows by pageID, so resources appear in page order
		// within the chapter.
		SQL.append("'"+LinkVO.LinkType.HTML_WRAP + "', '"
				+LinkVO.LinkType.DOCUMENTS+"', '"+LinkVO.LinkType.SURVEY+"', '"+LinkVO.LinkType.SLIDESHOW +"', '"+LinkVO.LinkType.YOUTUBESTREAMING+"', '"+LinkVO.LinkType.KALTURASTREAMING+"', " +
				"'"+LinkVO.LinkType.KITABOO_WIDGET+"', '"+LinkVO.LinkType.EXTERNAL_DOCUMENTS+"', '"+LinkVO.LinkType.EXTERNAL_HTML_WRAP+"', '"+LinkVO.LinkType.VIMEO_VIDEO+
				"', '"+LinkVO.LinkType.EXTERNAL_WEB_LINK+"','"+LinkVO.LinkType.MPO_PLAYER+
				"','"+ LinkVO.LinkType.WEB_LINK + "') ORDER BY Link.pageID ASC");

		try
		{
			dbCursor = getReadableDatabase().rawQuery(SQL.toString(), new String[] { String.valueOf(chapterName) });
			if (dbCursor.moveToFirst())
			{
				do
				{
					TableOfResourceVo vo = new TableOfResourceVo();
					// The first two filters match those in queryChapterResources: skip page-status
					// rows and links without a tooltip name.
					if (dbCursor.getString(3).equalsIgnoreCase("pagestatus"))
						continue;
					if (dbCursor.getString(13).isEmpty())
						continue;
					vo.setChaptername(chapterName);
					vo.setFolioNo(dbCursor.getString(2));
					vo.setResourceID(dbCursor.getLong(0));
					vo.setResourceName(dbCursor.getString(13));
					vo.setUrl(dbCursor.getString(8));
					vo.setPageID(dbCursor.getInt(1));
					setResourceType(vo, dbCursor.getString(3));
					vo.setIconUrl(dbCursor.getString(12));
					vo.setProperties(dbCursor.getString(10));
					vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
					// The properties string is a list of key:value pairs separated by semicolons.
					// "category:worksheet;roleType:teacher" splits into "category:worksheet" and
					// "roleType:teacher". A NULL properties value throws here, and the empty catch
					// below ends the scan.
					String[] linkProperties = vo.getProperties().split(";");
					String custom_category_string = "";
					// Takes the first fragment containing "category". The match is case-sensitive
					// and checks for the substring anywhere, not only as a key.
					for(int  p = 0 ; p < linkProperties.length ; p++)
					{
						String propertie = linkProperties[p];
						if(propertie.contains("category")){
							 custom_category_string = linkProperties[p];
								break;
						}
					}
					if(custom_category_string != null && !custom_category_string.isEmpty())
					{
						// The text after the first colon becomes the markup icon type. From
						// "category:worksheet", the value "worksheet" is passed to setMarkupType,
						// which sets WORKSHEET if the names match ignoring case. The resource type
						// set earlier from column 3 is kept.
						String[] custom_category = custom_category_string.split(":");
						if(custom_category.length > 0) {
							setMarkupType(vo, custom_category[1]);
						}else{
							vo.setMarkupIconType(LinkVO.LinkMarkupType.NONE);
							setResourceType(vo, dbCursor.getString(dbCursor.getColumnIndex("type")));
						}
					}else
					{
						// With no category property, the markup icon is NONE and the type is set
						// again from the type column. This is the same value as column 3 above.
						vo.setMarkupIconType(LinkVO.LinkMarkupType.NONE);
						setResourceType(vo, dbCursor.getString(dbCursor.getColumnIndex("type")));
					}

					// Looks for a roleType property, ignoring case, and takes the first fragment
					// that contains it.
					String role = "";
					for(int  p = 0 ; p < linkProperties.length ; p++)
					{
						if(linkProperties[p].toLowerCase().contains("roleType".toLowerCase())){
							role = linkProperties[p];
							break;
						}
					}
					// Only entries that have a roleType property reach either list. An entry with
					// no roleType is read but not returned.
					if(role != null && !role.isEmpty())
					{
						String[] roleName1 = role.split(":");
						// INSTRUCTOR keeps roleType values "teacher" or "teacher + student", and
						// LEARNER keeps "student" or "teacher + student", all compared ignoring
						// case. Any other role name keeps nothing. Newlines are removed only
						// before the "teacher + student" comparison.
						if(KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("INSTRUCTOR")){
							if(roleName1[1].replace("\n","").equalsIgnoreCase("teacher + student") ||  roleName1[1].equalsIgnoreCase("teacher")){
								linksList.add(vo);
							}

						}else if(KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("LEARNER")){
							if(roleName1[1].replace("\n","").equalsIgnoreCase("teacher + student") || roleName1[1].equalsIgnoreCase("student")){
								linksList.add(vo);
							}
						}
					}


					// Repeats the role rule exactly so that the shared chapterResources
					// accumulator receives the same entries as the returned list.
					if(role != null && !role.isEmpty())
					{
						String[] roleName1 = role.split(":");
						if(KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("INSTRUCTOR")){
							if(roleName1[1].replace("\n","").equalsIgnoreCase("teacher + student") ||  roleName1[1].equalsIgnoreCase("teacher")){
								chapterResources.add(vo);
							}

						}else if(KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("LEARNER")){
							if(roleName1[1].replace("\n","").equalsIgnoreCase("teacher + student") || roleName1[1].equalsIgnoreCase("student")){
								chapterResources.add(vo);
							}
						}
					}


				}
				while (dbCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (dbCursor != null)
				dbCursor.close();
		}

		// Empty when the chapter has no matching links, when the current role matches no roleType
		// values, or when the first row fails.
		return linksList;
	}

	/**
	 * Returns every link of the listed media types for the chapter, in pageID order, apart from
	 * page-status rows and links without a tooltip. Unlike loadResourcesForChapter there is no
	 * role or category filtering, and JUMP_TO_BOOK links are included while WEB_LINK is not.
	 */
	private ArrayList<TableOfResourceVo> loadChapterLinks(ArrayList<TableOfResourceVo> chapterLinks, String chapterName,
														  boolean inertactivityMode, boolean onlyPlaylibrary, String roleName)
	{
		Cursor dbCursor = null;
		ArrayList<TableOfResourceVo> linksList = new ArrayList<TableOfResourceVo>();
		StringBuilder SQL = new StringBuilder();
		// Uses the same column layout as the other resource queries, so the positional reads below
		// (2 folioNumber, 3 type, 8 url, 10 properties, 12 iconURL, 13 tooltip) depend on this
		// SELECT order.
		SQL.append("SELECT " + " Link.linkID," + " Link.pageID," + " Link.folioNumber," + " Link.type," + " Link.x,"
				+ " Link.y," + " Link.box," + " Link.alpha," + " Link.url," + " Link.groupName," + " Link.properties," + " Link.layer,"
				+ " Link.iconURL," + " Link.tooltip," + " Link.sequence," + " Link.audioLength" + " FROM" + " Page"
				+ " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)" + " INNER JOIN Link ON (Page.pageID = Link.pageID) where "
				+ "Chapter.title = ? AND Link.type in('"
				+ LinkVO.LinkType.IMAGE + "', '" + LinkVO.LinkType.EXTERNAL_IMAGE
				+ "',");
		if(inertactivityMode)
		{
			SQL.append("");
		}else
		{
			SQL.append("'" + LinkVO.LinkType.EXTERNAL_AUDIO + "',");
		}
		SQL.append("'" + LinkVO.LinkType.EXTERNAL_VIDEO + "', '"+LinkVO.LinkType.ZOOMIMAGE+"', '"+LinkVO.LinkType.VIDEO +"',");

		if(inertactivityMode)
		{
			SQL.append("");
		}else
		{
			SQL.append("'" + LinkVO.LinkType.AUDIO + "',");
		}
		// This tail of the IN list includes JUMP_TO_BOOK, so jump-to-book links appear among a
		// chapter's resources here.
		SQL.append("'"+LinkVO.LinkType.HTML_WRAP + "', '"
				+LinkVO.LinkType.DOCUMENTS+"', '"+LinkVO.LinkType.SURVEY+"', '"+LinkVO.LinkType.SLIDESHOW +"', '"+LinkVO.LinkType.YOUTUBESTREAMING+"', '"+LinkVO.LinkType.KALTURASTREAMING+"', " +
				"'"+LinkVO.LinkType.KITABOO_WIDGET+"', '"+LinkVO.LinkType.JUMP_TO_BOOK+"', '"+LinkVO.LinkType.EXTERNAL_DOCUMENTS+"', '"+LinkVO.LinkType.EXTERNAL_HTML_WRAP+"', '"+LinkVO.LinkType.VIMEO_VIDEO+
				"', '"+LinkVO.LinkType.EXTERNAL_WEB_LINK+"','"+LinkVO.LinkType.MPO_PLAYER+
				"') ORDER BY Link.pageID ASC");

		try
		{
			dbCursor = getReadableDatabase().rawQuery(SQL.toString(), new String[] { String.valueOf(chapterName) });
			if (dbCursor.moveToFirst())
			{
				do
				{
					TableOfResourceVo vo = new TableOfResourceVo();
					if (dbCursor.getString(3).equalsIgnoreCase("pagestatus"))
						continue;
					if (dbCursor.getString(13).isEmpty())
						continue;
					vo.setChaptername(chapterName);
					vo.setFolioNo(dbCursor.getString(2));
					vo.setResourceID(dbCursor.getLong(0));
					vo.setResourceName(dbCursor.getString(13));
					vo.setUrl(dbCursor.getString(8));
					vo.setPageID(dbCursor.getInt(1));
					setResourceType(vo, dbCursor.getString(3));
					vo.setIconUrl(dbCursor.getString(12));
					vo.setProperties(dbCursor.getString(10));
					vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
					if (!lacksDisplayUnderTor(vo))
					{
						isDisplayUnderTor(vo);
					}
					// Every row that passes the two skip checks is added to both the returned list
					// and the caller's accumulator.
					linksList.add(vo);
					chapterLinks.add(vo);
				}
				while (dbCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (dbCursor != null)
				dbCursor.close();
		}

		return linksList;
	}

	// true when no property mentions displayUnderTOR
	private boolean lacksDisplayUnderTor(TableOfResourceVo vo)
	{
		boolean lacksFlag = true;
		// String.split does not return null, and an empty properties string gives one empty
		// fragment, so the result is true. A NULL properties value throws NullPointerException,
		// which the caller's empty catch absorbs.
		String[] properties = vo.getProperties().split(";");
		if (properties != null && properties.length > 0)
		{
			for (String property : properties)
			{
				if (property.trim().contains("displayUnderTOR"))
					lacksFlag = false;
			}
		}
		return lacksFlag;
	}

	// true when the displayUnderTOR property is set to true
	private boolean isDisplayUnderTor(TableOfResourceVo vo)
	{
		String[] properties = vo.getProperties().split(";");
		if (properties != null && properties.length > 0)
		{
			for (String property : properties)
			{
				String[] keyValue;
				// Needs a colon and a value containing "true" after trimming and lowercasing.
				// "displayUnderTOR: True" splits into "displayUnderTOR" and " True", which becomes
				// "true", so the result is true. A fragment without a colon gives one part and is
				// passed over.
				if (property.trim().contains("displayUnderTOR") && (keyValue = property.split(":")).length > 1
					&& keyValue[1].toLowerCase().trim().contains("true"))
					return true;
			}
		}
		return false;
	}

    /**
     * Reads every Book row and keeps the title of the last one. The result is an empty string when
     * the table has no rows or the query fails, so callers comparing against it never receive null
     * from the failure path.
     */
    public String getBookTitle()
    {
        String title = "";
        Cursor responseData = null;
        String SQL = "SELECT * FROM Book";
        try
        {
            // Opened through getWritableDatabase although it only reads. SQLiteOpenHelper then
            // opens the file read-write.
            responseData = getWritableDatabase().rawQuery(SQL, null);
            if (responseData.moveToFirst())
            {
                do
                {
                    title = responseData.getString(responseData.getColumnIndex("title"));
                }
                while (responseData.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (responseData != null && !responseData.isClosed())
                responseData.close();
        }
        return title;
    }

    /**
     * Same query and mapping as getPdfPages but produces ThumbnailVO items. It also returns null
     * when the join has no rows, and after a failure it returns the thumbnails added so far.
     */
    public ArrayList<ThumbnailVO> getThumbnails()
    {
        ArrayList<ThumbnailVO> thumnailsList = null;
        Cursor thumnailsData = null;

        String SQL = "SELECT  " + " Page.displayNum," + " Page.pageID," + " Chapter.chapterID," + " Chapter.title" + " FROM"
            + " Page" + " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)";
        try
        {
            thumnailsData = getReadableDatabase().rawQuery(SQL, null);
            if (thumnailsData.moveToFirst())
            {
                // Created only once a first row exists, which is why an empty result is null
                // rather than an empty list.
                thumnailsList = new ArrayList<ThumbnailVO>(thumnailsData.getCount());

                do
                {
                    ThumbnailVO vo = new ThumbnailVO();
                    vo.setPageID(thumnailsData.getInt(thumnailsData.getColumnIndex("pageID")));
                    vo.setFolioID(thumnailsData.getString(thumnailsData.getColumnIndex("displayNum")));
                    vo.setChapterID(Integer.parseInt(thumnailsData.getString(thumnailsData.getColumnIndex("chapterID"))));
                    vo.setChapterName(thumnailsData.getString(thumnailsData.getColumnIndex("title")));
                    thumnailsList.add(vo);

                }
                while (thumnailsData.moveToNext());
                thumnailsData.close();
            }
        }
        catch (Exception e)
        {
            AppLogger.getInstance().error("KitabooSDK", this.context.getResources().getString(R.string.fixedlayout_database_error),
                e);
        }

        return thumnailsList;
    }

    /**
     * Fetches every extracted word on a page in one round trip and parses it into WordRectVO
     * objects. When the page has no words or the query fails, the list is empty.
     */
    public ArrayList<WordRectVO> loadWordCollection(int pageID)
    {
        ArrayList<WordRectVO> wordRects = new ArrayList<WordRectVO>();
        // A one-element holder for the concatenated row string. It stays null when no row is read,
        // and the parser treats null as empty.
        String[] wordraw = new String[1];

        // Each PdfExtract row becomes one string of nine fields separated by _#_#_, and
        // group_concat joins the rows with ###, so the whole page arrives as a single value. If
        // any field is NULL, the || chain makes that row NULL, and group_concat leaves NULLs out.
        // The pageID is an int, so only digits go into the quoted literal.
        String SQL =
            "select group_concat(tblconcat.club,'###') from (select " +
                "paraID || '_#_#_' || lineID|| '_#_#_'||lineY|| '_#_#_'||lineH" +
                "|| '_#_#_'||wordID|| '_#_#_'||wordX|| '_#_#_'||wordW|| '_#_#_'||wordText|| '_#_#_'||pageID club " +
                "from PdfExtract WHERE pageID ='" + pageID + "') tblconcat ";
        Cursor responseData = null;

        try
        {
            responseData = getReadableDatabase().rawQuery(SQL, null);
            if (responseData.moveToFirst())
            {
                do
                {
                    wordraw[0] = responseData.getString(0);
                }
                while (responseData.moveToNext());
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Parsing happens in finally, so it runs even after a query failure. In that case the
            // holder is still null and nothing is parsed.
            if (responseData != null)
                responseData.close();
            Log.e("LoadWordColl", "got word collection ");
            parseWordRects(wordRects, wordraw[0]);
        }

        return wordRects;
    }

    /**
     * Splits the page string into rows on ### and each row into fields on _#_#_, then builds a
     * rectangle per word. A row whose fields fail to parse, or that has fewer than nine fields, is
     * skipped and the remaining rows still load.
     */
    private void parseWordRects(ArrayList<WordRectVO> wordRects, String wordraw)
    {
        // Handles both NULL (no words on the page) and an empty string before any splitting.
        if (TextUtils.isEmpty(wordraw))
            return;
        String[] rawLine = wordraw.split("###");
        String[] wordData;
        for (String line : rawLine)
        {
            wordData = line.split("_#_#_");
            try
            {
                WordRectVO word = new WordRectVO();
                // Field order matches the SELECT: paraID, lineID, lineY, lineH, wordID, wordX,
                // wordW, wordText, pageID. Word text containing ### or _#_#_ would split in the
                // wrong place.
                word.setParaID(Integer.parseInt(wordData[0]));
                word.setLineID(Integer.parseInt(wordData[1]));
                word.setLineY(Float.parseFloat(wordData[2]));
                word.setLineH(Float.parseFloat(wordData[3]));
                word.setWordID(Integer.parseInt(wordData[4]));
                word.setWordX(Float.parseFloat(wordData[5]));
                word.setWordWidth(Float.parseFloat(wordData[6]));
                word.setWordText(wordData[7]);
                word.setPageID(Integer.parseInt(wordData[8]));

                // lineY is treated as the bottom of the line and lineH as its height. With wordX
                // 55, wordW 20, lineY 120.5 and lineH 10, the rectangle runs from (55, 110.5) to
                // (75, 120.5).
                float wordLeft = word.getWordX();
                float wordTop = word.getLineY() - word.getLineH();
                float wordRight = word.getWordX() + word.getWordWidth();
                float wordBottom = word.getLineY();
                word.setRect(new RectF(wordLeft, wordTop, wordRight, wordBottom));
                wordRects.add(word);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads every Search row as page number, page text and display number strings, all read by
     * column name. The list is empty when the table has no rows or the query fails.
     */
    public ArrayList<SearchItemVO> getSearchItems()
    {
        ArrayList<SearchItemVO> items = new ArrayList<SearchItemVO>();
        Cursor dbCursor = null;
        String SQL = "SELECT * FROM Search";
        try
        {
            dbCursor = getWritableDatabase().rawQuery(SQL, null);
            if (dbCursor.moveToFirst())
            {
                do
                {
                    SearchItemVO searchItem = new SearchItemVO();
                    searchItem.set_pageNumber(dbCursor.getString(dbCursor.getColumnIndex("pageNum")));
                    searchItem.set_pageTextData(dbCursor.getString(dbCursor.getColumnIndex("pageText")));
                    searchItem.set_displayNumber(dbCursor.getString(dbCursor.getColumnIndex("displayNum")));
                    items.add(searchItem);
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return items;
    }

    public boolean hasColumn(String tableName, String columnToCheck)
    {
    	
        Cursor mCursor = getWritableDatabase().rawQuery("PRAGMA table_info(" + tableName + ")", null);
        boolean hasColumn = false;
        // Expects the table to exist and have at least one column. On an empty result the cursor
        // stays before the first row, getString throws, and the exception reaches the caller,
        // since nothing here catches it.
        mCursor.moveToFirst();
        do
        {
            String string = mCursor.getString(1);
            if (string.equals(columnToCheck))
            {
                hasColumn = true;
            }

        }
        while (mCursor.moveToNext());

        return hasColumn;
    }

    /**
     * Finds where a search phrase occurs on a page and returns one highlight rectangle per matched
     * word. A single word uses a direct LIKE query. Several words use a self-join over consecutive
     * PdfExtract rows. When per-character widths exist, each rectangle is trimmed to the matched
     * part of the word.
     */
    public ArrayList<WordRectVO> searchWordRects(String query, int pageID)
    {

        ArrayList<WordRectVO> wordRects = new ArrayList<WordRectVO>();

        String joinedQuery = "";
        String searchText;

        try
        {
            // Turns "big cat" into "big-cat" so that the phrase can be split into words below. A
            // single word comes back unchanged. The UTF-8 encode and decode leaves valid text as
            // it was.
            joinedQuery = joinWithDashes(query, " ");
            byte[] bytes = joinedQuery.getBytes("UTF-8");
            searchText = new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            searchText = "";
        }

        // Splits on hyphens, so a query that itself contains a hyphen, such as "well-known", is
        // handled as two words.
        String[] SplitQury = searchText.split("-");
        String SQL = "";
        String[] queryArgs;
        boolean isSingleWord = false;
        // One word is a substring match within the page, in top-to-bottom order by lineY read as a
        // number. LIKE ignores case for ASCII letters.
        if (SplitQury.length == 1)
        {
            isSingleWord = true;
            // select * makes the columns come in the table's own order. The single-word reads
            // below depend on positions 2 lineY, 3 lineH, 5 wordX, 6 wordW, 7 wordText and 9
            // charWidths.
            SQL = "select *  FROM PdfExtract where (wordText like ?) AND " + "pageID"
                + " = " + pageID + " ORDER BY CAST(lineY AS FLOAT) asc;";
            queryArgs = new String[] { "%" + searchText + "%" };

        }
        else
        {

            // The charWidths column is included only when the table has it. Later code detects its
            // presence by column name, so both variants can share one parsing loop.
            if (hasColumn("PdfExtract", "charWidths"))
            {
                // Multi-word search pairs each page hit with the row right after it (rowID and
                // rowID + 1), and a row more for each further word. group_concat joins each
                // group with spaces, giving columns 0 wordids, 1 lineH, 2 wordx, 3 wordy, 4 wordw,
                // 5 wordText, 6 lineY, 7 lineID, 8 paraID and 9 charWidths. The loop below reads
                // them by those positions.
                SQL = "  select * from  (select group_concat(wordID,\" \") as wordids, " + "group_concat(lineH,\" \") as lineH, "
                    + "group_concat(wordX,\" \") as wordx, " + "group_concat(lineY,\" \") as wordy, "
                    + "group_concat(wordW,\" \") as wordw, " + "group_concat(wordText,\" \") as wordText,"
                    + "group_concat(lineY,\" \") as lineY, " + "group_concat(lineID,\" \") as lineID, "
                    + "group_concat(paraID,\" \") as paraID,  group_concat(charWidths,\" \") as charWidths from PdfExtract p1, (select rowID from "
                    + "PdfExtract where pageID=" + pageID + " and wordText like ?"
                    + ") as p2 where p1.rowID=p2.rowID or p1.rowID = (p2.rowID + 1)";
            }
            else
            {
                SQL = "  select * from  (select group_concat(wordID,\" \") as wordids, " + "group_concat(lineH,\" \") as lineH, "
                    + "group_concat(wordX,\" \") as wordx, " + "group_concat(lineY,\" \") as wordy, "
                    + "group_concat(wordW,\" \") as wordw, " + "group_concat(wordText,\" \") as wordText,"
                    + "group_concat(lineY,\" \") as lineY, " + "group_concat(lineID,\" \") as lineID, "
                    + "group_concat(paraID,\" \") as paraID from PdfExtract p1, (select rowID from "
                    + "PdfExtract where pageID=" + pageID + " and wordText like ?"
                    + ") as p2 where p1.rowID=p2.rowID or p1.rowID = (p2.rowID + 1)";
            }
            // The first word is bound with a leading % only, so hits are words that end with it.
            // For example '%big' matches "big" and "abig".
            queryArgs = new String[] { "%" + SplitQury[0] };
            if (SplitQury.length > 1)
            {

                // Each extra word joins the next row too, so a query of n words joins n rows.
                for (int a = 2; a < SplitQury.length; a++)
                    SQL += " or p1.rowID = (p2.rowID + " + a + ") ";

                SQL += " group by rowID) where wordText like ?";
                // The outer filter matches the original query, spaces included, against the
                // space-joined word texts of each group. "big cat" therefore needs the
                // concatenation to contain "big cat".
                queryArgs = new String[] { "%" + SplitQury[0], "%" + query + "%" };
            }
        }
        Cursor responseData = null;

        try
        {
            responseData = getReadableDatabase().rawQuery(SQL, queryArgs);
            if (responseData.moveToFirst())
            {
                do
                {
                    WordRectVO word = null;

                    // Each multi-word result row stands for one phrase hit. Its space-joined
                    // columns are split back into per-word arrays, and entry a belongs to the a-th
                    // query word.
                    if (!isSingleWord)
                    {
                        // Splitting on spaces assumes no single word text contains a space, or the
                        // per-word arrays would shift against each other.
                        String coordinateNames[] = (responseData.getString(0).split(" "));
                        String eachLineHeightRaw[] = (responseData.getString(1).split(" "));
                        String eachLineAxisLTRaw[] = (responseData.getString(2).split(" "));
                        String wordWidthRaw[] = (responseData.getString(4).split(" "));
                        String wordsRaw[] = (responseData.getString(5).split(" "));
                        String eachLineAxisTopRaw[] = (responseData.getString(6).split(" "));
                        String wordLineIDs[] = (responseData.getString(7).split(" "));
                        String wordPageIDs[] = (responseData.getString(8).split(" "));

                        // Produces one rectangle per query word, reading the a-th entry of each
                        // column array for that word.
                        for (int a = 0; a < SplitQury.length; a++)
                        {
                            word = new WordRectVO();

                            float wordLeft = 0;
                            // The top is the line's y minus its height and the bottom is the
                            // line's y, the same convention as parseWordRects.
                            float wordTop = Float.parseFloat(eachLineAxisTopRaw[a]) - Float.parseFloat(eachLineHeightRaw[a]);
                            float wordRight = 0;
                            float wordBottom = Float.parseFloat(eachLineAxisTopRaw[a]);

                            // Trimming needs the charWidths column to exist and be non-blank.
                            // Otherwise the rectangle covers the whole stored word.
                            if (responseData.getColumnIndex("charWidths") != -1
                                && (!responseData.getString(9).trim().equalsIgnoreCase("")))
                            {
                                // Takes this word's widths, then splits them on semicolons into
                                // one width per character of the stored word text.
                                String charWidtharray = responseData.getString(9).split(" ")[a];
                                ArrayList<String> charWidtharrayList =
                                    new ArrayList<String>(Arrays.asList(charWidtharray.split(";")));
                                int indexOfCharactarStart = 0;
                                int indexOfCharactarEnd = 0;
                                int keywordLength = SplitQury[a].length();
                                // Finds the query word inside the stored word, ignoring case. For
                                // stored "cats" and query "at", the match starts at index 1 and
                                // ends at index 2.
                                indexOfCharactarStart = wordsRaw[a].toLowerCase().indexOf(SplitQury[a].toLowerCase());
                                indexOfCharactarEnd = indexOfCharactarStart + keywordLength - 1;
                                Float startIndexValue = 0f;
                                Float endIndexValue = 0f;
                                // The left edge moves right by the widths of the characters before
                                // the match. For "cats" at x 100 with widths 10;10;10;10 and query
                                // "at", the left edge is 100 + 10 = 110.
                                if (indexOfCharactarStart != 0)
                                {
                                    for (int i = 0; i < indexOfCharactarStart; i++)
                                    {
                                        startIndexValue = startIndexValue + Float.valueOf(charWidtharrayList.get(i).toString());
                                    }
                                    wordLeft = Float.parseFloat(eachLineAxisLTRaw[a]) + startIndexValue;
                                }
                                else
                                {
                                    wordLeft = Float.parseFloat(eachLineAxisLTRaw[a]);
                                }

                                // The right edge moves left by the widths of the characters after
                                // the match. In the "cats" example the right edge is 100 + 40 - 10
                                // = 130, so the highlight covers only "at".
                                if (indexOfCharactarEnd < wordsRaw[a].length() - 1)
                                {
                                    for (int i = indexOfCharactarEnd + 1; i <= wordsRaw[a].length() - 1; i++)
                                    {
                                        endIndexValue = endIndexValue + Float.valueOf(charWidtharrayList.get(i).toString());
                                    }
                                    wordRight = Float.parseFloat(eachLineAxisLTRaw[a])
                                        + Float.parseFloat(wordWidthRaw[a]) - (endIndexValue);
                                }
                                else
                                {
                                    wordRight =
                                        Float.parseFloat(eachLineAxisLTRaw[a]) + Float.parseFloat(wordWidthRaw[a]);
                                }
                            }
                            else
                            {

                                // Without character widths, the whole word from wordX to wordX
                                // plus wordW is highlighted.
                                wordLeft = Float.parseFloat(eachLineAxisLTRaw[a]);
                                wordRight = Float.parseFloat(eachLineAxisLTRaw[a]) + Float.parseFloat(wordWidthRaw[a]);
                            }
                            word.setLineH(Float.parseFloat(eachLineHeightRaw[a]));
                            word.setLineY(Float.parseFloat(eachLineAxisTopRaw[a]));
                            word.setPageID(pageID);
                            // Multi-word results store the query word as the text, while
                            // single-word results store the word from the database.
                            word.setWordText(SplitQury[a]);
                            word.setRect(new RectF(wordLeft, wordTop, wordRight, wordBottom));
                            wordRects.add(word);
                        }
                    }
                    else
                    {

                        // The single-word branch applies the same trimming to one row, reading the
                        // columns by the table positions noted above.
                        float wordLeft, wordTop, wordRight, wordBottom;
                        int indexOfCharactarStart = 0;
                        int indexOfCharactarEnd = 0;
                        // For one word, joinedQuery is the raw query text, so its length is the
                        // number of characters to highlight.
                        int keywordLength = joinedQuery.length();
                        String wordText = responseData.getString(7);
                        word = new WordRectVO();
                        wordBottom = Float.parseFloat(responseData.getString(2));
                        wordTop = Float.parseFloat(responseData.getString(2)) - Float.parseFloat(responseData.getString(3));
                        float eachLineAxisLTRaw = Float.parseFloat(responseData.getString(5));
                        float wordWidthRaw = Float.parseFloat(responseData.getString(6));
                     
                        // With select *, the charWidths column is present only if the table has
                        // it. Unlike the multi-word branch, an empty value here is not checked
                        // before splitting.
                        int columnIndexCharWidth = responseData.getColumnIndex("charWidths");
                        if (columnIndexCharWidth != -1)
                        {
                            String charWidtharray = responseData.getString(9);
                            ArrayList<String> charWidtharrayList = new ArrayList<String>(Arrays.asList(charWidtharray.split(";")));
                            // If the stored word does not contain the query as a case-insensitive
                            // substring, indexOf returns -1. The left edge then stays at wordX,
                            // because the width loop does not run.
                            indexOfCharactarStart = wordText.toLowerCase().indexOf(joinedQuery.toLowerCase());
                            indexOfCharactarEnd = indexOfCharactarStart + keywordLength - 1;
                            Float startIndexValue = 0f;
                            Float endIndexValue = 0f;
                            if (indexOfCharactarStart != 0)
                            {

                                for (int i = 0; i < indexOfCharactarStart; i++)
                                    startIndexValue = startIndexValue + Float.valueOf(charWidtharrayList.get(i).toString());

                                wordLeft = eachLineAxisLTRaw + startIndexValue;

                            }
                            else
                            {
                                wordLeft = eachLineAxisLTRaw;
                            }

                            if (indexOfCharactarEnd < wordText.length() - 1)
                            {
                                for (int i = indexOfCharactarEnd + 1; i <= wordText.length() - 1; i++)
                                {
                                    // Widths beyond the end of the list are skipped, so a width
                                    // list shorter than the word's text trims less instead of
                                    // failing.
                                    if(charWidtharrayList.size()>i){
                                    endIndexValue = endIndexValue + Float.valueOf(charWidtharrayList.get(i).toString());
                                	}
                                }
                                wordRight = eachLineAxisLTRaw + wordWidthRaw - endIndexValue;
                            }
                            else
                            {
                                wordRight = eachLineAxisLTRaw + wordWidthRaw;
                            }
                        }
                        else
                        {
                            wordLeft = eachLineAxisLTRaw;
                            wordRight = eachLineAxisLTRaw + wordWidthRaw;

                        }

                        word.setLineH(Float.parseFloat(responseData.getString(3)));
                        word.setLineY(Float.parseFloat(responseData.getString(2)));
                        word.setPageID(pageID);
                        // Keeps the stored word, such as "cats", as the text even when only part
                        // of it is highlighted.
                        word.setWordText(wordText);
                        word.setRect(new RectF(wordLeft, wordTop, wordRight, wordBottom));
                        wordRects.add(word);

                    }

                }
                while (responseData.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (responseData != null && !responseData.isClosed())
                responseData.close();
        }

        return wordRects;
    }

    /**
     * Splits on the delimiter, treated as a regular expression, and rejoins with hyphens. "a b c"
     * becomes "-a-b-c", and dropping the first character gives "a-b-c". A doubled space gives an
     * empty word, as in "a--b".
     */
    private String joinWithDashes(String words, String delimeter)
    {
        List<String> wordList = new ArrayList<String>();
        String[] wordStrings = words.split(delimeter);
        StringBuilder wordBuilder = new StringBuilder();
        for (int i = 0; i < wordStrings.length; i++)
        {
            // With only one piece, the input string is returned as it came in.
            if (wordStrings.length == 1)
                return words;
            wordList.add(wordStrings[i]);

            wordBuilder.append('-');
            wordBuilder.append(wordStrings[i]);
        }
        String wordCombined = wordBuilder.substring(1);
        return wordCombined;
    }

    /**
     * Closes the open database and clears the singleton, so a later getInstance call builds a new
     * helper, possibly for a different file.
     */
    @Override
    public void close()
    {
        super.close();
        instance = null;
    }

    /**
     * Reads every ToC row into TableOfContentVO items, sorted by parentId so that parents with
     * lower IDs come first. NULL IDs are replaced with sentinel values instead of failing.
     */
    public ArrayList<TableOfContentVO> getTableOfContents()
    {
        ArrayList<TableOfContentVO> toc = new ArrayList<TableOfContentVO>();
        toc.clear();
        Cursor dbCursor = null;
        String SQL = "SELECT tocID, title, type, pageID, parentId from ToC order by parentId";
        try
        {
            dbCursor = getReadableDatabase().rawQuery(SQL, null);
            if (dbCursor.moveToFirst())
            {
                do
                {
                    TableOfContentVO tocVO = new TableOfContentVO();
                    // A NULL tocID becomes -1, while NULL pageID and parentId become 0. Callers
                    // can therefore read -1 as "no ID", and 0 as top-level or unpaged.
                    int tocId = -1;
                    if (!dbCursor.isNull(dbCursor.getColumnIndex("tocID")))
                        tocId = dbCursor.getInt(dbCursor.getColumnIndex("tocID"));

                    tocVO.setTocId(tocId);
                    tocVO.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                    tocVO.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    int pageid = 0;
                    // Positions 3 and 4 are pageID and parentId in this SELECT's column order, so
                    // these checks track the column list above.
                    if (!dbCursor.isNull(3))
                        pageid = dbCursor.getInt(dbCursor.getColumnIndex("pageID"));
                    tocVO.setPageid(pageid);
                    int parentId = 0;
                    if (!dbCursor.isNull(4))
                        parentId = dbCursor.getInt(dbCursor.getColumnIndex("parentId"));
                    tocVO.setParentId(parentId);
                    toc.add(tocVO);
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return toc;
    }

    /**
     * Returns the audio links of one folio in playback order. Synchronized on the helper, so calls
     * from several threads run one at a time.
     */
    public synchronized ArrayList<LinkVO> getAudioLinksForFolio(String folioid)
    {
        Cursor dbCursor = null;
        ArrayList<LinkVO> audioLinks = new ArrayList<LinkVO>();
        // Leaves out links whose box value occurs more than once on the folio, because those
        // shared boxes are handled as groups. count(box) ignores NULLs, so a NULL box never enters
        // the subquery's list. Sorting by sequence as a real number puts "1", "2", "10" in numeric
        // rather than text order.
        String groupQuery =
            "SELECT * FROM Link WHERE box NOT IN("
                + "SELECT box FROM Link WHERE "
                + "folioNumber = ? group by box having count("
                + "box)  > 1 )" + " AND folioNumber = ?" + " AND "
                + "type = 'audio' AND type != '"
                + "pagestatus' ORDER BY cast(Link.sequence as real"
                + " ASC);";
        try
        {
            // The folio ID is bound twice, once for the duplicate-box subquery and once for the
            // outer filter.
            dbCursor = getReadableDatabase().rawQuery(groupQuery, new String[] { String.valueOf(folioid), String.valueOf(folioid) });
            if (dbCursor.moveToFirst())
            {
                do
                {
                    LinkVO vo = new LinkVO(context);
                    vo.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                    vo.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                    // Coordinates are stored as text and cut at the decimal point, so "12.7"
                    // becomes 12.
                    vo.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                    vo.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                    vo.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                    vo.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    vo.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                    vo.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                    vo.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                    vo.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                    vo.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                    vo.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                    vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                    vo.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                    vo.setLinkSequence(dbCursor.getInt(dbCursor.getColumnIndex("sequence")));
                    // Keeps a link only if its type string maps to a known type and its activity
                    // injection type is not "Button", compared ignoring case.
                    if (vo.getType() != LinkVO.LinkType.NONE && !vo.getActivityInjectionType().equalsIgnoreCase("Button"))
                    {
                        audioLinks.add(vo);
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return audioLinks;
    }

    /**
     * The same mapping and filter as getAudioLinksForFolio, across the whole book and without
     * leaving out duplicate boxes.
     */
    public synchronized ArrayList<LinkVO> getAllAudioLinks()
    {
        Cursor dbCursor = null;
        ArrayList<LinkVO> audioLinks = new ArrayList<LinkVO>();
        // Every audio link in the book, ordered numerically by sequence.
        String groupQuery =
            "SELECT * FROM Link WHERE type = 'audio' AND type != '"
                + "pagestatus' ORDER BY cast(Link.sequence as real"
                + " ASC);";
        try
        {
            dbCursor = getReadableDatabase().rawQuery(groupQuery, null);
            if (dbCursor.moveToFirst())
            {
                do
                {
                    LinkVO vo = new LinkVO(context);
                    vo.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                    vo.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                    vo.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                    vo.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                    vo.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                    vo.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    vo.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                    vo.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                    vo.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                    vo.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                    vo.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                    vo.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                    vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                    vo.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                    vo.setLinkSequence(dbCursor.getInt(dbCursor.getColumnIndex("sequence")));
                    if (vo.getType() != LinkVO.LinkType.NONE && !vo.getActivityInjectionType().equalsIgnoreCase("Button"))
                    {
                        audioLinks.add(vo);
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return audioLinks;
    }

    /**
     * Returns the links drawn on one folio. Single links come first, then one combined entry per
     * group name. Activity-injection links get saved user input attached and glossary links get
     * glossary details, both loaded before the link is added.
     */
    public synchronized ArrayList<LinkVO> getPageLinks(String folioid, boolean showPlayLibraryIcon, String roleString, long userID)
    {
        Cursor dbCursor = null;
        ArrayList<LinkVO> pageLinks = new ArrayList<LinkVO>();
        try
        {
            // When the SDK flag is on, jump-to-book links are left out of the page's links.
            if (SDKManager.getInstance().isEnableJumptobookInLoad())
            {

                String groupQuery =
                    "SELECT * FROM Link WHERE box NOT IN("
                        + "SELECT box FROM Link WHERE "
                        + "folioNumber = ? group by box having count("
                        + "box) > 1 )" + " AND folioNumber = ?"
                        + " AND type != 'pagestatus'  AND type"
                        + " != 'jumptobook' ;";

                dbCursor = getReadableDatabase().rawQuery(groupQuery, new String[] { String.valueOf(folioid), String.valueOf(folioid) });
            }
            else
            {

                // Without the flag, every link type except page status is returned, still leaving
                // out boxes repeated on the folio.
                String groupQuery =
                    "SELECT * FROM Link WHERE box NOT IN("
                        + "SELECT box FROM Link WHERE "
                        + "folioNumber = ? group by box having count("
                        + "box) > 1 )" + " AND folioNumber = ?"
                        + " AND type != 'pagestatus' ;";

                dbCursor = getReadableDatabase().rawQuery(groupQuery, new String[] { String.valueOf(folioid), String.valueOf(folioid) });
            }

            if (dbCursor.moveToFirst())
            {
                do
                {
                    LinkVO vo = new LinkVO(context);
                    vo.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                    vo.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                    vo.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                    vo.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                    vo.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                    vo.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    vo.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                    vo.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                    vo.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                    vo.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                    vo.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                    vo.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                    vo.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                    vo.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                    vo.setLinkSequence(dbCursor.getInt(dbCursor.getColumnIndex("sequence")));
                    
                    // A custom-category property sets the link's markup type from the text after
                    // its first colon. The category key comes from Constants.
                    if (vo.getProperties() != null)
                    {
                        String[] data = vo.getProperties().split(";");
                        String custom_category = "";
                        for (int i = 0; i < data.length; i++)
                        {
                            if (data[i].contains(Constants.CUSTOM_CATEGORY))
                            {
                                custom_category = data[i];
                                break;
                            }
                        }
                        
                        if (custom_category != null && !custom_category.isEmpty())
                        {
                            String[] tempArray = custom_category.split(":");
                            
                            vo.setLinkMarkupType(tempArray[1]);
                        }
                        // The type is set again from the type column after the markup type, so the
                        // final type is the column value, whatever setLinkMarkupType did.
                        vo.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    }
                    
                    // Loads stored answers for activity-injection links from the shared
                    // DatabaseManager, using the SDK model's user ID together with the userID
                    // argument.
                    if (vo.getType() == LinkVO.LinkType.ACTIVITY_INJECTION)
                    {
                        DatabaseManager.getInstance(context).loadUserinputdata(vo, KitabooSDKModel.getInstance().getUserID(), userID);
                    }

                    // Glossary links carry the glossary ID in their url. loadGlossaryDetails has
                    // no catch of its own, so a failure there ends this method's whole loop
                    // through the catch below.
                    if (vo.getType() == LinkVO.LinkType.GLOSSARY)
                    {
                        loadGlossaryDetails(vo);
                    }
                    // The same filter as the audio methods: a known type and not a Button activity
                    // injection.
                    if (vo.getType() != LinkVO.LinkType.NONE && !vo.getActivityInjectionType().equalsIgnoreCase("Button"))
                    {
                        pageLinks.add(vo);
                    }
                }
                while (dbCursor.moveToNext());
            }

            // Groups are appended after the single links, so combined entries come last in the
            // returned list.
            loadMultiLinkGroups(pageLinks, folioid, showPlayLibraryIcon, roleString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return pageLinks;
    }

    /**
     * Parses the integer part of a decimal string without rounding. "  45.9 " gives 45 and "-3.2"
     * gives -3. An empty string throws NumberFormatException and null throws NullPointerException,
     * both left to the caller.
     */
    private int parseLeadingInt(String data)
    {
        data = data.trim();
        int dotIndex = data.indexOf(".");
        if (dotIndex != -1)
            data = data.substring(0, dotIndex);
        return Integer.parseInt(data);
    }

    /**
     * For each group name used by more than one link on the folio, builds one LinkVO that holds
     * the group's members and an icon type decided by role. The group object keeps the fields of
     * the last member row read.
     */
    private synchronized void loadMultiLinkGroups(ArrayList<LinkVO> linkObjectsList, String folioid, boolean isRoleplayLibraryTab,
        String roleParam)
    {
        Cursor cursor = null;
        Cursor dbCursor = null;
        // Non-empty group names that occur at least twice on the folio. Single-use names are left
        // to getPageLinks's single-link query.
        String groupQuery =
            "SELECT groupName FROM Link where "
                + "groupName !='' and folioNumber = ? group by "
                + "groupName having count( groupName)  > 1 ;";

        try
        {
            cursor = getWritableDatabase().rawQuery(groupQuery, new String[] { String.valueOf(folioid) });

            if (cursor.moveToFirst())
            {
                do
                {

                    // The members kept for this group, after role filtering.
                    ArrayList<LinkVO> multiLink = new ArrayList<LinkVO>();
                    LinkVO vo = new LinkVO(context);
                    String query =
                        "SELECT * FROM Link where folioNumber = ?"
                            + " and groupName = ?;";

                    // A second cursor per group. It is closed after each group and again in
                    // finally.
                    dbCursor = getWritableDatabase().rawQuery(query,
                        new String[] { String.valueOf(folioid), String.valueOf(cursor.getString(0)) });
                    // Every kept row overwrites this object's fields, so it ends up with the last
                    // kept member's position, box and URLs.
                    LinkVO linkObject = new LinkVO(context);
                    // Counters for the icon rule below. They are compared with the number of kept
                    // members.
                    int teacherIconCount = 0;
                    int flexibleIconCount = 0;
                    boolean hasTecherIcon = false;
                    if (!cursor.getString(0).equalsIgnoreCase("") && dbCursor.moveToFirst())
                    {

                            do
                            {

                                LinkVO ca = new LinkVO(context);
                                vo = ca;
                                ca.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                                ca.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                                ca.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                                ca.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                                ca.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                                ca.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                                ca.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                                ca.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                                ca.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                                ca.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                                ca.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                                ca.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                                ca.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                                ca.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                               
                                if (isRoleplayLibraryTab)
                                {
                                    // In the role-play library, a LEARNER skips members whose icon
                                    // is the teacher icon. continue moves straight to the next
                                    // row, so those members are neither counted nor copied into
                                    // the group object.
                                    if (ca.getIconUrl().contains("teachericon.png")
                                        && roleParam.equalsIgnoreCase("LEARNER"))
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        multiLink.add(ca);
                                        
                                    }
                                    
                                }
                                else
                                    multiLink.add(ca);
                                
                                linkObject.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                                linkObject.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                                linkObject.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                                linkObject.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                                linkObject.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                                linkObject.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                                linkObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                                linkObject.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                                linkObject.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                                linkObject.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                                linkObject.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                                linkObject.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                                linkObject.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                                // Counting happens only in the role-play library. For INSTRUCTOR,
                                // a teacher icon or a Teacher roleType sets the flag, otherwise a
                                // flexible icon is counted. Other roles count teacher and flexible
                                // icons.
                                if (isRoleplayLibraryTab)
                                {
                                    boolean isInstructor = roleParam.equalsIgnoreCase("INSTRUCTOR");
                                	if (isInstructor)
                                	{
	                                	if(linkObject.getIconUrl().contains("teachericon.png") || linkObject.getRoleType().equalsIgnoreCase("Teacher"))
	                                    {
	                                	hasTecherIcon = true;
	                                    }
	                                    else if(linkObject.getIconUrl().contains("flexibleicon.png"))
	                                    {
	                                        flexibleIconCount++;
	                                    }
                                	}
                                	else
                                	{
	                                	 if(linkObject.getIconUrl().contains("teachericon.png"))
	                                     {
	                                		 hasTecherIcon = true;
	                                         teacherIconCount++;
	                                     }
	                                     else if(linkObject.getIconUrl().contains("flexibleicon.png"))
	                                     {
	                                         flexibleIconCount++;
	                                     }
                                	}
                                }
                            }
                            while (dbCursor.moveToNext());
                    }
                    dbCursor.close();

                        // INSTRUCTOR: any teacher member gives TEACHER_ICON, all-flexible gives
                        // INVISIBLE, otherwise NORMAL. Other roles: all-teacher or all-flexible
                        // gives INVISIBLE, otherwise NORMAL. For a learner whose group has one
                        // teacher and two flexible members, the teacher member is skipped, two of
                        // two are flexible, so the result is INVISIBLE.
                        if (isRoleplayLibraryTab)
                        {
	                        	if (roleParam.equalsIgnoreCase("INSTRUCTOR"))
	                        	{
	                        		 // teacher icon having cases
	                            if (hasTecherIcon)
	                            {
	                                linkObject.setIconType(LinkVO.Icon_Type.TEACHER_ICON.toString());
	                            }
	                            // flexible icon having case for instructor
	                            else if (flexibleIconCount == multiLink.size())
	                            {
	                                linkObject.setIconType(LinkVO.Icon_Type.INVISIBLE.toString());
	                            }
	                            // flexible and student icon having case for
	                            // instructor
	                            else
	                                linkObject.setIconType(LinkVO.Icon_Type.NORMAL.toString());
	                        	}else
	                        	{
		                        // student icon having cases
	                            if (teacherIconCount == multiLink.size())
		                        {
	                                linkObject.setIconType(LinkVO.Icon_Type.INVISIBLE.toString());
		                        }
	                            else if (flexibleIconCount == multiLink.size())
	                            {
	                            	linkObject.setIconType(LinkVO.Icon_Type.INVISIBLE.toString());
	                            }
	                            else 
	                            	linkObject.setIconType(LinkVO.Icon_Type.NORMAL.toString());
	                        	}
                            
                        }
                        // The group object carries its kept members, so a caller can show them as
                        // choices.
                        linkObject.setMultiLink(multiLink);
                        // With fewer than two kept members, the group takes the type of the last
                        // row read, which may be a skipped member. Otherwise it is marked as a
                        // multiple link.
                        if (multiLink.size() < 2)
                        {
                        	linkObject.setType(vo.getType().toString());
                        }
                        else
                        {
                        	linkObject.setType("multiplelink");
                        }
                        linkObjectsList.add(linkObject);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Copies the glossary entry named by the link's url into the link. If several rows match, the
     * last one wins, and if none match the link is unchanged. Exceptions propagate to the caller.
     */
    private void loadGlossaryDetails(LinkVO vo)
    {
        Cursor dbCursor = null;
        String SQL = "SELECT * from Glossary where glossaryID = ?";

        dbCursor = getReadableDatabase().rawQuery(SQL, new String[] { String.valueOf(vo.getUrl()) });
        if (dbCursor.moveToFirst())
        {
            do
            {
                vo.setGlossaryDetails(dbCursor.getString(dbCursor.getColumnIndex("keyword")),
                    dbCursor.getString(dbCursor.getColumnIndex("description")),
                    dbCursor.getString(dbCursor.getColumnIndex("alphabet")),
                    dbCursor.getString(dbCursor.getColumnIndex("audioPath")),
                    dbCursor.getString(dbCursor.getColumnIndex("videoPath")),
                    dbCursor.getString(dbCursor.getColumnIndex("imagePath")),
                    dbCursor.getString(dbCursor.getColumnIndex("URL")));
            }
            while (dbCursor.moveToNext());
        }
        dbCursor.close();
    }

    /**
     * Loads every AudioSync cue with its time span, group and word rectangle. The list is empty
     * when the table has no rows or the query fails.
     */
    public ArrayList<AudioSyncWordInfo> getAudioSyncWords()
    {
        ArrayList<AudioSyncWordInfo> audioSyncWordInfoList = new ArrayList<AudioSyncWordInfo>();
        Cursor dbCursor = null;
        String SQL = "SELECT * FROM AudioSync;";
        try
        {
            dbCursor = getReadableDatabase().rawQuery(SQL, null);
            if (dbCursor.moveToFirst())
            {
                do
                {
                    AudioSyncWordInfo audioSyncWordInfo = new AudioSyncWordInfo();
                    audioSyncWordInfo.linkId =
                        dbCursor.getInt(dbCursor.getColumnIndex("linkID"));
                    audioSyncWordInfo.startPoint =
                        dbCursor.getFloat(dbCursor.getColumnIndex("cueStartPoint"));
                    audioSyncWordInfo.endPoint =
                        dbCursor.getFloat(dbCursor.getColumnIndex("cueEndPoint"));
					// A NULL groupId is stored as 0.
					if(dbCursor.isNull(dbCursor.getColumnIndex("groupId"))){
						audioSyncWordInfo.groupId = 0;
					}
					else{
						audioSyncWordInfo.groupId =
								dbCursor.getInt(dbCursor.getColumnIndex("groupId"));
					}
                    // The rectangle is built from its origin and size. imgX 10, imgY 20, imgW 30
                    // and imgH 5 give left 10, top 20, right 40 and bottom 25.
                    RectF wordRect = new RectF();
                    wordRect.left = dbCursor.getFloat(dbCursor.getColumnIndex("imgX"));
                    wordRect.top = dbCursor.getFloat(dbCursor.getColumnIndex("imgY"));
                    wordRect.right = wordRect.left + dbCursor.getFloat(dbCursor.getColumnIndex("imgW"));
                    wordRect.bottom = wordRect.top + dbCursor.getFloat(dbCursor.getColumnIndex("imgH"));
                    audioSyncWordInfo.rectWord = wordRect;
                    // groupStatus is read only when the column exists, so files without it still
                    // load and leave the field unset.
                    if (dbCursor.getColumnIndex("groupStatus") != -1)
                    {
                        audioSyncWordInfo.groupStatus =
                            dbCursor.getString(dbCursor.getColumnIndex("groupStatus"));
                    }
                    audioSyncWordInfoList.add(audioSyncWordInfo);

                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }

        return audioSyncWordInfoList;
    }

    /**
     * Returns every link of type mpo in the book, with the same known-type and non-Button filter
     * as the other link readers.
     */
    public ArrayList<LinkVO> getMpoLinks()
    {
        Cursor dbCursor = null;
        ArrayList<LinkVO> linkObjectsList = new ArrayList<LinkVO>();
        String SQL = "SELECT * FROM Link WHERE type = 'mpo'";
        try
        {
            dbCursor = getReadableDatabase().rawQuery(SQL, null);
            if (dbCursor.moveToFirst())
            {
                do
                {
                    LinkVO linkObject = new LinkVO(context);
                    linkObject.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                    linkObject.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                    linkObject.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                    linkObject.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                    linkObject.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    linkObject.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                    linkObject.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                    linkObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                    linkObject.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                    linkObject.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                    linkObject.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                    linkObject.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                    linkObject.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                    linkObject.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));
                    // Drops links whose type string does not map to a known type, and Button
                    // activity injections.
                    if (linkObject.getType() != LinkVO.LinkType.NONE
                        && !linkObject.getActivityInjectionType().equalsIgnoreCase("Button"))
                    {
                        linkObjectsList.add(linkObject);
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return linkObjectsList;
    }

    /**
     * The mpo links on one folio only, matched by the bound folio number.
     */
    public ArrayList<LinkVO> getMpoLinksForFolio(String folioid, long pageId)
    {
        Cursor dbCursor = null;
        ArrayList<LinkVO> linkObjectsList = new ArrayList<LinkVO>();
        String SQL =
            "SELECT * FROM Link WHERE type = 'mpo' AND folioNumber = ?";
        try
        {
            dbCursor = getReadableDatabase().rawQuery(SQL, new String[] { String.valueOf(folioid) });
            if (dbCursor.moveToFirst())
            {
                do
                {
                    LinkVO linkObject = new LinkVO(context);
                    linkObject.setLinkID(dbCursor.getInt(dbCursor.getColumnIndex("linkID")));
                    linkObject.setX(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("x"))));
                    linkObject.setY(parseLeadingInt(dbCursor.getString(dbCursor.getColumnIndex("y"))));
                    linkObject.setFolioID(dbCursor.getString(dbCursor.getColumnIndex("folioNumber")));
                    linkObject.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                    linkObject.setBox(dbCursor.getString(dbCursor.getColumnIndex("box")));
                    linkObject.setAlpha(dbCursor.getString(dbCursor.getColumnIndex("alpha")));
                    linkObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                    linkObject.setGroupName(dbCursor.getString(dbCursor.getColumnIndex("groupName")));
                    linkObject.setProperties(dbCursor.getString(dbCursor.getColumnIndex("properties")));
                    linkObject.setLayer(dbCursor.getString(dbCursor.getColumnIndex("layer")));
                    linkObject.setIconUrl(dbCursor.getString(dbCursor.getColumnIndex("iconURL")));
                    linkObject.setTooltip(dbCursor.getString(dbCursor.getColumnIndex("tooltip")));
                    linkObject.setPageID(dbCursor.getInt(dbCursor.getColumnIndex("pageID")));

                    if (linkObject.getType() != LinkVO.LinkType.NONE
                        && !linkObject.getActivityInjectionType().equalsIgnoreCase("Button"))
                    {
                        linkObjectsList.add(linkObject);
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }

        return linkObjectsList;
    }

    /**
     * Sets the resource's markup icon from a category value, comparing it with each markup type's
     * string form while ignoring case. Each check is independent, and when none matches the markup
     * type is left as it was.
     */
    private void setMarkupType(TableOfResourceVo tableOfResourceVo, String data)
    {
        if (LinkVO.LinkMarkupType.TEST_GENERATOR.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.TEST_GENERATOR);
        if (LinkVO.LinkMarkupType.TEST_PAPER.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.TEST_PAPER);
        if (LinkVO.LinkMarkupType.ANSWER_KEYS.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.ANSWER_KEYS);
        if (LinkVO.LinkMarkupType.COMPREHENSIVE_LESSON_PLAN.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.COMPREHENSIVE_LESSON_PLAN);
        if (LinkVO.LinkMarkupType.SUMMARY_LESSON_PLAN.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.SUMMARY_LESSON_PLAN);
        if (LinkVO.LinkMarkupType.LESSON_PLAN.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.LESSON_PLAN);
        if (LinkVO.LinkMarkupType.WORKSHEET.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.WORKSHEET);
        if (LinkVO.LinkMarkupType.APPENDICES.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.APPENDICES);
        if (LinkVO.LinkMarkupType.EMBEDDED_INTERACTIVITY.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.EMBEDDED_INTERACTIVITY);
        if (LinkVO.LinkMarkupType.INTERACTIVITY.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.INTERACTIVITY);
        if (LinkVO.LinkMarkupType.ANIMATION.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.ANIMATION);
        if (LinkVO.LinkMarkupType.VIDEO.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.VIDEO);
        if (LinkVO.LinkMarkupType.AUDIO.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.AUDIO);
        if (LinkVO.LinkMarkupType.POEM_AUDIO.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.POEM_AUDIO);
        if (LinkVO.LinkMarkupType.PROSE_AUDIO.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.PROSE_AUDIO);
        if (LinkVO.LinkMarkupType.SLIDE_SHOW.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.SLIDE_SHOW);
        if (LinkVO.LinkMarkupType.WEB_LINK.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.WEB_LINK);
        if (LinkVO.LinkMarkupType.GLOSSARY.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.GLOSSARY);
        if (LinkVO.LinkMarkupType.PRONUNCIATION.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.PRONUNCIATION);
        if (LinkVO.LinkMarkupType.LEARNING_NUGGETS.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.LEARNING_NUGGETS);
        if (LinkVO.LinkMarkupType.GAME.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.GAME);
        if (LinkVO.LinkMarkupType.GEOME_TOOL.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.GEOME_TOOL);
        if (LinkVO.LinkMarkupType.ABACUS.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.ABACUS);
        if (LinkVO.LinkMarkupType.GEOMETRY_BOX.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.GEOMETRY_BOX);
        if (LinkVO.LinkMarkupType.PDF.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.PDF);
        if (LinkVO.LinkMarkupType.TOOL.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.TOOL);
        if (LinkVO.LinkMarkupType.ADDITIONAL_RESOURCES.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.ADDITIONAL_RESOURCES);
        if (LinkVO.LinkMarkupType.ADDITIONAL_RHYMES.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.ADDITIONAL_RHYMES);
        if (LinkVO.LinkMarkupType.STUDENT_ANSWER_KEYS.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.STUDENT_ANSWER_KEYS);
        if (LinkVO.LinkMarkupType.EXERCISE.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.EXERCISE);
        if (LinkVO.LinkMarkupType.STUDENT_WORK_SHEET.toString().equalsIgnoreCase(data))
            tableOfResourceVo.setMarkupIconType(LinkVO.LinkMarkupType.STUDENT_WORK_SHEET);

    }

    /**
     * Maps a link type string to a LinkType on the resource. Prefixes are removed first, then the
     * first case-insensitive match in the chain below wins, and anything unmatched becomes NONE.
     */
    private void setResourceType(TableOfResourceVo tableOfResourceVo, String typeString) {
        // An external web link becomes EXTERNAL_HTML_WRAP at once, and the string is switched to
        // that type's name before the stripping step. The chain below can assign the type again.
        if (LinkVO.LinkType.EXTERNAL_WEB_LINK.toString().equalsIgnoreCase(typeString)) {
            tableOfResourceVo.setType(LinkVO.LinkType.EXTERNAL_HTML_WRAP);
            typeString = LinkVO.LinkType.EXTERNAL_HTML_WRAP.toString();
        }
        // Removes "external_" anywhere in the string, or else "zoom", so "external_video" is
        // matched as "video" and "zoomimage" as "image".
        if (typeString.contains("external_")) {
            typeString = typeString.replace("external_", "");
            typeString = typeString.trim();
        } else if (typeString.contains("zoom")) {
            typeString = typeString.replace("zoom", "");
            typeString = typeString.trim();
        }
        // The checks run in order and the first match wins. Near the end of the chain, any string
        // found inside WEB_ADDRESSES's name, including an empty string, maps to
        // EXTERNAL_HTML_WRAP.
        if (LinkVO.LinkType.ACTIVITY.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.ACTIVITY);
        else if (LinkVO.LinkType.ACTIVITY_INJECTION.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.ACTIVITY_INJECTION);
        else if (LinkVO.LinkType.ANIMATIONS.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.ANIMATIONS);
        else if (LinkVO.LinkType.AUDIO.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.AUDIO);
        else if (LinkVO.LinkType.AUDIO_SP.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.AUDIO_SP);
        else if (LinkVO.LinkType.AUDIO_SYNC.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.AUDIO_SYNC);
        else if (LinkVO.LinkType.BUTTON.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.BUTTON);
        else if (LinkVO.LinkType.CHECKBOX.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.CHECKBOX);
        else if (LinkVO.LinkType.COMMENTS.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.COMMENTS);
        else if (LinkVO.LinkType.DOCUMENTS.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.DOCUMENTS);
        else if (LinkVO.LinkType.GLOSSARY.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.GLOSSARY);
        else if (LinkVO.LinkType.HTML_WRAP.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.HTML_WRAP);
        else if (LinkVO.LinkType.KITABOO_WIDGET.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.KITABOO_WIDGET);
        else if (LinkVO.LinkType.IMAGE.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.IMAGE);
        else if (LinkVO.LinkType.INPUT.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.INPUT);
        else if (LinkVO.LinkType.INTERACTIVE.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.INTERACTIVE);
        else if (LinkVO.LinkType.INTERNAL.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.INTERNAL);
        else if (LinkVO.LinkType.LINK.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.LINK);
        else if (LinkVO.LinkType.MULTIPLE_LINK.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.MULTIPLE_LINK);
        else if (LinkVO.LinkType.PDF.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.PDF);
        else if (LinkVO.LinkType.QAACTIVITY.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.QAACTIVITY);
        else if (LinkVO.LinkType.RADIOBUTTON.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.RADIOBUTTON);
        else if (LinkVO.LinkType.RESOURCE.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.RESOURCE);
        else if (LinkVO.LinkType.TOC.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.TOC);
        else if (LinkVO.LinkType.VIDEO.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.VIDEO);
        else if (LinkVO.LinkType.WEB_ADDRESSES.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.WEB_ADDRESSES);
        else if (LinkVO.LinkType.SLIDESHOW.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.SLIDESHOW);
        else if (LinkVO.LinkType.YOUTUBESTREAMING.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.YOUTUBESTREAMING);
        else if (LinkVO.LinkType.KALTURASTREAMING.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.KALTURASTREAMING);
        else if (LinkVO.LinkType.SURVEY.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.SURVEY);
        else if (LinkVO.LinkType.JUMP_TO_BOOK.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.JUMP_TO_BOOK);
        else if (LinkVO.LinkType.EXTERNAL_DOCUMENTS.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.EXTERNAL_DOCUMENTS);
        else if (LinkVO.LinkType.EXTERNAL_HTML_WRAP.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.EXTERNAL_HTML_WRAP);
        else if (LinkVO.LinkType.STANDALONE_INSTRUCTION.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.STANDALONE_INSTRUCTION);

        else if (LinkVO.LinkType.VIMEO_VIDEO.toString().equalsIgnoreCase(typeString))
            tableOfResourceVo.setType(LinkVO.LinkType.VIMEO_VIDEO);
        else if (LinkVO.LinkType.EXTERNAL_WEB_LINK.toString().equalsIgnoreCase(typeString) || (LinkVO.LinkType.WEB_ADDRESSES.toString().contains(typeString)))
            tableOfResourceVo.setType(LinkVO.LinkType.EXTERNAL_HTML_WRAP);
        else if (typeString.equalsIgnoreCase(LinkVO.LinkType.MPO_PLAYER.toString()))
            tableOfResourceVo.setType(LinkVO.LinkType.MPO_PLAYER);
        else
            tableOfResourceVo.setType(LinkVO.LinkType.NONE);
    }

    /**
     * Reads all Resource rows ordered by parentid and keeps those whose resourceType is TEKS,
     * ignoring case, filtered by the SDK model's role. The cursor is opened before the try, so a
     * failed query reaches the caller.
     */
    public ArrayList<TableOfTEKSVo> getTeksResources()
    {
        ArrayList<TableOfTEKSVo> teksObjectsList = new ArrayList<TableOfTEKSVo>();
        Cursor dbCursor =
            getReadableDatabase().rawQuery(
                "SELECT " + "resourceID, " + "bookID, " + "type, " + "resourceTitle, " + "resourceName, " + "parentid, "
                    + "accessRole, " + "resourceType, " + "url " + "from " + "Resource" + " order by parentid", null);
        try
        {
            if (dbCursor.moveToFirst())
            {
                do
                {
                    TableOfTEKSVo teksObject = new TableOfTEKSVo();
                    // A NULL resourceType throws here, and the catch ends the scan with the
                    // entries gathered so far.
                    boolean itsTEKSType =
                        (dbCursor.getString(dbCursor.getColumnIndex("resourceType")))
                            .equalsIgnoreCase("TEKS");
                    if (itsTEKSType)
                    {
                        teksObject.setResourceID(dbCursor.getInt(dbCursor.getColumnIndex("resourceID")));
                        teksObject.setBookID(dbCursor.getLong(dbCursor.getColumnIndex("bookID")));
                        teksObject.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                        teksObject.setResourceTitle(dbCursor.getString(dbCursor.getColumnIndex("resourceTitle")));
                        teksObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                        teksObject.setResourceName(dbCursor.getString(dbCursor.getColumnIndex("resourceName")));
                        teksObject.setParentID(dbCursor.getInt(dbCursor.getColumnIndex("parentid")));
                        teksObject.setAccessRole(dbCursor.getString(dbCursor.getColumnIndex("accessRole")));
                        teksObject.setResourceType(dbCursor.getString(dbCursor.getColumnIndex("resourceType")));
                        // INSTRUCTOR keeps every access role except "Student". Any other role
                        // keeps "Both" and "Student". Both keep rows with no access role.
                        // "Teacher" is therefore shown to instructors and hidden from learners.
                        if (KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("INSTRUCTOR"))
                        {
                            if (teksObject.getAccessRole() == null)
                                teksObjectsList.add(teksObject);
                            else if (!teksObject.getAccessRole().equalsIgnoreCase("Student"))
                                teksObjectsList.add(teksObject);
                        }
                        else
                        {
                            if (teksObject.getAccessRole() == null)
                                teksObjectsList.add(teksObject);
                            else if (teksObject.getAccessRole().equalsIgnoreCase("Both")
                                || teksObject.getAccessRole().equalsIgnoreCase("Student"))
                                teksObjectsList.add(teksObject);
                        }
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }
        return teksObjectsList;
    }

    /**
     * Same query and role rule as getTeksResources, keeping rows whose resourceType is ELPS. A
     * failed query is again thrown to the caller.
     */
    public ArrayList<TableOfELPSVo> getElpsResources()
    {
        ArrayList<TableOfELPSVo> elpsObjectsList = new ArrayList<TableOfELPSVo>();
        Cursor dbCursor =
            getReadableDatabase().rawQuery(
                "SELECT " + "resourceID, " + "bookID, " + "type, " + "resourceTitle, " + "resourceName, " + "parentid, "
                    + "accessRole, " + "resourceType, " + "url " + "from " + "Resource" + " order by parentid", null);
        try
        {
            if (dbCursor.moveToFirst())
            {
                do
                {
                    TableOfELPSVo elpsObject = new TableOfELPSVo();
                    boolean itsTEKSType =
                        (dbCursor.getString(dbCursor.getColumnIndex("resourceType")))
                            .equalsIgnoreCase("ELPS");
                    if (itsTEKSType)
                    {
                        elpsObject.setResourceID(dbCursor.getInt(dbCursor.getColumnIndex("resourceID")));
                        elpsObject.setBookID(dbCursor.getLong(dbCursor.getColumnIndex("bookID")));
                        elpsObject.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                        elpsObject.setResourceTitle(dbCursor.getString(dbCursor.getColumnIndex("resourceTitle")));
                        elpsObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                        elpsObject.setResourceName(dbCursor.getString(dbCursor.getColumnIndex("resourceName")));
                        elpsObject.setParentID(dbCursor.getInt(dbCursor.getColumnIndex("parentid")));
                        elpsObject.setAccessRole(dbCursor.getString(dbCursor.getColumnIndex("accessRole")));
                        elpsObject.setResourceType(dbCursor.getString(dbCursor.getColumnIndex("resourceType")));
                        // INSTRUCTOR sees everything but "Student"-only rows. Other roles see
                        // "Both", "Student" and rows with a NULL access role.
                        if (KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("INSTRUCTOR"))
                        {
                            if (elpsObject.getAccessRole() == null)
                                elpsObjectsList.add(elpsObject);
                            else if (!elpsObject.getAccessRole().equalsIgnoreCase("Student"))
                                elpsObjectsList.add(elpsObject);
                        }
                        else
                        {
                            if (elpsObject.getAccessRole() == null)
                                elpsObjectsList.add(elpsObject);
                            else if (elpsObject.getAccessRole().equalsIgnoreCase("Both")
                                || elpsObject.getAccessRole().equalsIgnoreCase("Student"))
                                elpsObjectsList.add(elpsObject);

                        }
                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }
        return elpsObjectsList;
    }

    /**
     * Same query and role rule again, keeping rows whose resourceType is TOR.
     */
    public ArrayList<TableOfExternalResourcesVo> getTorResources()
    {
        ArrayList<TableOfExternalResourcesVo> torObjectsList = new ArrayList<TableOfExternalResourcesVo>();
        Cursor dbCursor =
            getReadableDatabase().rawQuery(
                "SELECT " + "resourceID, " + "bookID, " + "type, " + "resourceTitle, " + "resourceName, " + "parentid, "
                    + "accessRole, " + "resourceType, " + "url " + "from " + "Resource" + " order by parentid", null);
        try
        {
            if (dbCursor.moveToFirst())
            {
                do
                {
                    TableOfExternalResourcesVo torObject = new TableOfExternalResourcesVo();
                    boolean itsTorType =
                        (dbCursor.getString(dbCursor.getColumnIndex("resourceType")))
                            .equalsIgnoreCase("TOR");
                    if (itsTorType)
                    {
                        torObject.setResourceID(dbCursor.getInt(dbCursor.getColumnIndex("resourceID")));
                        torObject.setBookID(dbCursor.getLong(dbCursor.getColumnIndex("bookID")));
                        torObject.setType(dbCursor.getString(dbCursor.getColumnIndex("type")));
                        torObject.setResourceTitle(dbCursor.getString(dbCursor.getColumnIndex("resourceTitle")));
                        torObject.setUrl(dbCursor.getString(dbCursor.getColumnIndex("url")));
                        torObject.setResourceName(dbCursor.getString(dbCursor.getColumnIndex("resourceName")));
                        torObject.setParentID(dbCursor.getInt(dbCursor.getColumnIndex("parentid")));
                        torObject.setAccessRole(dbCursor.getString(dbCursor.getColumnIndex("accessRole")));
                        torObject.setResourceType(dbCursor.getString(dbCursor.getColumnIndex("resourceType")));
                        // With the same role rule, a row whose accessRole is "Both" reaches every
                        // role, and one with "Student" is hidden only from INSTRUCTOR.
                        if (KitabooSDKModel.getInstance().getRoleName().equalsIgnoreCase("INSTRUCTOR"))
                        {
                            if (torObject.getAccessRole() == null)
                                torObjectsList.add(torObject);
                            else if (!torObject.getAccessRole().equalsIgnoreCase("Student"))
                                torObjectsList.add(torObject);
                        }
                        else
                        {
                            if (torObject.getAccessRole() == null)
                                torObjectsList.add(torObject);
                            else if (torObject.getAccessRole().equalsIgnoreCase("Both")
                                || torObject.getAccessRole().equalsIgnoreCase("Student"))
                                torObjectsList.add(torObject);
                        }

                    }
                }
                while (dbCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dbCursor != null)
                dbCursor.close();
        }
        return torObjectsList;
    }
}
