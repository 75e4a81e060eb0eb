// Stand-in for the QR scanner screen com.google.zxing.activity.CaptureActivity (a camera scanner
// library not served by Maven Central). No camera here: it decodes the picture it is given with
// zxing core and returns the text under "qr_scan_result".
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the camera sees: the file path or content Uri in the extra {@value #EXTRA_IMAGE}, else in
 * the system property {@value #IMAGE_PROPERTY}. A QR code found gives RESULT_OK with its text;
 * none gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_IMAGE = "image";
    public static final String IMAGE_PROPERTY = "solbevio.camera.image";
    public static final String RESULT = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra(EXTRA_IMAGE);
        if (image == null) {
            image = System.getProperty(IMAGE_PROPERTY);
        }
        String text = image == null ? null : decode(load(image));
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap load(String image) {
        if (!image.contains("://")) {
            return BitmapFactory.decodeFile(image);
        }
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(image))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            // zxing's detector misses some codes drawn square-on at a large module size, which a
            // camera would see at another scale; a picture that is only the code is read as such.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new QRCodeReader().decode(image, hints).getText();
            } catch (ReaderException notPure) {
                return null;
            }
        }
    }
}
