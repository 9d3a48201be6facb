/*
 * Shows the approval screen: it inflates its layout, places a WaitApproveFragment in the
 * fl_approve_activity container and shows a title with a return arrow. Both the arrow and the
 * system back key finish the activity with result code 101 and the launching intent. setOnClick
 * and setTitleBar use views assigned in findViewById, so they must run after it.
 */
package com.tortenia.ibosshj.activity.approve;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;

public class ApproveChangeActivity extends IBossBaseFragementActivity{
    private TextView mApproveTitle;
    private ImageView mApproveReturn;
    private Fragment fragment;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_approve_change);
    }

    @Override
    protected void findViewById() {
        mApproveTitle = (TextView) findViewById(R.id.tv_center);
        mApproveReturn = (ImageView) findViewById(R.id.iv_left);
        initData();
    }

    @Override
    protected void setOnClick() {
        mApproveReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Code 101 matches onBackPressed, so the caller sees the same result however the
                // screen is left.
                setResult(101,intent);
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        mApproveTitle.setText("审批");
        mApproveTitle.setVisibility(View.VISIBLE);
        mApproveReturn.setVisibility(View.VISIBLE);
    }



    @Override
    public void onBackPressed() {
        setResult(101,getIntent());
        finish();
    }

    private void initData(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new WaitApproveFragment();
        // replace removes any fragment already in the container, so only one list shows even if
        // this runs again.
        transaction.replace(R.id.fl_approve_activity,fragment);
        transaction.commit();
    }

}
