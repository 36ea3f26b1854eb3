/*
 * Non-cancellable dialog shown while a card is read or written. It opens in the reading state, and
 * its owner switches it to the error state with a message, which reveals the retry button. Cancel
 * reports to the ActionCallback and closes the dialog; retry only reports, leaving the owner to
 * restart the work and call showReadingState.
 */
package com.nortalor.hanasigas.iccard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nortalor.hanasigas.R;

/**
 * 读写卡对话框：读卡中状态与出错状态（可重试）
 */
public class ReadcardDialog extends Dialog {

    private TextView stateText;
    private Button retryBtn;

    public ReadcardDialog(Context context, boolean isRead, final ActionCallback actionCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_readcard);
        // 只能通过取消按钮关闭，以便释放读卡器
        setCancelable(false);
        ((TextView) findViewById(R.id.readcard_title)).setText(isRead ? R.string.readcard_title_read : R.string.readcard_title_write);
        stateText = findViewById(R.id.readcard_state);
        retryBtn = findViewById(R.id.readcard_retry);
        findViewById(R.id.readcard_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the owner can release the reader while the
                // dialog still shows.
                actionCallback.cancelClick();
                dismiss();
            }
        });
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the owner decides what a retry does and which state to
                // show next.
                actionCallback.retryClick();
            }
        });
        // Starts in the reading state with the retry button hidden.
        showReadingState();
    }

    /**
     * 读写卡中
     */
    public void showReadingState() {
        stateText.setText(R.string.readcard_state_reading);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * 出错，显示信息并可重试
     */
    public void showErrState(String message) {
        stateText.setText(message);
        retryBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 对话框按钮回调
     */
    public interface ActionCallback {
        void cancelClick();

        void retryClick();
    }
}
