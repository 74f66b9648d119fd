/*
 * Declares seven distinct int constants numbered 1 to 7, implicitly public static final as in any
 * interface, with no methods.
 */
package com.ixbetia.baseapp.data.dbentity;

public interface ReportStatisticsDataState {

    int NO_SENSOR_SET_SCORE = 1;
    int NO_SENSOR_ADVANCED_SCORE = 2;
    int NO_SENSOR_PARTS_ADVANCED_SCORE = 3;

    int WITH_SENSOR_SET_SCORE = 4;
    int WITH_SENSOR_ADVANCED_SCORE = 5;
    int WITH_SENSOR_NO_COMPARE_SET_SCORE = 6;
    int WITH_SENSOR_NO_COMPARE_ADVANCED_SCORE = 7;

}
