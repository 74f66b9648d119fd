/*
 * Request body listing user ids; UserSettingResponse answers with one entry per id the server
 * knows, so an unknown id gets no entry.
 */
package com.ixbetia.baseapp.net.request;

import java.util.List;

/**
 * Asks for the settings of the given users.
 */
public class UserSettingRequest {
    private List<Long> user_ids;

    public List<Long> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(List<Long> user_ids) {
        this.user_ids = user_ids;
    }
}
