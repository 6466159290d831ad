/*
 * Serves the highlight manager: it builds empty highlights and hit-tests the words and saved
 * highlights of the manager's current page. Every lookup is a linear scan that returns the first
 * match in list order, so where rects or word ranges overlap, the earlier entry wins.
 */
package com.rentalio.bookreader.views.highlight;

import android.content.Context;
import android.view.MotionEvent;

import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;

/**
 * Finds words and highlights on the highlight manager's page. Word rects and positions are in
 * page units.
 */
public class HighlightBuilder
{
	private final Context context;
	private final HighlightManager manager;

	public HighlightBuilder(Context context, HighlightManager manager)
	{
		this.context = context;
		this.manager = manager;
	}

	/**
	 * A new highlight of the page with no words yet, made by the user reading; -1 marks that it
	 * has no word range.
	 */
	public HighlightVO createHighlight(PDFPage page)
	{
		HighlightVO highlight = new HighlightVO();
		highlight.setFolioID(page.getFolioID());
		highlight.setPageID(page.getPageID());
		highlight.setChapterId(page.getChapterID());
		highlight.setChapterName(page.getChapterName());
		highlight.setStartWordId(-1);
		highlight.setEndWordId(-1);
		highlight.setWordRectVos(new ArrayList<WordRectVO>());
		// The creator is the user that the global data manager holds at the moment of the call.
		highlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
		return highlight;
	}

	/**
	 * The word whose rect holds x, y, or null.
	 */
	public WordRectVO findWordAt(int x, int y, float zoom, ArrayList<WordRectVO> words)
	{
		// A null word list gives no hit rather than an exception, and words without a rect are
		// skipped.
		if (words != null)
		{
			for (WordRectVO word : words)
			{
				// Rect.contains takes in the left and top edges but not the right and bottom ones,
				// so a point on the edge shared by two touching words hits the right-hand or lower
				// word.
				if (word.getRect() != null && word.getRect().contains(x, y))
				{
					return word;
				}
			}
		}
		return null;
	}

	/**
	 * The words with IDs from startWordId to endWordId, in the order of the page's words.
	 */
	public ArrayList<WordRectVO> findWordsBetween(ArrayList<WordRectVO> words, int startWordId, int endWordId)
	{
		ArrayList<WordRectVO> between = new ArrayList<WordRectVO>();
		if (words != null)
		{
			for (WordRectVO word : words)
			{
				// Both ends are inclusive and the bounds compare IDs, not list positions: start 5
				// and end 7 give words 5, 6 and 7, and a start above the end gives an empty list.
				if (word.getWordID() >= startWordId && word.getWordID() <= endWordId)
				{
					between.add(word);
				}
			}
		}
		return between;
	}

	/**
	 * The highlight of the page whose word range holds the word, or null.
	 */
	public HighlightVO findHighlightAt(MotionEvent event, WordRectVO word, float zoom)
	{
		PDFPage page = manager.getPage();
		if (word == null || page == null || page.getHighlightColl() == null)
		{
			return null;
		}
		for (HighlightVO highlight : page.getHighlightColl())
		{
			// Both ends are inclusive; when several highlights cover the word, the first one in
			// the page's collection is returned.
			if (word.getWordID() >= highlight.getStartWordId() && word.getWordID() <= highlight.getEndWordId())
			{
				return highlight;
			}
		}
		return null;
	}
}
