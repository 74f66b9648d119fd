/*
 * Adds the stored avatar's URL to the status and message fields of BaseResponse; it is null until
 * set.
 */
package com.ixbetia.loginsystem.response;

/**
 * Reply of update_avatar: the public URL of the stored image.
 */
public class UpdateAvatarResponse extends BaseResponse {
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
