/*
 * Holds one video record as public fields with no accessors, plus nested author and tagged-user
 * entries. Its fields mirror RemoteTopVideo's, but taggedUsers is a typed list, and swingCount and
 * the scores are primitives that read 0 rather than null when unset. Among its numbers, only
 * taggedEventId is boxed and can be null.
 */
package com.ixbetia.baseapp.net.response;

import java.util.List;

public class RemoteGameVideo {
    public AuthorEntity author;
    public String taggedUserNames;
    public String id;
    public String title;
    public String videoUrl;
    public long createdAt;
    public long updatedAt;
    public long clientCreatedTime;
    public long length;
    public String sharethumbUrl;
    public String thumbUrl;
    public boolean isCollection;
    public int rallyNumber;
    public int setNumber;
    public int width;
    public int height;
    public Integer taggedEventId;
    public int scoreOurs;
    public int scoreTheirs;
    public int generatedBy;
    public int swingCount;
    public float smashSpeed;
    public float defensiveScore;
    public float aggressiveScore;
    public String lthumbUrl;
    public List<RemoteGameVideo.TaggedUsersEntity> taggedUsers;

    public static class AuthorEntity {
        public int feedCount;
        public String id;
        public boolean isSubuser;
        public String name;
        public String username;
        public String avatar;
    }

    public static class TaggedUsersEntity {
        public String id;
        public String name;
        public String username;
        public String avatar;
        public boolean isSubuser;
        public int feedCount;
    }
}
