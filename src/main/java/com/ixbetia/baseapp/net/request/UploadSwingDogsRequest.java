/*
 * Wraps a list of logged swing records in a Serializable holder; the list is stored and returned
 * by reference and stays null until setSwings.
 */
package com.ixbetia.baseapp.net.request;

import com.ixbetia.baseapp.data.remote.LoggedTennisEngageSwing;

import java.io.Serializable;
import java.util.List;

public class UploadSwingDogsRequest implements Serializable {

    private List<LoggedTennisEngageSwing> swings;

    public List<LoggedTennisEngageSwing> getSwings() {
        return swings;
    }

    public void setSwings(List<LoggedTennisEngageSwing> swings) {
        this.swings = swings;
    }
}
