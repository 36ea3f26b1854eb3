/*
 * Builds a top bar entirely in code, laid out left to right. On the left is a fixed-width
 * container holding a back label. In the middle is a weighted title. On the right is an empty view
 * as wide as the left container. Callers reach the children through the ids set here, change the
 * title with setTitle, and can empty the left container with removeAllLeftViews. The bar keeps no
 * other state.
 */
package com.nortalor.hanasigas.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.hanasigas.R;

/**
 * 页面顶部栏：左边返回按钮，中间标题
 */
public class TopBar extends LinearLayout {

    /**
     * Kept as a field so that removeAllLeftViews can clear it later.
     */
    private LinearLayout leftLayout;
    private TextView titleTv;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 48 dp minimum height is converted to pixels for the current screen density.
        setMinimumHeight(dp(48));
        setBackgroundColor(ContextCompat.getColor(context, R.color.a_top_bar));

        leftLayout = new LinearLayout(context);
        leftLayout.setId(R.id.top_bar_left);
        TextView backTv = new TextView(context);
        backTv.setId(R.id.top_bar_back);
        backTv.setText(R.string.top_bar_back);
        backTv.setTextColor(Color.WHITE);
        backTv.setPadding(dp(12), dp(12), dp(12), dp(12));
        leftLayout.addView(backTv);
        // The left container's 72 dp width has to match the right spacer so the weighted title
        // sits in the true centre.
        addView(leftLayout, new LayoutParams(dp(72), LayoutParams.WRAP_CONTENT));

        titleTv = new TextView(context);
        titleTv.setId(R.id.top_bar_title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // 右侧占位，使标题居中
        addView(new View(context), new LayoutParams(dp(72), 1));
    }

    /**
     * Removes the back label and anything else in the left container. The container keeps its 72
     * dp width, so the title stays centred.
     */
    public void removeAllLeftViews() {
        leftLayout.removeAllViews();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Scales by display density and truncates toward zero. For example, 48 dp at density 2.0 gives
     * 96 px, and 5 dp at density 1.5 gives 7 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
