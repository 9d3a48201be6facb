/*
 * Shows delivery receipts as two swipeable tabs, one for items not yet receipted and one for
 * receipted items, each backed by its own fragment in a ViewPager under a ViewPagerIndicator tab
 * strip. findViewById builds the tab titles and the fragment list, which setOnClick then hands to
 * the pager adapter, so findViewById must run first. The selected page index is kept in a field so
 * that page changes and the back key can act on the fragments' drawer before normal back handling.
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
 * 配送回执一览
 * 
 */
public class DeliveryReceiptAcitivity extends IBossBaseFragementActivity {

    private TextView tvCenter;
    private ImageView ivLeft;

    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mListFragment;
    private FragmentPagerAdapter mAdapter;

    private DeliveryNoReceiptFragment deliveryNoReceiptFragment;
    private DeliveryReceiptFragment deliveryReceiptFragment;

    /**
     * Index of the selected page: 0 is the not-receipted fragment, 1 the receipted one. It starts
     * at 0, matching the initial page passed in setOnClick, and only onPageSelected changes it.
     */
    private int position;

    @Override
    protected void initContentView() {
        setContentView(R.layout.acitivity_deliveryreceiptmerge);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_merger);

        // Title order must match the order fragments are added to mListFragment below, so tab 0
        // pairs with the not-receipted fragment.
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("未回执");
        tabTitles.add("已回执");
        mIndicator.setTabItemTitles(tabTitles);
        mIndicator.setQuadrangle(false);

        mListFragment = new ArrayList<Fragment>();
        deliveryNoReceiptFragment = new DeliveryNoReceiptFragment();
        mListFragment.add(deliveryNoReceiptFragment);
        deliveryReceiptFragment = new DeliveryReceiptFragment();
        mListFragment.add(deliveryReceiptFragment);

    }

    @Override
    protected void setOnClick() {
        mIndicator.setViewPager(mViewPager, 0);

        ivLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getItem returns the instances created in findViewById, so the fragment fields used by
        // the listeners below point at those same objects.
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
            public void onPageSelected(int arg0) {

                // On every page change, both fragments are checked, not just the one being left.
                // switchStatus is called only when that fragment has a drawer and its
                // mDrawerLayoutStatus flag is set.
                position = arg0;
                if (deliveryNoReceiptFragment.mDrawerLayout != null
                        && deliveryNoReceiptFragment.mDrawerLayoutStatus) {
                    deliveryNoReceiptFragment.mDrawerLayout.switchStatus();
                }
                if (deliveryReceiptFragment.mDrawerLayout != null
                        && deliveryReceiptFragment.mDrawerLayoutStatus) {
                    deliveryReceiptFragment.mDrawerLayout.switchStatus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("配送回执一览");
        ivLeft.setVisibility(View.VISIBLE);
    }
    
    /**
     * 监听回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, returning true, only when the current page's fragment has a drawer
        // with its status flag set. Example: on page 1 with the flag set, the first press calls
        // switchStatus and the activity stays open; once the flag is clear, the next press reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (position == 0) {
                if (deliveryNoReceiptFragment.mDrawerLayout != null && deliveryNoReceiptFragment.mDrawerLayoutStatus) {
                    deliveryNoReceiptFragment.mDrawerLayout.switchStatus();
                    return true;
                }
            } else if (position == 1) {
                if (deliveryReceiptFragment.mDrawerLayout != null && deliveryReceiptFragment.mDrawerLayoutStatus) {
                    deliveryReceiptFragment.mDrawerLayout.switchStatus();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
