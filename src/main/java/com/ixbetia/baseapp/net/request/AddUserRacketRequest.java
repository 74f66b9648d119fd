/*
 * Mutable bean holding a racket id and a mount type, both zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class AddUserRacketRequest {

    private long racket_id;
    private int mount_type;

    public long getRacket_id() {
        return racket_id;
    }

    public void setRacket_id(long racket_id) {
        this.racket_id = racket_id;
    }

    public int getMount_type() {
        return mount_type;
    }

    public void setMount_type(int mount_type) {
        this.mount_type = mount_type;
    }

}
