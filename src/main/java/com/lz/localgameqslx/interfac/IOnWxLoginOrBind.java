/*
 * Callback that receives the account reply of a WeChat login or binding.
 */
package com.lz.localgameqslx.interfac;

import com.lz.localgameqslx.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean userAccountBean);
}
