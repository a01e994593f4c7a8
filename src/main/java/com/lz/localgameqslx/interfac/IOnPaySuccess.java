/*
 * Callback that CzVipActivity runs at most once after a paid VIP order.
 */
package com.lz.localgameqslx.interfac;

public interface IOnPaySuccess {
    void onSuccess();
}
