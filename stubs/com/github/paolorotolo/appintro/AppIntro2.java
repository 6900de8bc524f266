// Stand-in for AppIntro's AppIntro2 on AndroidX: a pager of the added slides with skip, next and done buttons built in code.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added slides in a ViewPager above a row of Skip, Next and Done text buttons built in
 * code, and swaps Next for Done on the last slide. Unlike the library's AppIntro2, which shows a
 * page indicator, this stub draws none.
 */
public class AppIntro2 extends AppCompatActivity {

    private static final String PAGER_ID = "appintro_pager_id";

    private final List<Fragment> mSlides = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private ViewPager mPager;
    private int mPagerId;
    private Button mSkipButton;
    private Button mNextButton;
    private Button mDoneButton;
    private boolean mShowSkip = true;
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pager keeps its id across a restart, so the restored slides find their container.
        mPagerId = savedInstanceState != null ? savedInstanceState.getInt(PAGER_ID, View.generateViewId()) : View.generateViewId();
        mPager = new ViewPager(this);
        mPager.setId(mPagerId);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mSlides.get(position);
            }

            @Override
            public int getCount() {
                return mSlides.size();
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldFragment = mCurrentPosition < mSlides.size() ? mSlides.get(mCurrentPosition) : null;
                mCurrentPosition = position;
                updateButtons();
                onSlideChanged(oldFragment, mSlides.get(position));
            }
        });

        mSkipButton = new Button(this);
        mSkipButton.setText("Skip");
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(getCurrentSlide());
            }
        });
        mNextButton = new Button(this);
        mNextButton.setText("Next");
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
        mDoneButton = new Button(this);
        mDoneButton.setText("Done");
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(getCurrentSlide());
            }
        });

        LinearLayout buttonBar = new LinearLayout(this);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.addView(mSkipButton);
        buttonBar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        buttonBar.addView(mNextButton);
        buttonBar.addView(mDoneButton);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttonBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateButtons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PAGER_ID, mPagerId);
    }

    // Slides show in the order they are added.
    public void addSlide(Fragment fragment) {
        mSlides.add(fragment);
        mAdapter.notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean showButton) {
        mShowSkip = showButton;
        updateButtons();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private Fragment getCurrentSlide() {
        int position = mPager.getCurrentItem();
        return position < mSlides.size() ? mSlides.get(position) : null;
    }

    // Skip and next until the last slide, done on it.
    private void updateButtons() {
        boolean last = mPager.getCurrentItem() >= mSlides.size() - 1;
        mSkipButton.setVisibility(mShowSkip && !last ? View.VISIBLE : View.INVISIBLE);
        mNextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        mDoneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
