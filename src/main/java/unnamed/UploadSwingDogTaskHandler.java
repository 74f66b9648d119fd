/*
 * Runs blocking on the caller's thread. It reads one SwingDog row by dataId, copies its fields
 * into a LoggedTennisEngageSwing, and sends that as a single-item UploadSwingDogsRequest. It then
 * passes the response status to handleResult and deletes the row.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.SwingDog;
import com.ixbetia.baseapp.data.remote.LoggedTennisEngageSwing;
import com.ixbetia.baseapp.net.request.UploadSwingDogsRequest;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.Collections;
import java.util.List;

/**
 * Background task 4: sends a swing log that SwingDataHandler queued in the SwingDog table to the
 * server, then removes it from the table. A log no longer in the table has nothing to send.
 */
public class UploadSwingDogTaskHandler extends TaskHandler {

    @Override
    public int getTaskType() {
        return 4;
    }

    @Override
    public void execute(long dataId) throws Exception {
        SwingDog swingDog = DBManager.getInstance().querySwingDogByKey(dataId);
        if (swingDog == null) {
            return;
        }
        // Wrapped in a list because deleteSwingDogs takes a list; the same row object that was
        // read is the one deleted.
        List<SwingDog> swingDogs = Collections.singletonList(swingDog);
        UploadSwingDogsRequest request = new UploadSwingDogsRequest();
        request.setSwings(Collections.singletonList(toLoggedSwing(swingDog)));
        // Blocks until the response arrives. If the call fails, execute throws before the delete,
        // so the row stays in the table.
        CommonResponse response = ZeppRequestManager.getInstance().uploadSwingDogs(request).toBlocking().first();
        handleResult(response.getStatus(), dataId);
        // Runs only after handleResult returns normally, so a row is removed only once a response
        // has come back.
        DBManager.getInstance().deleteSwingDogs(swingDogs);
    }

    private static LoggedTennisEngageSwing toLoggedSwing(SwingDog swingDog) {
        // Field-by-field copy with no conversion; any SwingDog field not copied here is not sent.
        LoggedTennisEngageSwing swing = new LoggedTennisEngageSwing();
        swing.setSwing_scene(swingDog.getSwingScene());
        swing.setScore_serve(swingDog.getScoreServe());
        swing.setScore_smash(swingDog.getScoreSmash());
        swing.setScore_volley(swingDog.getScoreVolley());
        swing.setSensor_address(swingDog.getSensorAddress());
        swing.setApp_version(swingDog.getAppVersion());
        swing.setOs_type(swingDog.getOsType());
        swing.setHappened_at(swingDog.getHappenedAt());
        swing.setBackswing_time(swingDog.getBackswingTime());
        swing.setSweet_x(swingDog.getSweetX());
        swing.setSweet_y(swingDog.getSweetY());
        swing.setHeaviness(swingDog.getHeaviness());
        swing.setHand_type(swingDog.getHandType());
        swing.setImpact_time(swingDog.getImpactTime());
        swing.setImpact_index(swingDog.getImpactIndex());
        swing.setStroke_type(swingDog.getStrokeType());
        swing.setBall_spin(swingDog.getBallSpin());
        swing.setRacket_speed(swingDog.getRacketSpeed());
        swing.setPlatform_version(swingDog.getPlatformVersion());
        swing.setWeight(swingDog.getWeight());
        swing.setHanded(swingDog.getHanded());
        swing.setBall_speed(swingDog.getBallSpeed());
        swing.setMount(swingDog.getMount());
        swing.setIs_region(swingDog.getIsRegion());
        swing.setIs_3d(swingDog.getIs3d());
        swing.setIs_online(swingDog.getIsOnline());
        swing.setHeight(swingDog.getHeight());
        swing.setData(swingDog.getData());
        return swing;
    }
}
