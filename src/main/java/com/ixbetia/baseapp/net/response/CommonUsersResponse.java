/*
 * Reply of a user search, holding a list of user records next to the base status fields.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * Users found by a search.
 */
public class CommonUsersResponse extends BaseResponse {
    private List<UserBean> users;

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    /**
     * Serializable like the reply itself, so the list can be serialized with it;
     * LoginUserResponse.LoginResponseUser extends this record with a session token.
     */
    public static class UserBean implements Serializable {
        /**
         * A long, the same type as the user ids of the match requests.
         */
        private long id;
        private String username;
        private String first_name;
        private String last_name;
        /**
         * The URL string of the user's avatar image, as the server sends it.
         */
        private String avatar_url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
