/*
 * Sends user feedback through ReportService: uploadReport copies the message, device identifier,
 * bundle id and sport type into a new FeedbackRequest, then passes it to the shared
 * ZeppRequestManager and returns the resulting response Observable unchanged.
 */
package unnamed;

import com.ixbetia.baseapp.net.request.FeedbackRequest;
import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Observable;

public class FeedbackSourceImpl implements ReportService {
    @Override
    public Observable<CommonResponse> uploadReport(String message, String device_identifier,
                                                   String bundle_id, String sport_type) {
        FeedbackRequest request = new FeedbackRequest();
        request.setBundle_id(bundle_id);
        request.setDevice_identifier(device_identifier);
        request.setSport_type(sport_type);
        request.setFeedback(message);
        return ZeppRequestManager.getInstance().sendFeedback(request);
    }
}
