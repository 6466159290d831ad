/*
 * A reader bookmark whose date is parsed from dateText each time it is asked for, ordered so that
 * sorting a list of bookmarks puts the most recent first.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.IBookmark;
import com.rentalio.epubreader.interfaces.IReaderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bookmark implements IBookmark, Comparable<Bookmark>, IReaderData {

    private String dateText;

    /**
     * Uses a new formatter for the pattern yyyy-MM-dd HH:mm:ss in the default time zone on each
     * call, so no formatter is shared.
     */
    private Date parseDate(String dateText) throws ParseException {
        System.out.println("BookMark : " + dateText);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(dateText);
        System.out.println("Date : " + date);
        return date;
    }

    /**
     * Returns null, after printing the stack trace, when the text does not match the pattern.
     */
    public Date getDate(){
        try {
            return parseDate(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Newest date first
    @Override
    public int compareTo(Bookmark o) {
        // Swaps the operands so sorting puts the newest date first; a date that does not parse
        // sorts after all others.
        Date mine = getDate();
        Date theirs = o.getDate();
        if (mine == null || theirs == null) {
            return mine == null ? (theirs == null ? 0 : 1) : -1;
        }
        return theirs.compareTo(mine);
    }
}
