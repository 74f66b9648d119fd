/*
 * Splits the chat into a view that only displays the lists it is handed and a presenter that owns
 * the messages and the paging. The presenter registers itself with setPresenter when it starts.
 */
package unnamed;

import com.ixbetia.im_lib.data.IMViewModel;

import java.util.List;

/**
 * The chat screen and its presenter.
 */
public interface ImContract {

    interface ImView {
        void setPresenter(ImPresenter presenter);

        /** The newest page of messages, oldest first, shown when the screen starts. */
        void showMessages(List<IMViewModel> messages);

        /** An older page, oldest first, to go above the messages shown. */
        void showMoreMessages(List<IMViewModel> models);

        /** A message just sent, to go below the messages shown. */
        void showNewMessage(IMViewModel imViewModel);
    }

    interface ImPresenter {
        void start();

        void destroy();

        void loadMessages();

        void loadMoreMessages();

        void sendMessage(String msg);
    }
}
