/*
 * Loads an unpacked reflowable EPUB in the background and publishes its parsed data to the shared
 * SDKManager and ReaderSession singletons. onPreExecute clears state left by the previous book.
 * doInBackground reads META-INF/container.xml and the OPF package to find the rendition layout,
 * then parses the book with EpubEngine and fills SDKManager with the manifest, spine, resources,
 * glossary and table of contents. Results reach the Handler as message 1 (success, which reads the
 * stored BookVO back and notifies the BookReadyListener) or message 2 (failure, carrying the
 * exception). onPostExecute starts ReaderOpenTask, and onTableOfContentLoaded later stores the TOC
 * data and starts CFI parsing.
 */
package com.rentalio.epubreader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.BookDataLoader;
import com.rentalio.epubreader.BackgroundWorker.EpubEngine;
import com.rentalio.epubreader.Utility.BookOpenException;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.GlossaryLink;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.datamodel.TableOfContent.ChapterEntry;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements TableOfContentCallback so that it can hand itself to ReaderOpenTask in onPostExecute.
 */
public class BookLoadTask extends AsyncTask<Void, Void, Void>implements EpubConstants, com.rentalio.epubreader.ICallBacks.TableOfContentCallback
{

	/**
	 * Stored on every BookVO built here and passed on to ReaderOpenTask and CFIParserAsync.
	 */
	private long bookId = 0;
	private String bookDir;
	/**
	 * Stays null until handler message 1 reads the book back from the database.
	 */
	private BookVO book;
	private DatabaseManager databaseManager;
	private Context context;
	private boolean encrypted;
	private XPath xpath;
	private DocumentBuilderFactory docBuilderFactory;
	/**
	 * Reused, first for the container's rootfiles nodes and then for each OPF's package nodes.
	 */
	private NodeList rootFiles;
	private DocumentBuilder docBuilder;
	private Document document;
	/**
	 * Holds the text of the metadata element marked rendition:layout; "pre-paginated" turns night
	 * mode on in notifyBookReady.
	 */
	private String renditionLayout;
	private BookReadyListener listener;

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the task;
	 * messages sent from doInBackground are handled there.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 0:
				{


				}
				break;
				case 1:
				{
					// Reads back, by book directory, the record that loadBook wrote with
					// insertBookInfo, then overrides its encryption flag and type with the
					// constructor's values.
					book = databaseManager.getBookInfo(bookDir);
					book.setEncrypt(encrypted);

					book.seteBooktype(EBookType.REFLOWEPUB);
					ReaderSession.getInstance().setBook(book);

					notifyBookReady(book);

				}
				break;
				case 2:
				{
					((OnPlayerEventsListener) context).onBookLoadingFailed((Exception) msg.obj);

				}
				break;
				default:
				{
				}
			}

		}

		;
	};

	/**
	 * bookId is unboxed from Long, so a null id throws NullPointerException here; BookPath is the
	 * book's root directory, the one that holds META-INF.
	 */
	public BookLoadTask(Context context, BookReadyListener listener, Long bookId, String BookPath, boolean encrypted)
	{

		this.listener = listener;
		this.context = context;
		databaseManager = DatabaseManager.getInstance(this.context);
		this.bookId = bookId;

		bookDir = BookPath;

		this.encrypted = encrypted;
	}

	private void showToast(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Synchronized so two posted loads of the same task cannot fill the shared SDKManager state at
	 * the same time.
	 */
	private synchronized void loadBook(final String bookPath) throws BookOpenException
	{

		try
		{

			BookVO book = null;
			TableOfContent toc = null;
			ArrayList resources = null;
			EpubEngine epubParser = new EpubEngine(context, BOOK_TYPE.EPUB, bookPath);
			BookDataLoader.getInstance().setListener(epubParser);
			String searchJsonFilepath = epubParser.getBasePath() + "/search.json";
			// The base path is published before the manifest loop because that loop builds each
			// file path from it.
			SDKManager.getInstance().setBaseUrlReflowableEpub(epubParser.getBasePath());
			book = epubParser.getBook();

			if (book.getManifestList() != null)
			{
				SDKManager.getInstance().getManifestIDsList().addAll(book.getManifestList());

				for (BookVO.Manifest item : book.getManifestList())
				{
					if (item != null && item.mediaOverlay != null)
					{
						SDKManager.getInstance().setMediaOverlay(true);
						// Gives a chapter's href the same overlay-map entry as its overlay id.
						// Example: item href "ch1.xhtml" with mediaOverlay "smil1" makes
						// "ch1.xhtml" map to whatever "smil1" maps to.
						if (SDKManager.getInstance().getMediaOverlayMap().get(item.mediaOverlay) != null)
						{
							SDKManager.getInstance().getMediaOverlayMap()
									.put(item.href,
											SDKManager.getInstance().getMediaOverlayMap().get(item.mediaOverlay));
						}
					}
					File manifestItem = new File(SDKManager.getInstance().getBaseUrlReflowableEpub() + item.href);
					if (manifestItem.exists())
					{

						String identifier = manifestItem.getName();

						// Keyed by bare file name, so two hrefs in different folders with the same
						// name leave only the later one.
						SDKManager.getInstance().getManifestIDsMap().put(identifier, item.href);
					}
				}
			}

			toc = epubParser.getTableOfContent(book);
			resources = epubParser.getResources(book);

			ArrayList glossaryList = epubParser.getGlossary(book);
			// Both helpers change chapter entries in place, so they must run before
			// updateTableOfContent hands the table back to the parser.
			linkMediaOverlays(toc, book);
			readChapterHeaders(toc, epubParser);
			epubParser.updateTableOfContent(toc);
			book.setBookID(bookId);
			// Must come before message 1 is sent, because the handler reads the book back from the
			// database.
			databaseManager.insertBookInfo(book);
			ArrayList<String> spines = getSpineHrefs(book);
			if (toc != null && spines != null)
			{
				toc.setSpines(spines);
			}
			SDKManager.getInstance().setSpine(spines);
			List<String> chapterOverLayList = collectChapterFiles(toc);
			SDKManager.getInstance().setChapterOverLay(chapterOverLayList);

			if (toc != null && resources != null)
			{
				toc.setResources(resources);
			}

			SDKManager.getInstance().setResources(resources);

			if (toc != null && glossaryList != null)
			{
				toc.setGlossary(glossaryList);
			}

			SDKManager.getInstance().setGLossary(glossaryList);

			SDKManager.getInstance().setTableOfContents(toc);

		}
		catch (BookOpenException e)
		{
			throw e;
		}

	}

	private List<String> collectChapterFiles(TableOfContent tableofcontents)
	{
		// For each chapter that has tags, looks up each tag's term link and collects its text in
		// order. Any exception, such as a tag without a term link, ends the scan but keeps the
		// texts gathered so far.
		List<String> chapterOverLayList = new ArrayList<String>();
		if (tableofcontents != null && tableofcontents.getChapterList() != null)
		{
			ArrayList<ChapterEntry> lst = tableofcontents.getChapterList();
			HashMap<String, GlossaryLink> octagonMap = new HashMap<String, GlossaryLink>();
			try
			{
				for (int j = 0; j < lst.size(); j++)
				{
					ChapterEntry chapter = (ChapterEntry) lst.get(j);
					if (chapter.tags != null)
					{

						for (int k = 0; k < chapter.tags.size(); k++)
						{

							GlossaryLink gl = chapter.termLinks.get(chapter.tags.get(k));
							GlossaryLink glossaryLinkNew = new GlossaryLink();
							glossaryLinkNew.setText(gl.getText());
							glossaryLinkNew.setHref(gl.getHref());
							glossaryLinkNew.setSource(gl.getSource());
							glossaryLinkNew.setType(gl.getType());
							glossaryLinkNew.setLabel(gl.getLabel());
							octagonMap.put(gl.getText(), glossaryLinkNew);
							chapterOverLayList.add(gl.getText());

						}
					}
				}
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}

		}
		return chapterOverLayList;
	}

	private ArrayList<String> getSpineHrefs(BookVO book)
	{

		// Maps spine idrefs to manifest hrefs in spine order, matching ids without regard to case.
		// Example: spine ["c2","c1"] with c1→a.xhtml and c2→b.xhtml gives ["b.xhtml","a.xhtml"]. A
		// manifest id that appears twice adds both hrefs.
		ArrayList<String> spineList = book.getSpineList();
		String spineIDRef = "";
		String contentHref = "";
		ArrayList<String> sortedspineList = new ArrayList<String>();

		for (int i = 0; i < spineList.size(); i++)
		{
			for (int j = 0; j < book.getManifestList().size(); j++)
			{
				String id = book.getManifestList().get(j).id;
				String href = book.getManifestList().get(j).href;
				spineIDRef = spineList.get(i);
				if (id.equalsIgnoreCase(spineIDRef))
				{
					contentHref = href;
					sortedspineList.add(contentHref);
				}
			}
		}

		return sortedspineList;
	}

	private void readChapterHeaders(TableOfContent table, EpubEngine epubParser)
	{
		// Stores in each chapter's fragment the file's text up to the end of its opening body tag.
		// A file that cannot be opened or read is logged and its fragment is left unchanged.
		ArrayList<ChapterEntry> chapters = null;

		if (table != null)
		{
		chapters = table.getChapterList();
		}
		if (chapters != null)
		{
			for (int i = 0; i < chapters.size(); i++)
			{
				ChapterEntry chapter = chapters.get(i);

				String chapterUrl = epubParser.getBasePath() + chapter.getUrl();
				FileInputStream fis;
				try
				{
					fis = new FileInputStream(new File(chapterUrl));
					BufferedReader buffreader = new BufferedReader(new InputStreamReader(fis));
					String line = "";

					StringBuffer data = new StringBuffer();
					// Reading stops at the first line that contains "<body", so only the head part
					// of a large chapter is loaded.
					while ((line = buffreader.readLine()) != null)
					{
						data.append(line + "\n");
						if (line.contains("<body"))
						{
							break;

						}
					}
					// Everything up to the end of the opening body tag
					chapter.fragment = data.substring(0, data.indexOf(">", data.indexOf("<body")) + 1);

					buffreader.close();
					fis.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	private void linkMediaOverlays(TableOfContent toc, BookVO book)
	{
		// Sets each chapter's overlay path to the href of the manifest item named by the
		// mediaOverlay of the chapter's own manifest item. Example: idref "ch1" with mediaOverlay
		// "ch1_ov", and item "ch1_ov" with href "smil/ch1.smil", gives "smil/ch1.smil".
		ArrayList<ChapterEntry> chapters = null;

		if (toc != null)
		{
		chapters = toc.getChapterList();
		}

		if (chapters != null)
		{

			for (int i = 0; i < chapters.size(); i++)
			{
				ChapterEntry chapter = chapters.get(i);
				String src = chapter.getIdRef();
				for (int k = 0; k < book.getManifestList().size(); k++)
				{
					// Only the first manifest item whose id matches the chapter's idref exactly,
					// and whose media overlay is non-empty, is used; the outer loop stops after
					// it.
					if (src.compareTo(book.getManifestItem(k).id) == 0 && book.getManifestItem(k).mediaOverlay != null
							&& "".compareTo(book.getManifestItem(k).mediaOverlay) != 0)
					{
						src = book.getManifestItem(k).mediaOverlay;

						// The overlay item is searched across the whole manifest
						for (int l = 0; l < book.getManifestList().size(); l++)
						{
							if (book.getManifestItem(l).id.equalsIgnoreCase(src))
							{
								chapter.setOverlayPath(book.getManifestItem(l).href);
								break;
							}
						}

						break;
					}
				}
			}

		}
	}

	private void notifyBookReady(BookVO book)
	{

		// The listener is called only if the book file exists; otherwise nothing is notified.
		File file = new File(book.getBookFilePath());
		if (file.exists())
		{

			if (renditionLayout != null && renditionLayout.equals("pre-paginated"))
			{
				ReaderSession.getInstance().setNightMode(true);
			}
			else
			{
				ReaderSession.getInstance().setNightMode(false);
			}

			if (book.isBookEncrypt())
			{
				listener.onBookReady();
			}
			else
			{
				listener.onBookReady();
			}
		}
	}

	/*
	 * Clears caches from a previously loaded book.
	 */
	private void clearCaches()
	{
		// Runs on the UI thread in onPreExecute, before doInBackground fills the same SDKManager
		// structures again for the new book.
		if (GlobalDataManager.getInstance().getScrollBarVisibility() != null)
		{
			GlobalDataManager.getInstance().getScrollBarVisibility().clear();
		}
		SDKManager.getInstance().clearAllExecutors();
		if (SDKManager.getInstance().getAllCfiMap() != null)
		{
			SDKManager.getInstance().getAllCfiMap().clear();
		}
		if (SDKManager.getInstance().getAllPositionCfiMap() != null)
		{
			SDKManager.getInstance().getAllPositionCfiMap().clear();
		}
		if (SDKManager.getInstance().getSearchItemVOs() != null)
		{
			SDKManager.getInstance().getSearchItemVOs().clear();
		}

		SDKManager.getInstance().clearEpubBookParseData();

	}

	/*
	 * Starts Cfi parsing
	 */
	private void startCfiParsing()
	{

		String path = "";
		File file = null;
		file = new File(SDKManager.getInstance().getBaseUrlReflowableEpub());

		// Splitting on "/" drops a trailing empty segment. "/books/42/OEBPS" gives
		// "/books/42/cfi-index.json", "/books/42/OEBPS/text" gives
		// "/books/42/OEBPS/cfi-index.json", and "/books/42/content" gives
		// "/books/42/content/cfi-index.json". A base path with fewer than two segments throws
		// ArrayIndexOutOfBoundsException.
		String[] arr = SDKManager.getInstance().getBaseUrlReflowableEpub().split("/");
		String path1 = arr[arr.length - 1];
		String oebpsORapz = arr[arr.length - 2];
		if (path1.equals("OEBPS") || oebpsORapz.equals("OEBPS"))
		{

			path = file.getParent().toString() + "/cfi-index.json";

		}
		else
		{
			path = file.getPath() + "/cfi-index.json";
		}

		// The context must implement OnPlayerEventsListener. The executor is stored in SDKManager
		// along with the rest of the book state.
		CFIParserAsync executor = new CFIParserAsync(context, bookId, path, (OnPlayerEventsListener) context);
		executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		SDKManager.getInstance().setExecutor(executor);
	}

	/**
	 * A placeholder with only the id, kept in ReaderSession until message 1 replaces it with the
	 * database record.
	 */
	BookVO pendingBook;

	protected void prepareBook()
	{
		pendingBook = new BookVO();
		pendingBook.setBookID(bookId);
		ReaderSession.getInstance().setBook(pendingBook);

		UserVO user = new UserVO();
		user.setUserID(KitabooSDKModel.getInstance().getUserID());
		ReaderSession.getInstance().setUser(user);

		String containerPath = bookDir + "/META-INF/container.xml";

		try
		{
			File xmlFile = new File(containerPath);

			docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Book files are untrusted, so external entities are not resolved where the parser allows it
			try
			{
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
				// parser does not support these features
			}
			docBuilder = docBuilderFactory.newDocumentBuilder();
			document = docBuilder.parse(xmlFile);
			document.getDocumentElement().normalize();

			xpath = XPathFactory.newInstance().newXPath();
			rootFiles = (NodeList) xpath.compile("/container/rootfiles").evaluate(document, XPathConstants.NODESET);

			for (int j = 0; j < rootFiles.getLength(); j++)
			{
				Element rootElement = (Element) rootFiles.item(j);

				// Uses the first attribute of the first rootfile element as the OPF path, relative
				// to bookDir.
				String opfPath = rootElement.getElementsByTagName("rootfile").item(0).getAttributes().item(0).getTextContent();

				String opfPathFull = bookDir + "/" + opfPath;
				xmlFile = new File(opfPathFull);

				document = docBuilder.parse(xmlFile);
				document.getDocumentElement().normalize();

				rootFiles = (NodeList) xpath.compile("/package").evaluate(document, XPathConstants.NODESET);

				for (int i = 0; i < rootFiles.getLength(); i++)
				{
					Element packageElement = (Element) rootFiles.item(j);

					int size = packageElement.getElementsByTagName("metadata").item(i).getChildNodes().getLength();
					for (int data = 0; data < size; data++)
					{
						Node node = packageElement.getElementsByTagName("metadata").item(i).getChildNodes().item(data);
						if (node.getNodeType() == Node.ELEMENT_NODE)
						{
							Element eElement = (Element) node;
							int attrLength = eElement.getAttributes().getLength();
							for (int attr = 0; attr < attrLength; attr++)
							{
								String nodeAttr = eElement.getAttributes().item(attr).getNodeValue();
								// Matches an element whose attribute value is "rendition:layout",
								// such as a meta with that property. If the element has several
								// child nodes, the last one's value wins.
								if (nodeAttr.equals("rendition:layout"))
								{
									int totChild = eElement.getChildNodes().getLength();

									for (int h = 0; h < totChild; h++)
									{
										renditionLayout = eElement.getChildNodes().item(h).getNodeValue();

									}

								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{

			// Any failure in reading container or OPF is only logged. renditionLayout keeps
			// whatever was set before, and loading still goes on below.
			AppLogger
					.getInstance()
					.error("KitabooSDK",
							context.getResources().getString(R.string.wrong_book_data_msg) ,e);

		}

		// Both branches run the load directly, so loading the book runs in doInBackground, not on
		// the UI thread.
		if (databaseManager.isBookInited(bookDir))
		{
			(new Runnable()
			{
				@Override
				public void run()
				{
					// Created before the try so that the failure path can carry the exception as
					// msg.obj for handler case 2.
					Message msg = new Message();
					try
					{
						loadBook(bookDir);
						Message messg = new Message();
						messg.what = 1;
						handler.sendMessage(messg);
					}
					catch (Exception e)
					{
						msg.what = 2;
						msg.obj = e;
						handler.sendMessage(msg);

						e.printStackTrace();
					}

				}
			}).run();
		}
		else
		{

			(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg = new Message();
					try
					{

						// Only the branch for a book not yet in the database sends message 0,
						// before loading starts.
						Message messg0 = new Message();
						messg0.what = 0;
						handler.sendMessage(messg0);

						loadBook(bookDir);

						Message messg = new Message();
						messg.what = 1;
						handler.sendMessage(messg);
					}
					catch (Exception e)
					{
						msg.what = 2;
						msg.obj = e;
						handler.sendMessage(msg);


						e.printStackTrace();
					}

				}
			}).run();

		}

	}

	@Override
	protected void onPreExecute()
	{

		// Clears the previous book's state before anything for the new book is written.
		clearCaches();
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Void... params)
	{

		// Success and failure both travel through the handler, so this always returns null.
		prepareBook();

		return null;

	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// Starts even when loading failed, since failure goes only as message 2. The task passes
		// itself so that the table of contents comes back through onTableOfContentLoaded.
		new ReaderOpenTask(context, this, bookId, bookDir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public interface BookReadyListener
	{
		/**
		 * Called from notifyBookReady on the handler's thread, once the book file is found to
		 * exist.
		 */
		void onBookReady();
	}

	/*
	 * Stores the loaded table of contents on the book and starts CFI parsing.
	 */
	@Override
	public void onTableOfContentLoaded(ArrayList<TableOfContentVO> data)
	{
		// book is set by message 1; it is null when the book could not be opened (message 2).
		if (book == null)
		{
			return;
		}
		// CFI parsing starts only after this, so startCfiParsing reads the base path that loadBook
		// stored.
		book.setTocdata(data);
		ReaderSession.getInstance().setBook(book);
		startCfiParsing();
	}

}
