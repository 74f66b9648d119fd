/*
 * Chat screen that lists messages in a pull-to-refresh list and sends typed text through an
 * ImChatPresenter, which answers through the ImView callbacks showMessages, showMoreMessages and
 * showNewMessage. onCreate binds views first, then sets up the title, list and focus listener,
 * puts the input into its unfocused state, and only then creates and starts the presenter and asks
 * it for messages. One adapter and its backing list are created lazily in getAdapter and shared by
 * every callback. Focus on the message field drives both the send button state and the soft
 * keyboard.
 */
package com.ixbetia.im_lib.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.im_lib.R;
import com.ixbetia.im_lib.data.IMViewModel;
import com.ixbetia.template.base.activity.TemplateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImChatPresenter;
import unnamed.ImContract;
import unnamed.ImMessageAdapter;
import unnamed.KeyboardUtils;
import unnamed.Logger;

public class IMActivity extends TemplateActivity implements ImContract.ImView {

    @BindView(R.id.xrecyclerview)
    protected XRecyclerView mXRecyclerView;

    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;

    @BindView(R.id.tv_send)
    FontTextView mTvSend;

    @BindView(R.id.et_msg)
    FontEditText mEtMsg;

    @BindView(R.id.rl_msg)
    RelativeLayout mRlMsg;

    private ArrayList<IMViewModel> messages;
    private ImMessageAdapter adapter;

    private String title;
    private ImChatPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        // Must follow setContentView and come before any use of the bound fields, which stay null
        // until this call.
        ButterKnife.bind(this);

        // Null if the launching intent has no "title" extra; the value is shown as-is.
        title = getIntent().getStringExtra("title");

        showTitle();
        initRecyclerView();
        initFocusListener();

        // The screen starts unfocused: keyboard hidden, grey input background, send disabled.
        toggleKeyboard(false);
        updateSendState(false);

        // The presenter must exist before start(), which calls loadMessages on it.
        presenter = new ImChatPresenter(this);
        presenter.start();

        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void initFocusListener() {
        mEtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSendState(hasFocus);
                toggleKeyboard(hasFocus);
            }
        });
    }

    private void initRecyclerView() {
        // Pulling down asks the presenter for older messages, which come back through
        // showMoreMessages and are put at the top.
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getAdapter creates the adapter and its list here, so they exist before any presenter
        // callback and before scrollToEnd reads the adapter field.
        mXRecyclerView.setAdapter(getAdapter());
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }

            @Override
            public void onLoadMore() {
                showKeyboard();
            }
        });

        scrollToEnd();
    }

    private void start() {
        presenter.loadMessages();
    }

    private void updateSendState(boolean hasFocus) {
        if (hasFocus) {
            mRlMsg.setBackgroundResource(R.color.white);
            mTvSend.setEnabled(true);
        } else {
            mRlMsg.setBackgroundResource(R.color.grey_lose_focus);
            mTvSend.setEnabled(false);
        }
    }

    private void toggleKeyboard(boolean hasFocus) {
        Logger.logVerbose(TAG, "switchSoftInput hasFocus=%b", hasFocus);
        if (hasFocus) {
            KeyboardUtils.showKeyboard(mEtMsg);
            // Scrolls after opening the keyboard so the newest messages stay in view while typing.
            scrollToEnd();
        } else {
            KeyboardUtils.hideKeyboard(IMActivity.this);
        }
    }

    private void scrollToEnd() {
        // Reads the adapter field directly, so it relies on getAdapter having run first, as
        // initRecyclerView does.
        mXRecyclerView.scrollToPosition(adapter.getItemCount());
    }

    private void refreshMessages() {
        presenter.loadMoreMessages();
    }

    private void showKeyboard() {
        toggleKeyboard(true);
    }

    /**
     * Lazily creates the adapter and its message list once; later calls return the same instance.
     */
    private ImMessageAdapter getAdapter() {
        if (adapter == null) {
            messages = new ArrayList<>();
            adapter = new ImMessageAdapter(this, messages, R.layout.item_im);
        }

        return adapter;
    }

    private void showTitle() {
        mTvTitle.setText(title);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft() {
        finish();
    }

    @OnClick(R.id.tv_send)
    public void onClickPost() {
        // Sends the text as typed, including an empty string; the field is cleared only when the
        // presenter calls showNewMessage.
        String msg = mEtMsg.getText().toString();
        presenter.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Left empty because onCreate builds the presenter itself.
     */
    @Override
    public void setPresenter(ImContract.ImPresenter presenter) {
    }

    @Override
    public void showMoreMessages(List<IMViewModel> models) {
        // Older messages go in at index 0 and only that range is announced, so existing rows shift
        // down without a full rebind; refreshComplete then ends the pull indicator.
        getAdapter().getItems().addAll(0, models);
        getAdapter().notifyItemRangeInserted(0, models.size());
        mXRecyclerView.refreshComplete();
    }

    @Override
    public void showNewMessage(IMViewModel imViewModel) {
        // A sent or received message is appended, the list scrolls to it and the input is cleared.
        getAdapter().addItem(imViewModel);
        scrollToEnd();
        mEtMsg.setText("");
    }

    @Override
    public void showMessages(List<IMViewModel> messages) {
        // Appends without scrolling.
        getAdapter().addItems(messages);
    }
}
