/*
 * Reply of match creation: the match id and a creator record with id, names and avatar URL. Every
 * nested bean is Serializable, so the whole reply can be serialized.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

/**
 * Reply of match creation: the created match with its creator.
 */
public class CreateMatchResponse extends BaseResponse {
    private MatchBean match;

    public MatchBean getMatch() {
        return match;
    }

    public void setMatch(MatchBean match) {
        this.match = match;
    }

    /**
     * Must stay Serializable: the reply is Serializable through BaseResponse and serializing it
     * writes this field, so a non-serializable bean would make serialization throw
     * NotSerializableException.
     */
    public static class MatchBean implements Serializable {
        /**
         * A long, the same type as match_id in AddPlayerRequest and LogTimelineEventRequest.
         */
        private long id;
        private CreatorBean creator;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public void setCreator(CreatorBean creator) {
            this.creator = creator;
        }

        /**
         * Serializable for the same reason as MatchBean, since MatchBean writes it; its fields
         * mirror CommonUsersResponse.UserBean without the username.
         */
        public static class CreatorBean implements Serializable {
            private long id;
            private String first_name;
            private String last_name;
            private String avatar_url;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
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
}
