/*
 * Turns a link placement into the zoomable view that shows it, and reads the activity type out of
 * an activity XML string. createAssetView switches on the link type. For video-like types it
 * reuses the supplied view as an inline player or a standard player, depending on the inline flag.
 * Activity injections get a dropdown or fill-in view, and glossary links get a newly built view.
 * Any view it settles on then receives the link data and the bookshelf item before it is returned.
 */
package com.rentalio.bookreader.factory;

import android.content.Context;
import android.view.View;

import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.epubreader.Utility.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinkFactory {
	public static ZoomableBookView createAssetView(Context context,
			LinkPlacement linkVO, View view, boolean IsbookInstalled,
			KitabooRalreDex mBookShelfItem) {
		ZoomableBookView mLinkView = null;
		// A null type or NONE skips the whole switch, so null is returned and the passed view is
		// never cast.
		if (linkVO.getType() != null && linkVO.getType() != LinkVO.LinkType.NONE) {
			switch (linkVO.getType()) {
			case VIDEO: {
				// With a null view the result stays null, which also skips the setData/setBookInfo
				// step after the switch.
				if (view != null) {
					// Only the inline player is made zoomable here; the non-inline branch uses the
					// view as a LinkVideoView without a zoom call.
					if (linkVO.isInline()) {
						mLinkView = ((InlineVideoPlayer) view);
						((InlineVideoPlayer) mLinkView).setZoomable(true);

					} else {
						if (!linkVO.isInline()) {
							mLinkView = ((LinkVideoView) view);
						} else {
							mLinkView = ((LinkVideoView) view);
						}
					}
				}
				break;
			}

			case VIMEO_VIDEO: {
				if (view != null) {
					if (linkVO.isInline()) {
						mLinkView = ((InlineVideoPlayer) view);
						((InlineVideoPlayer) mLinkView).setZoomable(true);
					} else {
						mLinkView = ((LinkVideoView) view);
					}
				}
				break;
			}

			case KALTURASTREAMING: {
				if (view != null) {
					if (linkVO.isInline()) {
						mLinkView = ((InlineVideoPlayer) view);
						((InlineVideoPlayer) mLinkView).setZoomable(true);
					} else {
						mLinkView = ((LinkVideoView) view);
					}
				}
				break;
			}

			case YOUTUBESTREAMING: {
				if (view != null) {
					if (linkVO.isInline()) {
						mLinkView = ((InlineVideoPlayer) view);
						((InlineVideoPlayer) mLinkView).setZoomable(true);
					} else {
						mLinkView = ((LinkVideoView) view);
					}
				}
				break;
			}
			case ACTIVITY_INJECTION: {
				if (view != null) {
					// Assumes the placement is a LinkVO; the injection type is matched
					// case-insensitively, and any value other than "dropdown" gets the fill-in
					// view.
					if (((LinkVO) linkVO).getActivityInjectionType()
							.equalsIgnoreCase("dropdown")) {
						mLinkView = ((LinkDropDownViewer) view);
						((LinkDropDownViewer) mLinkView).setZoomable(true);
					} else {
						mLinkView = ((LinkEditFIBView) view);
						((LinkEditFIBView) mLinkView).setZoomable(true);
					}
				}
				break;
			}
			case GLOSSARY: {
				// The only case that builds its own view from the context; the view argument is
				// ignored for glossaries.
				mLinkView = new GlossaryView(context);
				((GlossaryView) mLinkView).setData(linkVO, IsbookInstalled);
				((GlossaryView) mLinkView).setZoomable(true);
				break;
			}
			default: {
				// Unlike the named cases, the view is not null-checked here; casting null yields
				// null, so the result stays null and the final setData step is skipped.
				if (linkVO.isInline()
						&& linkVO.getType().toString().contains("video")) {
					mLinkView = ((InlineVideoPlayer) view);
					((InlineVideoPlayer) mLinkView).setZoomable(true);
					break;
				} else if (((LinkVO) linkVO).getTooltip().equalsIgnoreCase(
						"Glossary")
						&& linkVO.getType().toString().contains("audio")) {
					mLinkView = ((GlossaryView) view);
					break;
				} else {
					mLinkView = ((LinkVideoView) view);
					break;
				}
			}
			}
			// Common final step for every case that produced a view: hand over link data, install
			// state and book info.
			if (mLinkView != null) {
				mLinkView.setData(linkVO, IsbookInstalled);
				mLinkView.setBookInfo(mBookShelfItem);

			}

		}
		return mLinkView;

	}

	public static String getActivityType(String xmlData) {
		// Stays empty when the XML cannot be parsed into a DOM document.
		String type = new String();
		Document documentElement = Utils.getDomElement(xmlData);
		if (documentElement != null) {
			NodeList activityNodes = documentElement
					.getElementsByTagName("activity");
			// Reads the text of the "type" child of the first activity element only; any further
			// activity elements are ignored.
			type = Utils.getTextValue((Element) activityNodes.item(0), "type");

		}
		return type;
	}
}
