/*
 * Shows one worked example: a numbered title, the problem and its solution, with the latter two
 * rendered through MathView. The layout is inflated once in the constructor. setData fills it from
 * a LitiBean, which pairs the problem text with its solution text.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.view.FitSizeFrameLayout;
import com.lz.localgameqslx.view.MathView;

public class LianXiRuleLitiView extends FitSizeFrameLayout {
    public LianXiRuleLitiView(Context context) {
        this(context, null);
    }

    public LianXiRuleLitiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LianXiRuleLitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layout = inflate(context, R.layout.view_lianxi_rule_liti, null);
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setData(int num, LitiBean litiBean) {
        TextView tv_timu_title = findViewById(R.id.tv_timu_title);
        MathView mv_timu = findViewById(R.id.mv_timu);
        MathView mv_jiefa = findViewById(R.id.mv_jiefa);
        // num is shown as given, so setData(2, bean) produces the title 例题2：.
        tv_timu_title.setText("例题" + num + "：");
        mv_timu.setText(litiBean.getTimu());

        // Only the solution view gets an explicit width: the full screen width minus 60 converted
        // by getFitScreenSizeDp2Px, assigned before its text is set.
        mv_jiefa.setContainerWidth(ScreenUtils.getScreenWidth(getContext())-ScreenUtils.getFitScreenSizeDp2Px(getContext(),60));
        mv_jiefa.setText(litiBean.getJiefa());
    }

    /**
     * Mutable holder whose fields setData reads when it is called, so later changes are not shown
     * until setData runs again.
     */
    public static class LitiBean {
        private String timu;
        private String jiefa;

        public LitiBean(String timu, String jiefa) {
            this.timu = timu;
            this.jiefa = jiefa;
        }

        public String getTimu() {
            return timu;
        }

        public void setTimu(String timu) {
            this.timu = timu;
        }

        public String getJiefa() {
            return jiefa;
        }

        public void setJiefa(String jiefa) {
            this.jiefa = jiefa;
        }
    }


}
