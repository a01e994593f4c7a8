/*
 * Binds each CtSumBean to an item_ctb row, showing its mtype as a display name through MtypeUtils
 * and its count as text.
 */
package com.lz.localgameqslx.activity.LianXi.Ctb;

import android.content.Context;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.LianXi.MtypeUtils;
import com.lz.localgameqslx.bean.CtSumBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CtbAdapter extends CommonAdapter<CtSumBean> {
    private Context context;
    private List<CtSumBean> mListDatas;

    public CtbAdapter(Context context, int layoutId, List<CtSumBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        mListDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, CtSumBean item, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_cnt = (TextView) holder.getView(R.id.tv_cnt);
        tv_name.setText(MtypeUtils.getMtypeName(item.getMtype()));
        // Concatenating with "" passes a String, because TextView.setText(int) would treat the
        // count as a string resource id.
        tv_cnt.setText("" + item.getCnt());
    }

}
