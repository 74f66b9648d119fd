/*
 * Names the reply to setting the current racket, adding nothing to BaseResponse.
 */
package com.ixbetia.baseapp.net.request;

import com.ixbetia.baseapp.net.response.BaseResponse;

public class SetCurrentRacketResponse extends BaseResponse {

}
