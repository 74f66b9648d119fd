/*
 * Packs an integer sport type and a code string into a serializable request object, setting both
 * in the constructor.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

public class WeChatRequest implements Serializable {
    private int sport_type;
    private String code;

    /**
     * @param code the return code wechat give you
     */
    public WeChatRequest(int sport_type, String code) {
        this.sport_type = sport_type;
        this.code = code;
    }


    public int getSport_type() {
        return sport_type;
    }

    /**
     * After construction, only the sport type can be changed.
     */
    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }
}
