/*
 * A BaseResponse subtype that declares no fields or methods of its own.
 */
package com.ixbetia.loginsystem.response;

public class ChangePasswordResponse extends BaseResponse {
}
