/*
 * Read-only view of usage statistics for a named, identified entity, plus a sync flag and a
 * collection of analytics records; most counts are returned as strings, while total time and
 * average session time are ints.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.customui.sharingSetting.AnalyticsDataVo;

import java.util.ArrayList;

public interface IAnalytics {

    String getName();

    void setName(String myName);

    String getID();

    void setID(String myID);

    boolean isSync();

    void setSync(boolean isSync);

    ArrayList<AnalyticsDataVo> getUserColl();

    String getTotalPages();

    String getbookOpened();

    String getbookAssigned();

    String gettotalSession();


    String getnoteCreated();

    String getnoteShared();


    int gettotalTime();
   
    int getavgSessionTime();

    String gethighLightCreated();

    String gethighLightShared();


    String getpagesRead();

    String getavgPageReadPerSession();


    String getresourcesViewed();

    String getresourcesCreated();

}
