/*
 * Receives from TaskHandler either one id or a list of ids.
 */
package unnamed;

import java.util.List;

public interface TaskCallback {

    void onResult(Long newId);

    void onResults(List<Long> listOfId);

}
