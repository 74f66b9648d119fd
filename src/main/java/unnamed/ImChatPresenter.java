/*
 * The conversation lives in a static list shared by every presenter instance, so it lasts as long
 * as the process. shown counts how many of the newest messages the view already holds, which lets
 * older pages be sliced from just above them. List access happens under the list's own lock, and
 * view calls come after the lock is released.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.im_lib.data.IMViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat presenter over the conversation kept for the app's run. The screen starts with the newest
 * page of messages, pulls older pages one at a time, and a sent message goes to the end. A
 * message shows its time when it is the first or comes five minutes or more after the one
 * before it. Blank text is not sent.
 */
public class ImChatPresenter implements ImContract.ImPresenter {

    static final int PAGE_SIZE = 20;
    static final long SHOW_TIME_GAP_MS = 5 * 60 * 1000L;

    /** The conversation, oldest first. */
    private static final List<IMViewModel> history = new ArrayList<>();

    private ImContract.ImView view;
    /** How many of the newest messages the screen shows. */
    private int shown;

    public ImChatPresenter(ImContract.ImView view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void loadMessages() {
        List<IMViewModel> page;
        synchronized (history) {
            // With 45 messages, from is 25 and the page holds messages 25 to 44; with fewer than
            // 20 messages the whole list is shown.
            int from = Math.max(0, history.size() - PAGE_SIZE);
            page = new ArrayList<>(history.subList(from, history.size()));
            shown = page.size();
        }
        view.showMessages(page);
    }

    @Override
    public void loadMoreMessages() {
        List<IMViewModel> page;
        synchronized (history) {
            // With 45 messages and 20 shown, to is 25 and from is 5. Once shown reaches the list
            // size, the page is empty and nothing changes.
            int to = history.size() - shown;
            int from = Math.max(0, to - PAGE_SIZE);
            page = new ArrayList<>(history.subList(from, to));
            shown += page.size();
        }
        view.showMoreMessages(page);
    }

    @Override
    public void sendMessage(String msg) {
        if (msg == null || TextUtils.isEmpty(msg.trim())) {
            return;
        }
        long now = System.currentTimeMillis();
        User user = UserSessionManager.getInstance().getCurrentUser();
        IMViewModel message;
        synchronized (history) {
            IMViewModel last = history.isEmpty() ? null : history.get(history.size() - 1);
            // Compares against the last stored message: sent 4 minutes later it hides the time,
            // sent 5 minutes later it shows it.
            boolean showTime = last == null || now - last.timeStamp >= SHOW_TIME_GAP_MS;
            message = new IMViewModel(false, showTime, msg,
                    user == null ? null : user.getAvatar(), now,
                    user == null ? null : user.getFirstName(),
                    user == null ? null : user.getLastName());
            history.add(message);
            // Grows with each send, so a later loadMoreMessages still starts just above what the
            // view holds.
            shown++;
        }
        view.showNewMessage(message);
    }
}
