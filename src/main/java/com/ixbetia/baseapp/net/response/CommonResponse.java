package com.ixbetia.baseapp.net.response;

/**
 * Reply of the calls whose body holds only status, reason and message.
 */
public class CommonResponse extends BaseResponse {
}
