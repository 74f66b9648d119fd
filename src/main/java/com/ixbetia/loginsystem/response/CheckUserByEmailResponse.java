/*
 * Extends BaseResponse with one CheckUser field, which is read and written through a plain getter
 * and setter.
 */
package com.ixbetia.loginsystem.response;

import com.ixbetia.loginsystem.entity.CheckUser;

public class CheckUserByEmailResponse extends BaseResponse {
    private CheckUser user;

    public CheckUser getUser() {
        return user;
    }

    public void setUser(CheckUser user) {
        this.user = user;
    }

}
