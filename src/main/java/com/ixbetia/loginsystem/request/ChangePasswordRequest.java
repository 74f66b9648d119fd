/*
 * Bundles an old password, a new password with its confirmation, and an authentication token into
 * one serializable request object. All four values are set once, through the constructor, and the
 * password values can then be read through getters.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

public class ChangePasswordRequest implements Serializable {
    private String old_password;
    private String new_password;
    private String new_password_confirmation;

    /**
     * The arguments are stored in order as old_password, new_password, new_password_confirmation
     * and auth_token, exactly as given, with no trimming or checks.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword, String newPasswordConfirm, String authenticationToken) {
        this.old_password = oldPassword;
        this.new_password = newPassword;
        this.new_password_confirmation = newPasswordConfirm;
        this.auth_token = authenticationToken;
    }

    private String auth_token;

    public String getOld_password() {
        return old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public String getNew_password_confirmation() {
        return new_password_confirmation;
    }

}
