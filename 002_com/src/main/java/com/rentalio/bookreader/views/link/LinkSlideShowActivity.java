/*
 * Shows a book's slideshow images in a swipeable pager with a circle indicator and a close button,
 * taking image names, captions, book id and ISBN from the launching intent. The caption extra is
 * parsed into a name-to-text table that the pager's adapter receives. Closing or going back clears
 * the shared popup flag that LinkManager set before starting it, so further links can open. The
 * current page is kept across recreation through saved state.
 */
package com.rentalio.bookreader.views.link;

import app.ralredex.pager.SlideshowAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class LinkSlideShowActivity extends Activity implements View.OnClickListener {
    Button closeButton;
    SlideshowAdapter adapter;
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    /**
     * Maps an image name to its caption, filled from the "imagecaption" extra.
     */
    Hashtable<String, String> captions = new Hashtable<String, String>();
    /**
     * Names from "imagelist" whose files exist in the image folder.
     */
    ArrayList<String> existingImages = new ArrayList<String>();
    private Typeface typeface;

    /**
     * The book folder under the SDK's books folder (KitabooSDK.setProjectBookPath). The ISBN
     * folder is preferred when it exists, and the book-id folder is the fallback.
     */
    private String resolveImagePath(String bookIdPath, String isbnNoPath) {
        File bookIsbnNoDir = new File(Constants.ALLBOOKROOTPATH + isbnNoPath);
        if (bookIsbnNoDir.exists()) {
            return Constants.ALLBOOKROOTPATH + isbnNoPath;
        }
        return Constants.ALLBOOKROOTPATH + bookIdPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.link_slide_show);
        closeButton = (Button) findViewById(R.id.btnclose);
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_bg));
        } else {
            closeButton.setBackground(getResources().getDrawable(R.drawable.close_bg));
        }
        String fontName = Utils.getFontFilePath();

        if (fontName != null && !fontName.isEmpty())
            typeface = TypefaceCache.loadTypeface(this, fontName);
        else
            typeface = TypefaceCache.loadTypeface(this, "kitabooread.ttf");
        closeButton.setAllCaps(false);
        closeButton.setTypeface(typeface);

        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        int position = 0;
        boolean isFullurl = false;
        String strFile = "";
        String[] arrPath = null;
        String imagecaption = "";
        boolean isPreviewImages = false;
        File fullFile = null;

        // The folder path ends with a separator so image names can be appended directly.
        strFile = resolveImagePath(extras.getLong("bookid") + "", extras.getString("isbn")) + File.separator;
        if (extras != null) {
            arrPath = extras.getStringArray("imagelist");
            position = extras.getInt("position");
            isFullurl = extras.getBoolean("isFullUrl");
            imagecaption = extras.getString("imagecaption");
            if (getIntent().hasExtra("isPreviewPages")) {
                isPreviewImages = extras.getBoolean("isPreviewPages");
            }
        }
        if (!TextUtils.isEmpty(imagecaption)) {
            // Captions arrive as "name=text" entries joined by "#$#", so "a.png=Cover#$#b.png=Map"
            // gives a.png to Cover and b.png to Map. An entry with no '=' is skipped, and any text
            // after a second '=' is dropped, since only the first two parts are kept.
            String[] arrCaption = imagecaption.split("\\#\\$\\#");
            for (String caption : arrCaption) {
                String[] arrCurrnetCaption = caption.split("\\=");
                if (arrCurrnetCaption.length > 1) {
                    captions.put(arrCurrnetCaption[0], arrCurrnetCaption[1]);
                }
            }


        }

        // Preview pages carry full paths, so no folder prefix is used when checking them.
        if (isPreviewImages) {
            strFile = "";
        }

        for (String string : arrPath) {
            fullFile = new File(strFile + string);
            if (fullFile.exists()) {
                existingImages.add(string);

            }
        }
        // The adapter receives every listed name, not only those found on disk, along with the
        // captions, book id and ISBN.
        adapter = new SlideshowAdapter(this, arrPath, false, captions, extras.getLong("bookid"), extras.getString("isbn"));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // "position" defaults to 0 when absent, which opens the first image.
        viewPager.setCurrentItem(position);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setRadius(8);
        pageIndicator.setViewPager(viewPager);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Closing clears the flag that LinkManager set, so links work again after the
            // slideshow.
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page shown is saved under "POSITION" and reapplied in onRestoreInstanceState, which
        // runs after onCreate has set the intent's position, so the saved page wins.
        outState.putInt("POSITION", viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        viewPager.setCurrentItem(savedInstanceState.getInt("POSITION"));
    }

    @Override
    public void onBackPressed() {
        // Back also clears the flag; finishAfterTransition plays the shared element transition in
        // reverse when the slideshow was opened with one.
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        ActivityCompat.finishAfterTransition(this);
        super.onBackPressed();
    }
}
