/*
 * Extends CommonUserRacketRequest with a sport type, a primitive int that reads 0 until set.
 */
package com.ixbetia.baseapp.net.request;

public class SetCurrentRacketRequest extends CommonUserRacketRequest {


    private int sport_type;

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

}
