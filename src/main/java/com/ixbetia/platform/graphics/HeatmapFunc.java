/*
 * Function selector passed to HeatmapGenerator.generateHeatmap: linear or one of three EXP
 * variants.
 */
package com.ixbetia.platform.graphics;

public enum HeatmapFunc {
    LINEAR,
    EXP_2,
    EXP_3,
    EXP_4;
}
