/*
 * Shows install receipts in two swipeable tabs, pending and receipted, each backed by its own
 * fragment. findViewById builds the tab titles and the fragment list that setOnClick later hands
 * to the pager adapter, so it must run first. The page-change listener stores the selected tab in
 * position and switches any drawer flagged open on either fragment. onKeyDown reads position so
 * that the back key first switches the current tab's flagged drawer before normal back handling.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装回执一览：未回执与已回执两个页签
 */

public class InstallReceiptMergeAcitivity extends IBossBaseFragementActivity {

    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private TextView tvCenter;
    private ImageView ivLeft;
    /**
     * Order matters: index 0 holds the pending fragment and index 1 the receipted one, matching
     * the tab titles and the position checks in onKeyDown.
     */
    private ArrayList<Fragment> mListFragment;
    private FragmentPagerAdapter mAdapter;
    private InstallNoReceiptFragment installNoReceiptFragment;
    private InstallReceiptFragment installReceiptFragment;
    /**
     * Index of the selected tab, set only by the page-change listener; it starts at 0, the first
     * tab.
     */
    private int position;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_install_receipt_merge);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_install_receipt_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_install_receipt_merger);
        // Titles are added in the same order as the fragments in mListFragment, so tab i labels
        // page i.
        List<String> list = new ArrayList<>();
        list.add("未回执");
        list.add("已回执");
        mIndicator.setTabItemTitles(list);
        mIndicator.setQuadrangle(false);

        mListFragment = new ArrayList<>();
        installNoReceiptFragment = new InstallNoReceiptFragment();
        mListFragment.add(installNoReceiptFragment);
        installReceiptFragment = new InstallReceiptFragment();
        mListFragment.add(installReceiptFragment);
    }

    @Override
    protected void setOnClick() {
        // Binds the indicator to the pager, starting on tab 0.
        mIndicator.setViewPager(mViewPager, 0);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands out the fragments built in findViewById by index, so getCount is 2 and getItem(1)
        // is the receipted fragment.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mListFragment.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                InstallReceiptMergeAcitivity.this.position = position;
                // Both fragments are checked, not just the newly selected page, so a drawer left
                // flagged open on the page being left is switched as well; a fragment whose drawer
                // is null is skipped.
                if (installNoReceiptFragment.mDrawerLayout!=null&&installNoReceiptFragment.mDrawerLayoutStatus) {
                    installNoReceiptFragment.mDrawerLayout.switchStatus();
                }
                if (installReceiptFragment.mDrawerLayout!=null&&installReceiptFragment.mDrawerLayoutStatus) {
                    installReceiptFragment.mDrawerLayout.switchStatus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("安装回执一览");
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With position 0 and the pending fragment's drawer flagged open, back only switches that
        // drawer and returns true to consume the key, so the activity stays open. Other keys, or a
        // tab with no flagged drawer, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (position==0&&installNoReceiptFragment.mDrawerLayout!=null&&installNoReceiptFragment.mDrawerLayoutStatus) {
                installNoReceiptFragment.mDrawerLayout.switchStatus();
                return true;
            }
            if (position==1&&installReceiptFragment.mDrawerLayout!=null&&installReceiptFragment.mDrawerLayoutStatus) {
                installReceiptFragment.mDrawerLayout.switchStatus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
