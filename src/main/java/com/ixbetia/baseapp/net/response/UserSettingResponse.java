/*
 * Reply to UserSettingRequest with UserSettingBean entries; an id the server does not know has no
 * entry, so the list can be shorter than the request.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.remote.UserSettingBean;

import java.util.List;

/**
 * Settings of the users asked for, one entry per known id.
 */
public class UserSettingResponse extends BaseResponse {
    private List<UserSettingBean> users;

    public List<UserSettingBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserSettingBean> users) {
        this.users = users;
    }
}
