/*
 * Holds two permission name strings as public constants, grouped under the nested permission
 * class.
 */
package com.aldalia.activity;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.aldalia.mis.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="in.wptrafficanalyzer.locationmarkerpreferences.permission.MAPS_RECEIVE";
  }
}
