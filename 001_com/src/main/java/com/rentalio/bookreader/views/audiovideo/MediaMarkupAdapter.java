/*
 * Supplies RecyclerView rows for the entries of a MediaTocParser. Each row shows a title, a
 * formatted time, a description and an optional thumbnail read from disk. The constructor choices
 * decide the behaviour. With no parser, the list is empty. The "insight" flag switches to a
 * separate layout with white text. A click listener, if present when a row binds, forwards the
 * clicked entry's Content.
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

import com.rentalio.bookreader.views.audiobook.model.Content;
import com.rentalio.epubreader.R;

import java.io.File;

public class MediaMarkupAdapter extends RecyclerView.Adapter<MediaMarkupAdapter.MediaMarkupViewHolder> {

    private final Context mContext;
    /**
     * Source of every row; when null, getItemCount is 0 and onBindViewHolder does nothing.
     */
    private MediaTocParser videoTocParse;
    /**
     * Directory that each entry's chapter image name is resolved against.
     */
    private String mMediaThumbnailPath;
    private OnMediaListItemClickListener mItemClickListner;
    /**
     * Boxed and possibly null; only an explicit TRUE selects the insight layout and white text.
     */
    private Boolean mIsFromInsight;



    /**
     * Declared as an inner class, not static, so its constructor can read mIsFromInsight from the
     * adapter.
     */
    public class MediaMarkupViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView descriptionView;
        private TextView timeView;
        private TextView titleView;
        public MediaMarkupViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView)itemView.findViewById(R.id.iv_media_image);
            titleView = (TextView)itemView.findViewById(R.id.tv_media_title);
            timeView = (TextView)itemView.findViewById(R.id.tv_media_time);
            descriptionView = (TextView)itemView.findViewById(R.id.tv_media_description);
            if (Boolean.TRUE.equals(mIsFromInsight)){
                titleView.setTextColor(Color.WHITE);
                timeView.setTextColor(Color.WHITE);
                descriptionView.setTextColor(Color.WHITE);
            }
        }
        /**
         * Captures this row's Content, so a click reports the entry that was bound here, not one
         * looked up later by position.
         */
        public  void bindClickListener(final Content content, final OnMediaListItemClickListener listener){
            super.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.changeProgressOnMediaItemClick(content);
                }
            });
        }
    }

    public  MediaMarkupAdapter(Context context, String mViewMarkupPath,MediaTocParser mMediaTocParser, Boolean fromInsight){
        mContext = context;
        this.videoTocParse = mMediaTocParser;
        mMediaThumbnailPath = mViewMarkupPath;
        mIsFromInsight = fromInsight;
    }

    /**
     * The itemClickListner argument is stored; setListner can replace it later.
     */
    public  MediaMarkupAdapter(Context context, String mViewMarkupPath,MediaTocParser mMediaTocParser,  OnMediaListItemClickListener itemClickListner) {
        mContext = context;
        this.videoTocParse = mMediaTocParser;
        mMediaThumbnailPath = mViewMarkupPath;
        mItemClickListner = itemClickListner;
    }

    /**
     * Leaves the parser null, so this adapter shows no rows.
     */
    public MediaMarkupAdapter(Context context, String mediaThumbnailPath) {
        mContext = context;
        mMediaThumbnailPath = mediaThumbnailPath;
    }


    /**
     * Rows already bound keep their old click handling until they are bound again.
     */
    public void setListner(OnMediaListItemClickListener listner) {
        mItemClickListner = listner;
    }

    @Override
    public MediaMarkupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(Boolean.TRUE.equals(mIsFromInsight)){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insight_media_markup_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_markup_item, parent, false);
        }
        return new MediaMarkupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MediaMarkupViewHolder holder, final int position) {
        if (videoTocParse != null) {
            if ( mItemClickListner != null) {
                // The listener is attached only if one is set at bind time.
                holder.bindClickListener(videoTocParse.getContent().get(position),mItemClickListner);
            }
            // The seek time string is parsed as a float and truncated toward zero, so "125.7"
            // becomes 125 and displays as 02:05.
            int intValue = (int)Float.parseFloat(videoTocParse.getContent().get(position).getSeekTime());
            int sec = intValue % 60;
            // Minutes wrap at 60 and hours are shown when present, so 3725 s displays as 1:02:05.
            int hour = intValue / 3600;
            int min =  (intValue / 60) % 60;
            holder.titleView.setText(videoTocParse.getContent().get(position).getTitle());
            holder.timeView.setText("Time : " + (hour > 0 ? hour + ":" : "") + String.format("%02d", min) +":"+String.format("%02d", sec));
            holder.descriptionView.setText(videoTocParse.getContent().get(position).getDescription());
            // The file name from the entry is appended under the thumbnail directory. The image is
            // decoded only if that file exists.
            File imageFile = new File(mMediaThumbnailPath+"/"+videoTocParse.getContent().get(position).getChapterImageURL());
                if(imageFile.exists()) {
                    // decodeFile returns null for data it cannot decode, and setting that null
                    // clears the image view.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    holder.thumbnailView.setImageBitmap(myBitmap);
                }

        }
    }

    @Override
    public int getItemCount() {
        if(videoTocParse != null){
            return videoTocParse.getContent().size();
        }else{
            return 0;
        }
    }
}
