/*
 * Hosts two tabs in a NoScrollViewPager, a goods search page and a history order page, under a
 * title bar whose right icon opens the cart. The pager adapter and the page-change listener work
 * together around the history fragment's open state. While history is the current page and open,
 * swiping is switched off. When the user moves to the search tab that state is saved in isOpen and
 * cleared, then restored on return. The back key is handed to the history page's switchStatus
 * while that page is open, and only leaves the screen otherwise.
 */
package com.tortenia.ibosshj.activity.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.photo.util.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订货模块商品订单主界面
 */
public class OrderFragmentActivity extends IBossBaseFragementActivity {

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvCenter;

    private ViewPagerIndicator mIndicator;
    /**
     * Index 0 is the search page and index 1 the history page, matching the order of the indicator
     * titles.
     */
    private ArrayList<Fragment> mListFragment;

    public NoScrollViewPager mViewPager;


    /**
     * Kept so the page listener and back key can read and set its open state.
     */
    private HistoryOrderSearchFragment historySearchFragment;

    /**
     * History page's open state saved when the user switches to the search tab, read back when tab
     * 1 is selected again.
     */
    private boolean isOpen = false;
    private FragmentPagerAdapter mAdapter;


    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_order_fragment);
    }

    @Override
    protected void findViewById() {
        ivLeft = (ImageView) this.findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);

        ivRight = (ImageView) this.findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.gocart);

        tvCenter = (TextView) this.findViewById(R.id.tv_center);
        tvCenter.setVisibility(View.VISIBLE);

        tvCenter.setText("手机开单");

        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_nav);

        List<String> mTitles = new ArrayList<String>();

        mTitles.add("商品查询");
        mTitles.add("历史订单");
        mIndicator.setTabItemTitles(mTitles);

        mListFragment = new ArrayList<Fragment>();

        OrderSearchFragment orderSearchFragment = new OrderSearchFragment();

        mListFragment.add(orderSearchFragment);

        historySearchFragment = new HistoryOrderSearchFragment();

        mListFragment.add(historySearchFragment);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mListFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mListFragment.get(position);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position,
                                       Object object) {
                // The list holds only these two fragment types, so anything else is the history
                // page and the cast holds. The search page re-enables swiping; the history page
                // turns it off only while its isOpen field is true, and it stays off until the
                // search page becomes primary again.
                if (object instanceof OrderSearchFragment) {

                    mViewPager.setNoScroll(false);
                } else {
                    HistoryOrderSearchFragment fragmentMine = (HistoryOrderSearchFragment) object;
                    if (fragmentMine.isOpen) {
                        mViewPager.setNoScroll(true);
                    }
                }

                super.setPrimaryItem(container, position, object);
            }
        };

        // 设置ViewPager最大缓存的页面个数
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setAdapter(mAdapter);

        // Starts on tab 0, the search page.
        mIndicator.setViewPager(mViewPager, 0);

        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Example: history open, user picks tab 0, so isOpen becomes true and
                        // history is set closed; picking tab 1 later reopens it.
                        if (historySearchFragment.isOpen()) {
                            isOpen = true;
                            historySearchFragment.setOpen(false);
                        } else {
                            isOpen = false;
                        }

                        break;
                    case 1:
                        // Restores the state saved when tab 0 was selected; if history was closed
                        // then, it stays closed.
                        if (isOpen) {
                            historySearchFragment.setOpen(true);
                        } else {
                            historySearchFragment.setOpen(false);
                        }

                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void setOnClick() {
        ivLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderFragmentActivity.this.finish();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right title icon opens the cart screen on top of this one.
                Intent intent = new Intent();
                intent.setClass(OrderFragmentActivity.this, CartActivity.class);

                OrderFragmentActivity.this.startActivity(intent);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // While the history page is open, back changes its status instead of finishing the
        // activity.
        if (historySearchFragment.isOpen()) {
            historySearchFragment.switchStatus();
        } else {
            super.onBackPressed();
        }

    }
}
