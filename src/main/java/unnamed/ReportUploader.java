/*
 * Uploads reports by passing all four arguments unchanged to a FeedbackSourceImpl and returning
 * its CommonResponse Observable.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Observable;

public class ReportUploader {
    private final ReportService reportService = new FeedbackSourceImpl();

    public Observable<CommonResponse> uploadReport(String title, String content, String fkey, String fname) {
        return reportService.uploadReport(title, content, fkey, fname);
    }
}
