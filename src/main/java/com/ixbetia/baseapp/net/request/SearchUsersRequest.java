/*
 * Carries a single public username field, null until a caller assigns it.
 */
package com.ixbetia.baseapp.net.request;

public class SearchUsersRequest {
    public String username;
}
