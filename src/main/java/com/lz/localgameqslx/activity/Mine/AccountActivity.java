/*
 * Shows the signed-in user's avatar, user id and nickname, and opens the account cancellation
 * screen. onCreate fetches the profile once. The nickname and avatar URL arrive URL-encoded, and
 * the nickname also passes through UnicodeUtil.unicodeToString before display, while the user id
 * comes from local preferences rather than from the response. When the cancellation screen reports
 * success, this activity hands the same result back to its own caller and closes, so the flag
 * travels up the chain.
 */
package com.lz.localgameqslx.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.bean.UserInfoBean;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.GlideUtils.GlideUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.fl_zhzx).setOnClickListener(mClickListener);
        getUserData();
    }


    private void getUserData(){
        HashMap<String ,String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.service.example//webservice/account/UserInfo.ashx", map,"", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if(TextUtils.isEmpty(data)){ return;}
                UserInfoBean userInfoBean = mGson.fromJson(data,UserInfoBean.class);
                if(userInfoBean == null){ return;}
                if(userInfoBean.getStatus() == 0){
                    String headUrl = userInfoBean.getHeadurl();
                    String nickName = userInfoBean.getNickname();
                    // If either field is missing nothing is shown at all, not even the locally
                    // stored user id.
                    if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(headUrl)){return;}
                    // The single-argument decode uses the platform default charset.
                    nickName = URLDecoder.decode(nickName);
                    headUrl = URLDecoder.decode(headUrl);
                    String userId = SharedPreferencesUtil.getInstance(AccountActivity.this).getUserid();
                    ImageView ivHead = findViewById(R.id.iv_head);
                    TextView tvUserId = findViewById(R.id.tv_userid);
                    TextView tvNickName = findViewById(R.id.tv_nickname);
                    GlideUtil.loadBitmap(AccountActivity.this,ivHead,headUrl);
                    tvUserId.setText(userId);
                    tvNickName.setText(UnicodeUtil.unicodeToString(nickName));
                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this,data);
                    return;
                }

            }

            // Network failures are ignored, leaving the views as the layout defines them.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        if(mAntiShake.check(v)){
            return;
        }
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
            return;
        }else if(id == R.id.fl_zhzx){
            // Request code 0 is what onActivityResult checks to recognise the cancellation
            // screen's reply.
            startActivityForResult(new Intent(this,ZhuXiaoActivity.class),0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without setting a result returns null data, which is ignored here.
        if(data == null){ return;}
        if(requestCode == 0 && resultCode == RESULT_OK){
            // Only a true zhuxiao_status is forwarded; the parent receives it under the same key
            // with RESULT_OK.
            boolean zhuxiaoStatus = data.getBooleanExtra("zhuxiao_status",false);
            if(zhuxiaoStatus){
                Intent intent = new Intent();
                intent.putExtra("zhuxiao_status",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
