/*
 * Tests onboarding after registration: the device choice leads to the main screen either at once
 * or through the sensor guide, and the complete-profile screen enables done only after hand,
 * height and weight are chosen. The profile is then saved locally and at the backend. Each test
 * signs in with AppTestKit.signedInUser and opens ChooseDeviceActivity first. The wheel dialogs
 * are driven by pick, which sends synthetic touches and returns the value shown before closing the
 * dialog.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.remote.UserSettingBean;
import com.ixbetia.baseapp.net.request.UserSettingRequest;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.AppNavigator;
import unnamed.HeightPicker;
import unnamed.WeightPicker;
import unnamed.UserRepository;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a new registration, choosing a device and completing the player profile. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Choosing no device goes straight to the main screen with key_from_where 2, and the choice
     * screen finishes.
     */
    @Test
    public void noDeviceOpensTheMainScreen() throws Exception {
        AppTestKit.signedInUser("dev1@example.com");
        ChooseDeviceActivity choose = AppTestKit.open(ChooseDeviceActivity.class, null);
        choose.findViewById(R.id.rl_no_device).performClick();
        Intent main = shadowOf(choose).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("key_from_where", 0));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void skippingTheSensorGuideOpensMainAndClosesTheChoice() throws Exception {
        AppTestKit.signedInUser("dev2@example.com");
        ChooseDeviceActivity choose = AppTestKit.open(ChooseDeviceActivity.class, null);
        choose.findViewById(R.id.rl_zepp_sensor).performClick();
        // The guide is started for a result, because the choice screen closes only once the guide
        // reports back.
        ShadowActivity.IntentForResult guideRequest = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(SensorGuideActivity.class.getName(), guideRequest.intent.getComponent().getClassName());

        SensorGuideActivity guide = AppTestKit.open(SensorGuideActivity.class, guideRequest.intent);
        guide.findViewById(R.id.iv_top_bar_right).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        // The shadow records the request without running the guide, so its RESULT_OK is handed
        // back by hand. The choice screen then finishes.
        shadowOf(choose).receiveResult(guideRequest.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    /** Drags the picker's wheel up by the given number of 36-pixel rows (18sp text at mdpi), then taps done. */
    static String pick(Dialog dialog, int rows) {
        WheelPicker wheel = (WheelPicker) dialog.findViewById(R.id.wheel_picker);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500 - rows * 36, 0));
        String picked = String.valueOf(wheel.getData().get(wheel.getCurrentItemPosition()));
        dialog.findViewById(R.id.done).performClick();
        return picked;
    }

    @Test
    public void theCompletedProfileIsSavedLocallyAndAtTheBackend() throws Exception {
        User user = AppTestKit.signedInUser("prof@example.com");
        Activity host = AppTestKit.open(ChooseDeviceActivity.class, null);
        // The profile screen is started from an activity, so its intent is read from that host's
        // shadow.
        AppNavigator.openCompleteProfile(host, user.getSId(), 2);
        CompleteProfileActivity profile = AppTestKit.open(CompleteProfileActivity.class,
                shadowOf(host).getNextStartedActivity());
        // Done stays disabled until hand, height and weight are all set.
        assertFalse(profile.findViewById(R.id.btn_done).isEnabled());

        profile.findViewById(R.id.rl_handed).performClick();
        Dialog hands = ShadowDialog.getLatestDialog();
        // The options sit in the second child of hand_gender_view, and the first option leads to
        // handed 1 in the saved user.
        ViewGroup options = (ViewGroup) ((ViewGroup) hands.findViewById(R.id.hand_gender_view)).getChildAt(1);
        options.getChildAt(0).performClick();
        hands.findViewById(R.id.done).performClick();

        // The condition is always true; the call only gives AppTestKit.await's wait, so work from
        // the previous dialog settles before the next one opens.
        AppTestKit.await("a quiet looper", () -> true);
        profile.findViewById(R.id.rl_height).performClick();
        String height = pick(ShadowDialog.getLatestDialog(), 2);
        AppTestKit.await("a quiet looper", () -> true);
        profile.findViewById(R.id.rl_weight).performClick();
        // A negative row count drags the weight wheel the opposite way from the height wheel.
        String weight = pick(ShadowDialog.getLatestDialog(), -3);
        // The picked strings are parsed with the pickers' own parsers, so the expected numbers
        // match what the screen stored.
        int heightValue = new HeightPicker(profile).parseValue(height);
        int weightValue = new WeightPicker(profile).parseValue(weight);
        assertTrue(profile.findViewById(R.id.btn_done).isEnabled());

        AppTestKit.await("a quiet looper", () -> true);
        profile.findViewById(R.id.btn_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        User saved = UserSessionManager.getInstance().getCurrentUser();
        assertEquals(1, saved.getHanded());
        assertEquals(heightValue, saved.getHeight(), 0f);
        assertEquals(weightValue, saved.getWeight(), 0f);

        final UserSettingRequest ask = new UserSettingRequest();
        ask.setUser_ids(Collections.singletonList(user.getSId()));
        // Saving to the backend is asynchronous. The query asks only for this user and returns
        // null until the backend height matches, which keeps the wait going.
        UserSettingBean remote = AppTestKit.await("the backend's copy", () -> {
            UserSettingBean bean = new UserRepository().updateSettings(ask).toBlocking().first().getUsers().get(0);
            return bean.getHeight() == heightValue ? bean : null;
        });
        assertEquals(weightValue, remote.getWeight(), 0f);
        assertEquals(1, remote.getHanded());
    }
}
