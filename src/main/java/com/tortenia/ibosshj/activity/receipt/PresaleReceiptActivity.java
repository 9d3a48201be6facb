/*
 * Shows the presale receipt screen as two list fragments in a NoScrollViewPager, with a
 * ViewPagerIndicator on top: one page for receipts still pending and one for receipts already
 * made. findViewById builds the tab titles and the fragment list. setOnClick then wires the
 * indicator, the back arrow and a FragmentPagerAdapter over that list, so it depends on
 * findViewById having run first. The page-change listener and onBackPressed both ask a fragment
 * isOpen() and call switchStatus() to close it, so an open state is reset when its page is left or
 * when back is pressed.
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

public class PresaleReceiptActivity extends IBossBaseFragementActivity{
    public NoScrollViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    /**
     * Index 0 holds the pending fragment and index 1 the receipted one, matching the order of the
     * indicator titles; the adapter serves pages straight from this list.
     */
    private ArrayList<Fragment> mListFragment;
    private FragmentPagerAdapter mAdapter;

    /**
     * Both fragments are also kept in fields so the page listener and onBackPressed can query and
     * close them directly.
     */
    private PresaleRegisterReceiptListFragment presaleRegisterReceiptListFragment;
    private PresaleNoReceiptListFragment presaleNoReceiptListFragment;

    private TextView tvCenter;
    private ImageView ivLeft;

    @Override
    protected void initContentView() {
        setContentView(R.layout.acitivity_deliveryreceiptmerge);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_merger);
        // Titles are added in the same order as the fragments below, so tab i labels page i.
        List<String> titles = new ArrayList<String>();
        titles.add("未回执");
        titles.add("已回执");
        mIndicator.setTabItemTitles(titles);
        mIndicator.setQuadrangle(false);
        mListFragment = new ArrayList<Fragment>();
        presaleNoReceiptListFragment = new PresaleNoReceiptListFragment();
        mListFragment.add(presaleNoReceiptListFragment);
        presaleRegisterReceiptListFragment = new PresaleRegisterReceiptListFragment();
        mListFragment.add(presaleRegisterReceiptListFragment);
    }

    @Override
    protected void setOnClick() {
        // Binds the indicator to the pager with tab 0 selected first.
        mIndicator.setViewPager(mViewPager, 0);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getCount and getItem read mListFragment, so getItem hands back the same fragment
        // instances created in findViewById.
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
                // Selecting page 0 closes the page-1 fragment if it is open, and selecting page 1
                // closes the page-0 fragment, so the page just left is reset.
                switch (position) {
                    case 0:
                        if (presaleRegisterReceiptListFragment.isOpen()) {
                            presaleRegisterReceiptListFragment.switchStatus();
                        }
                        break;
                    case 1:
                        if (presaleNoReceiptListFragment.isOpen()) {
                            presaleNoReceiptListFragment.switchStatus();
                        }
                        break;
                    default:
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
        tvCenter.setText("售前回执一览");
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The receipted fragment is checked first, and each press closes at most one fragment; the
        // activity only goes back once neither is open.
        if (presaleRegisterReceiptListFragment.isOpen()) {
            presaleRegisterReceiptListFragment.switchStatus();
        } else if (presaleNoReceiptListFragment.isOpen()) {
            presaleNoReceiptListFragment.switchStatus();
        } else {
            super.onBackPressed();
        }
    }
}
