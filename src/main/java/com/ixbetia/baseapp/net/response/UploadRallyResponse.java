/*
 * Carries only a public int status, read directly with no accessor.
 */
package com.ixbetia.baseapp.net.response;

public class UploadRallyResponse {

    /**
     * status : 10010
     */

    public int status;//50010则上传失败
}
