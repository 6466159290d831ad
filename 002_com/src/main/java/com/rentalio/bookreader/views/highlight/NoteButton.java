package com.rentalio.bookreader.views.highlight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

/**
 * The sticky-note button a page shows for a note: a square in the note's colour, the size of the
 * note icon. A tap and a long press go to its listener.
 */
public class NoteButton extends TextView {

    private HighlightVO data;
    private HighlightTapListener listener;

    public NoteButton(Context context) {
        super(context);
        int size = (int) (context.getResources().getInteger(R.integer.note_highlight_ic_size)
                * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoteTap(NoteButton.this);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onNoteLongPress(NoteButton.this);
                }
                return listener != null;
            }
        });
    }

    /**
     * Keeps the note and shows it in its colour, marked selected or not.
     */
    public void setData(HighlightVO data, boolean selected) {
        this.data = data;
        int colour = Color.YELLOW;
        try {
            if (data.getColor() != null && !data.getColor().isEmpty()) {
                colour = Color.parseColor(data.getColor().startsWith("#") ? data.getColor() : "#" + data.getColor());
            }
        } catch (IllegalArgumentException e) {
            colour = Color.YELLOW;
        }
        setBackgroundColor(colour);
        setSelected(selected);
    }

    public HighlightVO getData() {
        return data;
    }

    public void setListener(HighlightTapListener listener) {
        this.listener = listener;
    }
}
