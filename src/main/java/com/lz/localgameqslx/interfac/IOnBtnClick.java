package com.lz.localgameqslx.interfac;

/**
 * Dialog button callback. params[0] is an Integer: 0 = agree, 1 = refuse.
 */
public interface IOnBtnClick {
    void onClick(Object... params);
}
