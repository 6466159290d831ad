/*
 * Builds its layout in code: the image fills all the height the caption below it leaves, scaled to
 * fit without cropping.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.commons.notifier.GlobalDataManager;

/**
 * Shows the image of a link on the whole screen: the "imagepath" extra, with its
 * "imagecaption" under it.
 */
public class LinkImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra("imagepath");
        if (path != null) {
            // decodeFile returns null for a missing or unreadable file, which leaves the view
            // blank; the file is decoded at full size.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView caption = new TextView(this);
        caption.setGravity(Gravity.CENTER);
        // A missing caption extra sets null, which shows as empty text.
        caption.setText(getIntent().getStringExtra("imagecaption"));
        layout.addView(caption);
        setContentView(layout);
    }

    /** The link that opened this screen is closed: another link may open. */
    @Override
    protected void onDestroy() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onDestroy();
    }
}
