/*
 * Shows media table-of-contents entries in a RecyclerView, one row per item of the parser's
 * content list, with title, seek time, description and a thumbnail read from disk. One of three
 * constructors supplies the parser, the thumbnail folder and either the insight flag or a click
 * listener. A missing parser gives an empty list, and a null insight flag counts as false.
 * onCreateViewHolder picks the row layout from the flag, the holder finds the row views and turns
 * their text white for insight rows, and onBindViewHolder fills the views and attaches the click
 * callback.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.epubreader.R;

import java.io.File;

/**
 * This class binds mediaItem to ViewHolder using RecyclerView Adapter
 */

public class MediaMarkupAdapter extends RecyclerView.Adapter<MediaMarkupAdapter.MediaItemHolder> {

    /**
     * Backs every row through getContent. It stays null when the two-argument constructor is used,
     * so the list then has no rows.
     */
    private MediaTocParser videoTocParse;
    private final Context mContext;
    private OnMediaListItemClickListener mItemClickListner;
    private String mMediaThumbnailPath;
    /**
     * Null when a constructor without this argument is used. It is only compared through
     * Boolean.TRUE.equals, so null behaves like false.
     */
    private Boolean mIsFromInsight;

    public MediaMarkupAdapter(Context context, String mediaThumbnailPath, MediaTocParser mediaTocParser, Boolean isFromInsight) {
        this.mContext = context;
        this.videoTocParse = mediaTocParser;
        mMediaThumbnailPath = mediaThumbnailPath;
        mIsFromInsight = isFromInsight;
    }

    public MediaMarkupAdapter(Context context, String mediaThumbnailPath, MediaTocParser mediaTocParser, OnMediaListItemClickListener listItemClickListener) {
        this.mContext = context;
        this.videoTocParse = mediaTocParser;
        mMediaThumbnailPath = mediaThumbnailPath;
        mItemClickListner = listItemClickListener;
    }

    public MediaMarkupAdapter(Context context, String mediaThumbnailPath) {
        this.mContext = context;
        mMediaThumbnailPath = mediaThumbnailPath;
    }

    /**
     * Only rows bound after this call get the listener, because onBindViewHolder is where it is
     * attached.
     */
    public void setListner(OnMediaListItemClickListener listener) {
        mItemClickListner = listener;
    }

    @Override
    public MediaItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView;
        // Insight rows use their own layout. The holder also recolours their text when it is
        // created.
        if (Boolean.TRUE.equals(mIsFromInsight)){
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insight_media_markup_item, parent, false);
        }else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_markup_item, parent, false);
        }

        return new MediaItemHolder(layoutView);

    }

    @Override
    public void onBindViewHolder(MediaItemHolder holder, int position) {
        // Matches getItemCount, which reports zero rows when there is no parser.
        if (videoTocParse != null) {

            // Row clicks are wired only when a listener was given through the constructor or
            // setListner before binding.
            if (mItemClickListner != null)
                holder.bindClickListener(videoTocParse.getContent().get(position), mItemClickListner);

            // The seek time is a decimal string, and the fraction is dropped. For example, "125.7"
            // becomes 125, which shows as "02:05": 125 / 60 % 60 = 2 and 125 % 60 = 5. Minutes
            // wrap at 60 and hours are shown when present, so 3725 shows "1:02:05".
            int seconds = (int) Float.parseFloat(videoTocParse.getContent().get(position).getSeekTime());
            int hours = seconds % 60;
            int minutes = seconds / 60 % 60;


            holder.title.setText(videoTocParse.getContent().get(position).getTitle());
            holder.time.setText("Time : " + (seconds >= 3600 ? seconds / 3600 + ":" : "") + String.format("%02d", minutes) + ":" +
                    String.format("%02d", hours));

            holder.description.setText(videoTocParse.getContent().get(position).getDescription());

            File imgFile;
            // The file path is the thumbnail folder, then "/", then the entry's chapter image
            // name. When no such file exists, the thumbnail view is left as it is.
            imgFile = new File(mMediaThumbnailPath + "/" + videoTocParse.getContent().get(position).getChapterImageURL());

            if (imgFile.exists()) {


                // Decodes the whole file at full size on the calling thread, each time the row is
                // bound.
                Bitmap bitmapImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.thumbnail.setImageBitmap(bitmapImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoTocParse != null ? videoTocParse.getContent().size() : 0;
    }

    /**
     * This holds ui reference for media item
     */

    public class MediaItemHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView title;
        private TextView time;
        private TextView description;

        public MediaItemHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_media_image);
            title = itemView.findViewById(R.id.tv_media_title);
            time = itemView.findViewById(R.id.tv_media_time);
            description = itemView.findViewById(R.id.tv_media_description);

            // The holder is an inner class, so it reads the adapter's current flag when the row is
            // created.
            if (Boolean.TRUE.equals(mIsFromInsight)){
                title.setTextColor(Color.WHITE);
                time.setTextColor(Color.WHITE);
                description.setTextColor(Color.WHITE);
            }
        }

        /**
         * Replaces any click listener already on the row view. The entry captured here is the one
         * from the latest bind.
         */
        public void bindClickListener(Content content, OnMediaListItemClickListener listener) {
            super.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.changeProgressOnMediaItemClick(content);
                }
            });
        }
    }


}
