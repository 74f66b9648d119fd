/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ixbetia.baseapp.net.response;

public class UserResponse {
}
