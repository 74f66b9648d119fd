/*
 * Holds one e-mail address set at construction, with no setter and no check on its form.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

/**
 * Body of the calls that take only an e-mail address.
 */
public class EmailRequest implements Serializable {
    private String email;

    public EmailRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
