/*
 * Feeds an existing PDF file to the Android print framework. The framework calls onLayout first,
 * which reports a document named after the file's last path segment without counting pages. It
 * then calls onWrite, which streams the file's bytes unchanged into the destination the print
 * system supplies. The path given at construction is the only state and is read again on each
 * write, so the file must still exist when printing starts.
 */
package com.lz.localgameqslx.activity.LianXi.Print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地PDF 打印适配器
 */
public class MoPrintPdfAdapter extends PrintDocumentAdapter {



    /**
     * Path of the PDF to print; read by both onWrite and getJobName.
     */
    private String mFilePath;

    public MoPrintPdfAdapter(String filePath) {
        this.mFilePath = filePath;
    }
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()){
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo printDocumentInfo = new PrintDocumentInfo
                .Builder(getJobName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // true marks the layout as changed, so the framework goes on to request a write.
        callback.onLayoutFinished(printDocumentInfo,true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(mFilePath);
            out = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[1024];
            int byteRead;
            // Copies 1024 bytes at a time until read returns -1 at end of file.
            while ((byteRead = in.read(buf)) > 0){
                out.write(buf,0,byteRead);
            }
            // The whole file is sent whatever pages were requested, so the result reports all
            // pages.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }catch (FileNotFoundException e){
            callback.onWriteFailed(e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    private String getJobName(){
        try {
            // Takes the text after the last separator, e.g. /sdcard/a/b.pdf gives b.pdf; any
            // exception falls back to the current time in milliseconds.
            String[] names = mFilePath.split(File.separator);
            return names[names.length-1];
        }catch (Exception e){
            e.printStackTrace();
            return String.valueOf(System.currentTimeMillis());
        }

    }
}
