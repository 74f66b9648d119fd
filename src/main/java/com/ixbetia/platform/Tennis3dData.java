/*
 * Pairs a list of TennisMotion records with one Tennis3dMetaInfo. The list is kept and returned as
 * the same reference, so changes made through getMotions show up in this object.
 */
package com.ixbetia.platform;

import java.util.ArrayList;

public final class Tennis3dData {
    public Tennis3dData(ArrayList<TennisMotion> motions, Tennis3dMetaInfo metaInfo) {
        this.motions = motions;
        this.metaInfo = metaInfo;
    }

    final ArrayList<TennisMotion> motions;

    final Tennis3dMetaInfo metaInfo;

    public ArrayList<TennisMotion> getMotions() {
        return motions;
    }

    public Tennis3dMetaInfo getMetaInfo() {
        return metaInfo;
    }
}
