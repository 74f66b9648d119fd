/*
 * Declares no members, so it holds exactly what BaseResponse holds, under its own type.
 */
package com.ixbetia.baseapp.net.response;

public class UpdateUserResponse extends BaseResponse {

}
