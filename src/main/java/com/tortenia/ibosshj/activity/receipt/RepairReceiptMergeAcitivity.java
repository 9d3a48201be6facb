/*
 * Shows repair receipts on two tabs, unreceipted and receipted, with swiping turned off; each tab
 * has its own fragment instance kept in a field. findViewById builds the tab titles and the
 * fragment list. setOnClick then wires the indicator, adapter and listeners, so it relies on
 * findViewById having run first. Tab changes and back presses both ask each fragment isOpen and
 * call its switchStatus before doing anything else.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.photo.util.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RepairReceiptMergeAcitivity extends IBossBaseFragementActivity {

    private ImageView ivLeft;
    private TextView tvCenter;


    private ViewPagerIndicator mIndicator;
    /**
     * Declared public, unlike the other views, so code outside this class can reach the pager
     * directly.
     */
    public NoScrollViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;
    /**
     * Holds the fragments in tab order: index 0 is repairNoReceiptFragment and index 1 is
     * repairReceiptFragment, matching the titles added in findViewById.
     */
    private ArrayList<Fragment> mListFragment;

    private RepairNoReceiptFragment repairNoReceiptFragment;
    private RepairReceiptFragment repairReceiptFragment;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_repair_receipt_merge);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_repair_receipt_merger);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_repair_receipt_merger);

        // Title order must match the fragment order below: position 0 is unreceipted, position 1
        // receipted.
        List<String> strings = new ArrayList<String>();
        strings.add("未回执");
        strings.add("已回执");

        mIndicator.setTabItemTitles(strings);
        mIndicator.setQuadrangle(false);

        mListFragment = new ArrayList<Fragment>();

        repairNoReceiptFragment = new RepairNoReceiptFragment();
        mListFragment.add(repairNoReceiptFragment);
        repairReceiptFragment = new RepairReceiptFragment();
        mListFragment.add(repairReceiptFragment);
    }

    @Override
    protected void setOnClick() {
        // Binds the indicator to the pager at tab 0; the adapter is attached only at the end of
        // this method.
        mIndicator.setViewPager(mViewPager, 0);


        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getItem returns the pre-built instances from mListFragment instead of constructing
        // fragments, and getCount follows that list's size, which is 2 here.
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

        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // On arriving at a tab, the other tab's fragment is checked: selecting 0 calls
                // switchStatus on the receipted fragment if it isOpen, and selecting 1 does the
                // same for the unreceipted one; other positions do nothing.
                switch (position) {
                    case 0:
                        if (repairReceiptFragment.isOpen()) {
                            repairReceiptFragment.switchStatus();
                        }
                        break;
                    case 1:
                        if (repairNoReceiptFragment.isOpen()) {
                            repairNoReceiptFragment.switchStatus();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        mViewPager.setAdapter(mAdapter);


    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("维修回执一览");
        ivLeft.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // The receipted fragment is checked before the unreceipted one, and at most one
        // switchStatus runs per press; the activity finishes only when neither isOpen.
        if (repairReceiptFragment.isOpen()) {
            repairReceiptFragment.switchStatus();
        } else if (repairNoReceiptFragment.isOpen()) {
            repairNoReceiptFragment.switchStatus();
        } else {
            super.onBackPressed();
        }
    }
}
