/*
 * Renders one item of the thumbnail strip: either a chapter card with a number and name, or one or
 * two page images with their folio labels. The constructors inflate the item layout into this view
 * and load the text typeface. setData then rebinds the child views for a ThumbnailVO, rebuilds the
 * image path prefix through initView, and loads page images from local files with Picasso. It also
 * sizes the item to one or two item widths. Selection is shown only on single-page items, by
 * colouring the slot background with the theme's thumbnail panel colour.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class TabThumbnailLayout extends FrameLayout {

    private Context context;
    View rootView;
    LayoutInflater layoutInflater;
    private Typeface typeface;
    /**
     * Folder appended to the book folder path; the images inside are named page_ followed by the
     * page ID and file extension.
     */
    public static final String THUMBNAIL_PATH = "assets/images/thumbnails/";
    private String thumbnailPathPrefix;

    public TabThumbnailLayout(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public TabThumbnailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }


    /**
     * Inflating with this view as the root attaches the layout, so rootView refers to this view
     * itself.
     */
    private void inflateLayout() {

        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(
                R.layout.enterprise_image_thumb_view, this);
        typeface = TypefaceCache.loadTypeface(context,
                context.getResources().getString(R.string.text_font_file));


    }


    /**
     * Returns the given path whether or not the folder exists, so the result always equals the
     * input.
     */
    public static String getBookFolderPathCompat(String bookFolderPath) {
        File bookFolder = new File(bookFolderPath);
        if (bookFolder.exists()) {

            return bookFolderPath;
        }

        return bookFolderPath;
    }


    /**
     * For a book folder "/books/b1" the prefix becomes "/books/b1/assets/images/thumbnails/page_"
     * where the separator is "/"; setData appends a page ID and extension to it.
     */
    public void initView(String sThumbnailPath) {
        this.thumbnailPathPrefix = sThumbnailPath;

        thumbnailPathPrefix = getBookFolderPathCompat(thumbnailPathPrefix) +
                File.separator + THUMBNAIL_PATH + "page_";
    }


    /**
     * Each call first makes the thumbnail holder, chapter card and second slot visible, undoing
     * what an earlier call hid, then hides what this item type does not need. themeSettings must
     * be non-null and hold colours Color.parseColor accepts.
     */
    public void setData(ThumbnailVO thumbnailVo, String sThumbnailPath, String fileNameExt, boolean selectedofrpage1, boolean selectedofrpage2, ThemeUserSettingVo themeSettings) {


        LinearLayout chapter_lay = (LinearLayout) rootView.findViewById(R.id.chapter_layout);

        RelativeLayout thumb_lay = (RelativeLayout) rootView.findViewById(R.id.thumbnails_holder);
        RelativeLayout thumb_lay_1 = (RelativeLayout) thumb_lay.findViewById(R.id.thumb_layout_1);
        RelativeLayout thumb_lay_2 = (RelativeLayout) thumb_lay.findViewById(R.id.thumb_layout_2);

        View verticalView = findViewById(R.id.verticalView);

        TextView chapterNo = (TextView) chapter_lay.findViewById(R.id.txtchapterNO);
        TextView chapterName = (TextView) chapter_lay.findViewById(R.id.txtchapterName);

        ImageView iView1 = (ImageView) thumb_lay_1.findViewById(R.id.thumbView);
        TextView pageView1 = (TextView) thumb_lay_1.findViewById(R.id.tpageView);
        FrameLayout frameLayout1 = (FrameLayout) thumb_lay_1.findViewById(R.id.textcontainer);

        ImageView iView2 = (ImageView) thumb_lay_2.findViewById(R.id.thumbView);
        TextView pageView2 = (TextView) thumb_lay_2.findViewById(R.id.tpageView);
        FrameLayout frameLayout2 = (FrameLayout) thumb_lay_2.findViewById(R.id.textcontainer);


        thumb_lay.setVisibility(VISIBLE);
        chapter_lay.setVisibility(VISIBLE);
        thumb_lay_2.setVisibility(VISIBLE);

        // The prefix is rebuilt on every call from the path passed in.
        initView(sThumbnailPath);

        chapterNo.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

        chapterName.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
        chapterName.setTypeface(null, Typeface.BOLD);

        chapterNo.setText(thumbnailVo.getChapterNumber() + "");


        chapterName.setText(thumbnailVo.getChapterName());


        // The vertical divider is hidden only for chapter 1.
        if (thumbnailVo.getChapterNumber() == 1) {

            verticalView.setVisibility(INVISIBLE);
        } else {

            verticalView.setVisibility(VISIBLE);
        }


        // Chapter items hide the page images and take one item width.
        if (thumbnailVo.getIsChapter()) {

            thumb_lay.setVisibility(View.GONE);
            chapter_lay.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_width),
                    (int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_height));
            rootView.setLayoutParams(layoutParams);
        } else {
            chapter_lay.setVisibility(View.GONE);


            thumb_lay.setVisibility(View.VISIBLE);


            // A null collection, or one with neither one nor two pages, leaves both page slots
            // visible and loads no image.
            if (thumbnailVo.getPageColl() != null) {

                if (thumbnailVo.getPageColl().length == 1) {


                    thumb_lay_2.setVisibility(View.GONE);

                    // The file is prefix + page ID + extension; for example, page ID 12 with
                    // ".png" loads ".../page_12.png".
                    Picasso.with(getContext())
                            .load(new File(thumbnailPathPrefix + thumbnailVo.getPageColl()[0].getPageID() + fileNameExt))
                            .into(iView1);


                    pageView1.setText(thumbnailVo.getPageColl()[0].getFolioID());
                    pageView1.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
                    pageView1.setTypeface(typeface, Typeface.BOLD);


                    // The first slot is highlighted when either selectedofrpage1 or
                    // selectedofrpage2 is true and gets a transparent background when both are
                    // false. The inner frame keeps the Thumb colour in every case.
                    if (selectedofrpage1) {
                        frameLayout1.setBackgroundColor(getResources().getColor(R.color.Thumb));
                        thumb_lay_1.setBackgroundColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
                    } else {


                        frameLayout1.setBackgroundColor(getResources().getColor(R.color.Thumb));
                        thumb_lay_1.setBackgroundColor(Color.TRANSPARENT);

                    }

                    if (thumbnailVo.getPageColl().length == 1) {
                        if (selectedofrpage2) {

                            if (selectedofrpage2) {
                                frameLayout1.setBackgroundColor(getResources().getColor(R.color.Thumb));
                                thumb_lay_1.setBackgroundColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
                            } else {

                                frameLayout1.setBackgroundColor(getResources().getColor(R.color.Thumb));
                                thumb_lay_1.setBackgroundColor(Color.TRANSPARENT);

                            }
                        }

                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_width),
                            (int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_height));
                    rootView.setLayoutParams(layoutParams);
                }
                // Two-page items load both images, colour their labels from a fixed colour
                // resource, set no selection background and are twice the item width.
                if (thumbnailVo.getPageColl().length == 2) {

                    thumb_lay_2.setVisibility(VISIBLE);
                    Picasso.with(getContext())
                            .load(new File(thumbnailPathPrefix + thumbnailVo.getPageColl()[0].getPageID() + fileNameExt))
                            .into(iView1);
                    pageView1.setText(thumbnailVo.getPageColl()[0].getFolioID());
                    pageView1.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
                    pageView1.setTypeface(typeface, Typeface.BOLD);
                    Picasso.with(getContext())
                            .load(new File(thumbnailPathPrefix + thumbnailVo.getPageColl()[1].getPageID() + fileNameExt))
                            .into(iView2);

                    pageView2.setText(thumbnailVo.getPageColl()[1].getFolioID());
                    pageView2.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_width) * 2,
                            (int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_height));
                    rootView.setLayoutParams(layoutParams);
                    pageView2.setTypeface(typeface, Typeface.BOLD);


                }
            }
        }

    }


}
