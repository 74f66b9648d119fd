/*
 * Adds nothing to BaseResponse; everything it has comes from that parent.
 */
package com.ixbetia.baseapp.net.response;

public class GameHistoryResponse extends BaseResponse{

}
