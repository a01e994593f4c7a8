/*
 * No-argument callback that signals an operation finished successfully.
 */
package com.lz.localgameqslx.interfac;

public interface IOnSuccess {
    void success();
}
