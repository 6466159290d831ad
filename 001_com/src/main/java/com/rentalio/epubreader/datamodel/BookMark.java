package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.Dated;
import com.rentalio.epubreader.interfaces.Reference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bookmark whose date is kept as text and parsed again on every getDate call.
 */
public class BookMark implements Dated, Comparable<BookMark>, Reference {

    private String dateText;

    private Date parseDate(String date) throws ParseException {
        System.out.println("BookMark : "+date);
        SimpleDateFormat formatter;
        Date mDate;

        // The text must match this pattern exactly, for example "2020-01-31 14:05:09".
        // SimpleDateFormat is not thread-safe, so a new one is built on each call.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mDate = formatter.parse(date);
        System.out.println("Date : "+mDate);
        return mDate;
    }

    /**
     * Returns null when there is no text or it cannot be parsed.
     */
    public Date getDate() {
        try {
            return dateText == null ? null : parseDate(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Newest date first
    @Override
    public int compareTo(BookMark o) {
        // The argument is compared against this object, which reverses the natural order. A date
        // that does not parse sorts after all others.
        Date mine = this.getDate();
        Date theirs = o.getDate();
        if (mine == null || theirs == null) {
            return mine == null ? (theirs == null ? 0 : 1) : -1;
        }
        return theirs.compareTo(mine);
    }
}
