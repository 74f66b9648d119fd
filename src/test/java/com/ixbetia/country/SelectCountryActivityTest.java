/*
 * Drives the sign-up form's dial-code picker from start to end under Robolectric. The test opens
 * the login screen, moves to the sign-up page and reads the prefilled country code. It then
 * launches the country picker from the code label, taps a row and feeds the picker's result back
 * to the login activity. The LoginActivityTest helpers do the navigation and AppTestKit opens
 * screens and polls for views, and closeScreens shuts every screen after each test.
 */
package com.ixbetia.country;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.loginsystem.activity.LoginActivityTest;
import com.ixbetia.loginsystem.view.WhiteLineEditTextView;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking the phone number's country and dial code during sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Test
    public void thePickedCountrysDialCodeReplacesTheLocalesOne() throws Exception {
        // The default locale decides which code is prefilled, so it is pinned to the US; the first
        // assertion expects "US+1" because of this.
        Locale.setDefault(Locale.US);
        LoginActivity login = LoginActivityTest.openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        LoginActivityTest.awaitTop(login, "LoginFragment").findViewById(R.id.tv_sign_up).performClick();
        View page = LoginActivityTest.awaitTop(login, "SignUpWithEmailFragment");
        page.findViewById(R.id.rl_phone).performClick();
        ViewGroup codeHolder = ((WhiteLineEditTextView) page.findViewById(R.id.wlet_phone)).getLeftPlaceholder();
        assertEquals("US+1", ((TextView) codeHolder.getChildAt(0)).getText().toString());

        codeHolder.getChildAt(0).performClick();
        // The tap only records a start-for-result, so the test takes that request and opens the
        // picker itself with the same intent. The request carries the current country as a
        // serialized extra.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("US", ((Country) request.getSerializableExtra("country")).getCode());
        SelectCountryActivity picker = AppTestKit.open(SelectCountryActivity.class, request);
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_country);
        // The row position is looked up in the enabled-country list, not hard-coded, so the test
        // follows any change in that list's order.
        final int japan = Country.getEnabledCountries().indexOf(Country.getCountryByISO("JP"));
        // RecyclerView binds only the rows near the scroll position, so the list is scrolled first
        // and then polled until the holder for that position exists.
        list.scrollToPosition(japan);
        AppTestKit.await("Japan's row", new Callable<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder call() {
                return list.findViewHolderForAdapterPosition(japan);
            }
        }).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Results are not passed between activities here, so the picker's result intent is
        // delivered to the login activity by hand, with the original request so the two match.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("JP+81", ((TextView) codeHolder.getChildAt(0)).getText().toString());
    }
}
