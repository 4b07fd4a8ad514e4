/*
 * Application subclass that exposes database table names as public static string constants; it
 * adds no behavior beyond its empty constructor.
 */
package com.aldalia.utility;

import android.app.Application;

public class TablesApplication extends Application {

    public static final String TBL_PARTYMASTER = "tbl_PartyMaster";
    public static final String TBL_PRODUCT = "tbl_ProductMaster";
    public static final String TBL_STYPE = "tbl_Stype";
    public static final String LOCATION_USER = "tbl_locationUser";
    public static final String TBL_PDC = "tbl_Pdc";
    public static final String TBL_OUTSTANDING = "tbl_Outstanding";
    public static final String PACGROUP = "tbl_Pacgroup";

    public TablesApplication() {
    }
}
