/*
 * Extends BaseRequest and adds no fields of its own.
 */
package com.ixbetia.baseapp.net.request;

public class GameHistoryRequest extends BaseRequest{
}
