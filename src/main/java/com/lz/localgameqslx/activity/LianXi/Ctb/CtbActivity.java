/*
 * Shows a per-grade summary of stored wrong-question types, one row per type with its count, read
 * from DbService for the grade chosen by three tabs. The tab handler selectNj records the grade in
 * grade_type and calls queryList. queryList refills mListData in place, and because that list is
 * the same instance handed to CtbAdapter, the adapter sees every refresh. Tapping a row reads the
 * detail questions for that row's type and opens LianXiActivity with them. onResume reruns the
 * query for the current grade, so the counts are read again whenever the screen comes back to the
 * front.
 */
package com.lz.localgameqslx.activity.LianXi.Ctb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.LianXi.LianXiActivity;
import com.lz.localgameqslx.bean.CtSumBean;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CtbActivity extends BaseActivity{
    /**
     * Tab currently highlighted; it is null until the first selection, which lets selectNj skip
     * resetting a previous tab.
     */
    private TextView btn_tab_cur;
    private TextView btn_tab_dnj;
    private TextView btn_tab_znj;
    private TextView btn_tab_gnj;
    private FrameLayout fl_list;
    private LinearLayout ll_empty;
    private RecyclerView recyclerview;

    /**
     * Shared with mAdapter by reference, so it must be cleared and refilled, never reassigned, or
     * the adapter keeps showing the old list.
     */
    private List<CtSumBean> mListData = new ArrayList<CtSumBean>();
    private CtbAdapter mAdapter;
    private int grade_type;//0低年级 1 中年级 2 高年级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctb);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_tab_dnj = findViewById(R.id.btn_tab_dnj);
        btn_tab_znj = findViewById(R.id.btn_tab_znj);
        btn_tab_gnj = findViewById(R.id.btn_tab_gnj);
        btn_tab_dnj.setOnClickListener(mClickListener);
        btn_tab_znj.setOnClickListener(mClickListener);
        btn_tab_gnj.setOnClickListener(mClickListener);

        fl_list = findViewById(R.id.fl_list);
        ll_empty = findViewById(R.id.ll_empty);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CtbAdapter(this, R.layout.item_ctb, mListData);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mListData directly, which matches the adapter's rows because
                // both use the same list.
                String mtype = mListData.get(position).getMtype();

                DbService dbService = DbService.getInstance(CtbActivity.this);
                // The detail query is keyed by mtype alone; grade_type is only forwarded as an
                // extra.
                List<TimuBean> alllist = dbService.queryCtMxList(mtype);

                Intent intent = new Intent(CtbActivity.this, LianXiActivity.class);
                intent.putExtra("gradeType", grade_type);
                intent.putExtra("mtype", mtype);
                Bundle args = new Bundle();
                // The cast requires queryCtMxList to return a List implementation that is
                // Serializable, such as ArrayList, or it throws ClassCastException.
                args.putSerializable("ctTimuBeans", (Serializable) alllist);
                intent.putExtras(args);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        // Fires the low-grade tab's click so that grade 0 is selected and listed through the same
        // path as a user tap, before onResume queries again.
        btn_tab_dnj.performClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes false so that returning to this screen refreshes the counts without jumping back
        // to the top.
        queryList(false);
    }

    private void selectNj(TextView tv, int gradetype) {
        // Tapping the tab that is already selected does nothing, which avoids a repeated database
        // read and scroll reset.
        if (btn_tab_cur == tv)
            return;
        if (btn_tab_cur != null) {
            btn_tab_cur.setBackgroundColor(Color.TRANSPARENT);
            btn_tab_cur.setTextColor(Color.parseColor("#9a9a9a"));
        }
        tv.setBackgroundColor(Color.parseColor("#9296ff"));
        tv.setTextColor(Color.parseColor("#ffffff"));
        btn_tab_cur = tv;
        grade_type = gradetype;
        queryList(true);
    }

    private void queryList(boolean needScrollTop) {
        DbService dbService = DbService.getInstance(CtbActivity.this);
        List<CtSumBean> list = dbService.queryCtSumList(grade_type);
        mListData.clear();
        mListData.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (needScrollTop)
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    recyclerview.scrollToPosition(0);
                }
            });

        // An empty result hides the list container and shows the empty-state layout, and any rows
        // swap them back.
        if (list.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            fl_list.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            fl_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_tab_dnj:
                selectNj(btn_tab_dnj, 0);
                break;
            case R.id.btn_tab_znj:
                selectNj(btn_tab_znj, 1);
                break;
            case R.id.btn_tab_gnj:
                selectNj(btn_tab_gnj, 2);
                break;
        }
    }
}
