/*
 * Contract for uploading a report of title, content, fkey and fname, answered with a
 * CommonResponse.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Observable;

public interface ReportService {
    Observable<CommonResponse> uploadReport(String title, String content, String fkey, String fname);
}
