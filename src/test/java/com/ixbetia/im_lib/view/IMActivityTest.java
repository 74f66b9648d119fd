/*
 * Drives the chat activity under Robolectric: each test opens it through AppTestKit with the title
 * extra Coach, types into the message field and clicks send, then reads the list back through the
 * XRecyclerView's ImMessageAdapter. The presenter's static history is cleared before every test
 * and all screens are closed after it, so nothing carries between tests, while within one test a
 * second screen sees what an earlier one sent.
 */
package com.ixbetia.im_lib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.im_lib.R;
import com.ixbetia.im_lib.data.IMViewModel;
import com.ixbetia.tennis.AppTestKit;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.ImChatPresenter;
import unnamed.ImMessageAdapter;

/**
 * The chat screen: sending lists the message, a blank one is not sent, and pulling down brings
 * the older messages above.
 */
@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        // The history list is a static field of ImChatPresenter, so it outlives each activity;
        // clearing it by reflection gives every test an empty chat.
        ReflectionHelpers.<List<?>>getStaticField(ImChatPresenter.class, "history").clear();
    }

    @Test
    public void sendingListsTheMessageAndBlankTextIsNotSent() {
        IMActivity chat = open();
        assertEquals("Coach", ((TextView) chat.findViewById(R.id.tv_top_bar_title)).getText().toString());

        send(chat, "   ");
        // Three spaces count as blank: no item is listed and the field keeps its text, unlike a
        // real send, which empties it.
        assertEquals(0, adapter(chat).getItemCount());
        assertEquals("   ", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());

        send(chat, "See you at six");
        assertEquals(1, adapter(chat).getItemCount());
        IMViewModel sent = adapter(chat).getItem(0);
        assertEquals("See you at six", sent.msg);
        // The user's own message is on the right (isLeft false), and as the first message it shows
        // its time.
        assertEquals(false, sent.isLeft);
        assertEquals(true, sent.isShowTime);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        // The row keeps its layout's full width in the list.
        View list = chat.findViewById(R.id.xrecyclerview);
        View row = ((ViewGroup) list).getChildAt(0);
        assertEquals("See you at six", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(list.getWidth(), row.getWidth());
    }

    @Test
    public void pullingDownLoadsOlderMessagesAbove() {
        IMActivity first = open();
        for (int i = 1; i <= 25; i++) {
            send(first, "message " + i);
        }

        IMActivity chat = open();
        // Reopening with 25 stored messages shows only the latest 20, so the first row is message
        // 25 − 20 + 1 = 6.
        assertEquals(20, adapter(chat).getItemCount());
        assertEquals("message 6", adapter(chat).getItem(0).msg);

        ((XRecyclerView) chat.findViewById(R.id.xrecyclerview)).refresh();

        // The refresh adds the remaining 5 above, oldest first: message 1 at index 0 and message
        // 25 at index 24.
        assertEquals(25, adapter(chat).getItemCount());
        assertEquals("message 1", adapter(chat).getItem(0).msg);
        assertEquals("message 25", adapter(chat).getItem(24).msg);
    }

    private static IMActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMActivity.class);
        intent.putExtra("title", "Coach");
        return AppTestKit.open(IMActivity.class, intent);
    }

    private static void send(IMActivity chat, String text) {
        EditText input = chat.findViewById(R.id.et_msg);
        input.setText(text);
        input.requestFocus();
        chat.findViewById(R.id.tv_send).performClick();
        // ButterKnife takes the next click only after the main thread has run again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The adapter is read from the list each time, so every check sees the screen's current data.
     */
    private static ImMessageAdapter adapter(IMActivity chat) {
        return (ImMessageAdapter) ((XRecyclerView) chat.findViewById(R.id.xrecyclerview)).getAdapter();
    }
}
