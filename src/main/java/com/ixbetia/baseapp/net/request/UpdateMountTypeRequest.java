/*
 * Pairs a user racket id with a mount type code; both are primitives, so an unset field reads 0
 * instead of null, and a zero value can't be told apart from one never set.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UpdateMountTypeRequest implements Serializable {

    private long user_racket_id;
    private int mount_type;

    public long getUser_racket_id() {
        return user_racket_id;
    }

    public void setUser_racket_id(long user_racket_id) {
        this.user_racket_id = user_racket_id;
    }

    public int getMount_type() {
        return mount_type;
    }

    public void setMount_type(int mount_type) {
        this.mount_type = mount_type;
    }

}
