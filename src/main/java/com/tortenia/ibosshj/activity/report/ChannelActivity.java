/*
 * Lets the user pick channels from the list passed in as the "channelList" extra and returns the
 * choice to the caller. ChannelAdapter shows that same list. The confirm button reads each bean's
 * check flag from it and returns result code 101 with the checked beans, the full list and a
 * comma-joined ID string.
 */
package com.tortenia.ibosshj.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.ChannelAdapter;
import com.tortenia.ibosshj.model.ChannelBean;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;

public class ChannelActivity extends IBossBaseActivity {

    private ImageView ivLeft;
    private TextView tvCenter, tvRight;
    private ListView listView;


    /**
     * list holds every channel from the intent; Sendlist is rebuilt on each confirm with only the
     * checked beans.
     */
    private  ArrayList<ChannelBean> list,Sendlist;
    private ChannelAdapter adapter;
    private String id="";
    private int num=0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_channel);
    }

    @Override
    protected void findViewById() {
        this.list=new ArrayList<ChannelBean>();
        this.list=(ArrayList<ChannelBean>)getIntent().getExtras().getSerializable("channelList");

        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        listView = (ListView)findViewById(R.id.listview);
        listView.setDividerHeight(0);
        adapter = new ChannelAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setOnclick() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts fresh: Sendlist, id and num are reset, so a second confirm does
                // not append to the first.
                Sendlist=new ArrayList<ChannelBean>();
                id="";
                num=0;
                // Each checked bean's ID is appended with a leading comma; for example, checked
                // IDs 3 and 7 give ",3,7".
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getCheckBoolean()){
                        Sendlist.add(list.get(i));
                        id=id+","+list.get(i).getChannelID();
                        num++;
                    }
                }
                // With nothing checked, a toast asks for at least one choice and the screen stays
                // open.
                if(num==0){
                    ToastUtil.showShortToast(ChannelActivity.this,"请至少选择一个");
                    return ;
                }
                // Drops the leading comma, so ",3,7" becomes "3,7".
                if(id.length()!=0){
                    id=id.substring(1,id.length());
                }
                // When every channel is checked, id is sent as an empty string, while sendlist
                // still carries all the beans.
                if(Sendlist.size()==list.size()){
                    id="";
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sendlist",Sendlist);
                // The full list goes back as well, carrying each bean's check flag as it stands at
                // confirm time.
                bundle.putSerializable("list", list);
                intent.putExtras(bundle);
                intent.putExtra("id",id);
                setResult(101, intent);
                finish();

            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("请选择");
        ivLeft.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
    }


}
