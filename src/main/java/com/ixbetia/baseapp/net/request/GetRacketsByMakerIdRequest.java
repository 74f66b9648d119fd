/*
 * Serializable bean with one int maker id, zero until set.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class GetRacketsByMakerIdRequest  implements Serializable {

    private int maker_id;

    public int getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(int maker_id) {
        this.maker_id = maker_id;
    }
}
