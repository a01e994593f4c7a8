/*
 * Collects free-text feedback, shows a live character count, and posts the trimmed text to the
 * feedback service. Tapping upload hides the keyboard, rejects blank input, then starts the
 * request; a flag blocks a second submission until the server answers or the request fails. The
 * server's msg is decoded and shown as a toast whatever the status, and the screen closes only
 * when status is 0. finish is overridden so the keyboard is also dismissed whenever the screen
 * closes, including after a successful upload.
 */
package com.lz.localgameqslx.activity.Mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.JsonUtil;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {

    /**
     * mTextLength shows the current character count; mTextUpload is the submit button.
     */
    private TextView mTextUpload,mTextLength;
    private EditText mEditText;
    /**
     * Guards against overlapping uploads; reset in both callbacks.
     */
    private boolean mBooleanIsUpload;

    /**
     * Created lazily on first use by either onPageViewClick or finish.
     */
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mTextUpload = findViewById(R.id.tv_upload);
        mTextUpload.setOnClickListener(mClickListener);
        mTextLength = findViewById(R.id.tv_text_length);
        mTextLength.setText("0");
        mEditText = findViewById(R.id.et_fankui);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if(TextUtils.isEmpty(text)){
                    mTextLength.setText("0");
                }else {
                    // Counts the UTF-16 chars of the untrimmed text, so spaces and newlines count
                    // too, e.g. "a b" shows 3.
                    mTextLength.setText(""+text.length());
                }
            }
        });

    }

    @Override
    protected void onPageViewClick(View v) {
        if(mAntiShake.check(v)){ return;}
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }else if(id == R.id.tv_upload){
            if(mEditText == null){return;}
            if(mInputManager == null){
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            // Trimming means text made only of spaces counts as empty and is rejected.
            String value = mEditText.getText().toString().trim();
            if(TextUtils.isEmpty(value)){
                ToastUtils.showShortToast("意见和建议不能为空");
                return;
            }
            startUploadSugestion(value);

        }
    }

    @Override
    public void finish() {
        super.finish();
        if(mInputManager == null){
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Needs mEditText, which initView sets during onCreate.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void startUploadSugestion(String value){
        // Repeats the blank check from onPageViewClick, so blank values are refused here too.
        if(TextUtils.isEmpty(value)){
            ToastUtils.showShortToast("意见和建议不能为空");
            return;
        }
        if(mBooleanIsUpload){ return;}
        mBooleanIsUpload = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "addFeedback");
        // The content is URL-encoded with the platform default charset before being sent as a form
        // field.
        map.put("content", URLEncoder.encode(value));
        HttpUtil.getInstance().postFormRequest(this, "https://app.service.example//miniapp/com/feedback.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                mBooleanIsUpload = false;
                // A response that is not JSON throws here after the flag has been reset, so the
                // user can try again.
                JSONObject jsonObject = new JSONObject(data);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShortToast(URLDecoder.decode(msg));
                }
                // Any status other than 0, including the -1 passed as the fallback, leaves the
                // screen open.
                if(status ==0){
                    finish();
                }

            }


            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsUpload = false;

            }
        });
    }
}
