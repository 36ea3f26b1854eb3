/*
 * Builds one tappable TextView per entry in AMOUNTS, with all of them sharing the width equally. A
 * tap hands that amount to the single registered listener as plain digits.
 */
package com.nortalor.hanasigas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.hanasigas.R;

/**
 * 快捷金额：一排预设金额，点击后把金额交给监听者（填入金额输入框）
 */
public class FastInputView extends LinearLayout {

    /**
     * Each entry becomes one child view, in array order.
     */
    private static final int[] AMOUNTS = {20, 50, 100, 200};

    private OnInputListener listener;

    public FastInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The final loop variable is what each anonymous click listener captures, so every view
        // reports its own amount.
        for (final int amount : AMOUNTS) {
            TextView tv = new TextView(context);
            tv.setText(context.getString(R.string.fast_input_yuan, amount));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are dropped. The listener gets digits
                    // only, so 50 arrives as "50" rather than the formatted label text.
                    if (listener != null) listener.onInput(String.valueOf(amount));
                }
            });
            // Width 0 with weight 1 splits the row evenly among the four views.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public interface OnInputListener {
        void onInput(String amount);
    }
}
