/*
 * Empty base type; GameHistoryRequest extends it without adding fields.
 */
package com.ixbetia.baseapp.net.request;

public class BaseRequest {
}
