package com.ixbetia.baseapp.net.response;

/**
 * Reply of upload_daily_report; only the base fields are read.
 */
public class UploadDailySuccessResponse extends BaseResponse {
}
