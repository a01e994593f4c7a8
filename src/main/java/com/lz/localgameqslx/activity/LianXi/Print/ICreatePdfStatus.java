/*
 * Callback pair reporting whether a PDF was produced, passing its path on success.
 */
package com.lz.localgameqslx.activity.LianXi.Print;

public interface ICreatePdfStatus {
    public void onCreateSuccess(String filePath);
    public void onCreateFailed();
}
