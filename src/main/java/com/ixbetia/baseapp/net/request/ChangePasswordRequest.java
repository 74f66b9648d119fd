/*
 * Holds the old password, the new password and its confirmation, all final and set once by the
 * constructor. The SerializedName annotations give Gson the JSON keys, and Expose marks each field
 * for inclusion when Gson only serializes exposed fields.
 */
package com.ixbetia.baseapp.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @Expose @SerializedName("old_password")
    private final String old;
    @Expose @SerializedName("new_password")
    private final String newPwd;
    @Expose @SerializedName("new_password_confirmation")
    private final String repeat;

    /**
     * Argument order is old, new, confirmation; swapping them would send values under the wrong
     * keys.
     */
    public ChangePasswordRequest(String old, String newPwd, String repeat) {
        this.old = old;
        this.newPwd = newPwd;
        this.repeat = repeat;
    }

    public String getOld() {
        return old;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getRepeat() {
        return repeat;
    }
}
