/*
 * Subclasses BaseResponse without adding any field or method of its own.
 */
package com.ixbetia.loginsystem.response;

public class ForgetPasswordResponse extends BaseResponse{
}
