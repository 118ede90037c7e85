/*
 * Shows a paged intro: a ViewPager supplies the text images, while one ImageView behind it swaps
 * its background to match the selected page, and a row of dots built in code marks the position.
 * The two drawable arrays share one page index, and FOREGROUNDS sets the page count. onCreate
 * calls showPage(0) itself, because ViewPager does not fire onPageSelected for the first page.
 * Both exit controls run enter().
 */
package cn.evlatia.rhinoboss.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.databinding.LayoutGuidePageBinding;
import cn.evlatia.rhinoboss.ui.base.ActivityBase;

import timber.log.Timber;

/**
 * 入门引导：每页一张背景图和一张文字图，滑动翻页，底部圆点标出当前页。
 * "跳过" and, on the last page, "立即体验" both mark guide "GUIDE_0" as shown and open login.
 */
public class GuideActivity extends ActivityBase {

    private static final int[] BACKGROUNDS = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    /**
     * Its length sets the page count and the number of dots; showPage indexes BACKGROUNDS with the
     * same position, so BACKGROUNDS needs at least as many entries.
     */
    private static final int[] FOREGROUNDS = {R.drawable.guide1_text, R.drawable.guide2_text, R.drawable.guide3_text, R.drawable.guide4_text};

    private ImageView mBackground;
    private LinearLayout mPoints;
    private View mEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to FrameLayout so the dot row can be added with FrameLayout.LayoutParams; the cast
        // throws ClassCastException if the layout root is another type.
        FrameLayout root = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_guide, null);
        setContentView(root);
        mBackground = findViewById(R.id.banner_guide_background);
        mEnter = findViewById(R.id.btn_guide_enter);
        findViewById(R.id.tv_guide_skip).setOnClickListener(v -> enter());
        mEnter.setOnClickListener(v -> enter());

        // One dot per page, in a row at the bottom.
        mPoints = new LinearLayout(this);
        // 4dp converted to pixels and rounded: at density 2.0 this gives 8px of padding around
        // each dot and, through pad * 6, a 48px bottom margin.
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < FOREGROUNDS.length; i++) {
            ImageView point = new ImageView(this);
            point.setPadding(pad, pad, pad, pad);
            mPoints.addView(point);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = pad * 6;
        // Added after the layout's own children, so the FrameLayout draws the dots above the pager
        // and the background.
        root.addView(mPoints, lp);

        ViewPager pager = findViewById(R.id.banner_guide_foreground);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return FOREGROUNDS.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Passing true asks the binding to add the page to container, which ViewPager
                // expects of instantiateItem; the returned root is the key that isViewFromObject
                // compares.
                LayoutGuidePageBinding page = LayoutGuidePageBinding.inflate(getLayoutInflater(), container, true);
                page.ivImage.setImageResource(FOREGROUNDS[position]);
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // object is the root returned by instantiateItem, so this removes exactly the page
                // that was added.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        Timber.tag(TAG).d("showPage %d", position);
        mBackground.setImageResource(BACKGROUNDS[position]);
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            ((ImageView) mPoints.getChildAt(i)).setImageResource(i == position ? R.drawable.point_focused : R.drawable.point_unfocused);
        }
        // With four pages, position 3 shows the button and positions 0 to 2 hide it.
        mEnter.setVisibility(position == FOREGROUNDS.length - 1 ? View.VISIBLE : View.GONE);
    }

    private void enter() {
        Timber.tag(TAG).d("enter");
        RBAppCache.setGuideAlreadyShow(this, "GUIDE_0");
        // Finishes this screen; the stored flag sends the helper on to login.
        SplashActivity.showLoginActivity(this, false);
    }
}
