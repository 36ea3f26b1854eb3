/*
 * Shows a swipeable preview of the images whose URLs arrive in the intent, starting at a given
 * position, with a row of dots that marks the current page. initView builds one ImageView and one
 * dot per URL and adds the dots to the layout. It then registers a page listener that moves the
 * highlight and installs an adapter that hands out the prebuilt image views. The dots and the
 * pages share positions, so page i always matches dot i. Tapping any image closes the page.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.nortalor.hanasigas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面
 */
public class ImagePreviewActivity extends MyBasePage implements View.OnClickListener {

    private String TAG = getClass().getName();
    private ViewPager pager;
    private LinearLayout dotsLayout;
    /**
     * URLs read from the intent's "urlString" extra; its size sets both the page count and the
     * number of dots.
     */
    private List<String> urlString;
    private List<ImageView> imageViewList;
    private List<ImageView> imageViewDots;

    /**
     * Starting page taken from the "index" extra; it is also the dot highlighted first.
     */
    private int index = 0;


    @Override
    protected void getTagName() {
        TAG = ImagePreviewActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_imgs_pre);
    }

    @Override
    public void initView() {
        super.initView();
        imageViewList = new ArrayList<>();
        imageViewDots = new ArrayList<>();
        // The intent must carry both extras; the loop below builds page i and dot i together, so
        // the two lists stay the same length.
        urlString = getIntent().getStringArrayListExtra("urlString");
        index = getIntent().getExtras().getInt("index");
        for (int i = 0; i < urlString.size(); i++) {
            ImageView img = new ImageView(ImagePreviewActivity.this);
            img.setOnClickListener(this);
            ToolUtils.setViewImg(this, img, urlString.get(i), R.mipmap.default_img_square);
            imageViewList.add(img);
            ImageView imgdot = new ImageView(ImagePreviewActivity.this);
            imgdot.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dot_gray));
            imageViewDots.add(imgdot);
        }
        pager = findViewById(R.id.pager);
        dotsLayout = findViewById(R.id.ll);
        // The dots are added before the pager is set up, since both the page listener and the
        // first highlight look them up by position in the dots layout.
        addDot();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                selDot(pos);
            }
        });
        // The adapter never creates views: instantiateItem adds the prebuilt ImageView for that
        // position and returns it as the page key, which is why isViewFromObject is a plain
        // identity check.
        pager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return urlString.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view has to be removed when its page is dropped, because the same instance
                // is added again when the user swipes back, and a view can have only one parent.
                container.removeView(imageViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViewList.get(position));
                return imageViewList.get(position);
            }
        });


        // Called after the adapter is set, because the pager ignores this call while it has no
        // adapter. With index 0 no page change fires, so the highlight set in addDot is the one
        // that shows.
        pager.setCurrentItem(index);
    }


    /**
     * 添加底部点
     */
    private void addDot() {
        for (int i = 0; i < imageViewDots.size(); i++) {
            ImageView imgDot = imageViewDots.get(i);
            dotsLayout.addView(imgDot);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgDot
                    .getLayoutParams();
            // These sizes are raw pixels, so each dot is 10 by 10 px with a 5 px gap on its left.
            params.width = 10;
            params.height = 10;
            params.leftMargin = 5;
            imgDot.setLayoutParams(params);
        }
        // Marks the starting page; every other dot keeps the gray background given in initView.
        dotsLayout.getChildAt(index).setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dot_white));
    }


    /**
     * Resets every dot to gray and then makes the selected one white; for pos 2 out of 4 dots,
     * dots 0, 1 and 3 end gray and dot 2 ends white.
     */
    private void selDot(int pos) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dot_gray));
        }
        dotsLayout.getChildAt(pos).setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dot_white));
    }

    @Override
    public void onClick(View view) {
        // This listener is attached to every image, so a tap on any page closes the preview.
        finish();
    }
}
