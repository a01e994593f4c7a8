package com.lz.localgameqslx.utils.QRCodeUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A width x height QR code of content, or the code's own size when it needs more pixels. Dark
     * modules take colorBlack, or, when blackBitmap is given, the colour of that bitmap (scaled to
     * the code) at the same spot; light modules take colorWhite. A logo, when given, is drawn in
     * the centre at logoPercent of the width (0.2 when the percent is not in (0, 1]).
     * Returns null for empty content or when encoding fails.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            ErrorCorrectionLevel errorCorrectionLevel,
                                            int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, float logoPercent,
                                            Bitmap blackBitmap) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Asked smaller than the code, the writer gives a larger matrix: the bitmap keeps all of it
        // (the caller's view scales it down); scaling it to the asked size would drop modules.
        width = bitMatrix.getWidth();
        height = bitMatrix.getHeight();
        if (blackBitmap != null) {
            blackBitmap = Bitmap.createScaledBitmap(blackBitmap, width, height, false);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = blackBitmap != null ? blackBitmap.getPixel(x, y) : colorBlack;
                } else {
                    pixels[y * width + x] = colorWhite;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoBitmap != null) {
            if (logoPercent <= 0 || logoPercent > 1) {
                logoPercent = 0.2f;
            }
            int logoWidth = (int) (width * logoPercent);
            int logoHeight = (int) (height * logoPercent);
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logoBitmap, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
