/*
 * Builds a QR code bitmap for a string with a 72-pixel logo drawn over its centre: ZXing encodes
 * the content into a bit matrix at a size taken from a dimension resource, then each pixel is
 * filled from either the scaled logo or the matrix. generateBitmap returns null for null content
 * or for content ZXing rejects.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator {

    private String content;

    private Context context;

    public QrCodeGenerator(Context context, String content) {
        this.content = content;
        this.context = context;
    }

    /**
     * 得到二维码的大小
     */
    private int computeQrSize() {
        int popQrImageWidth = ResourceUtils.getDimenResource(context, "ali_de_bd_qr_image_width");
        // getDimenResource yields a resource id; getDimension turns it into pixels, truncated to
        // int.
        int size = (int) context.getResources().getDimension(popQrImageWidth);
        return size;
    }

    /**
     * 支付宝logo处理（缩放到72x72）
     */
    private Bitmap loadLogoBitmap() {
        int logoRes =  ResourceUtils.getDrawableResource(context, "ali_de_icon_alipay_qr");
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
        Matrix matrix = new Matrix();
        // Scales each axis separately, so any logo becomes exactly 72 by 72 pixels and matches the
        // 72-pixel centre box.
        matrix.setScale(72.0F / logo.getWidth(), 72.0F / logo.getHeight());
        return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);
    }

    /**
     * 生成一个二维码的bitmap
     */
    public Bitmap generateBitmap() throws WriterException {
        if (content == null)
            return null;

        Map<EncodeHintType, Object> hints = null;
        hints = new HashMap<EncodeHintType, Object>();
        // 字符集
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Margin 0 stops ZXing from adding a quiet zone, so the bitmap holds only the code; level
        // H above gives the most error correction, which keeps the code readable under the centre
        // overlay.
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix = null;
        try {
            int QR_IMAGE_SIZE = computeQrSize();
            // A WriterException passes to the caller; only an IllegalArgumentException is turned
            // into null.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_IMAGE_SIZE, QR_IMAGE_SIZE, hints);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int w2 = width / 2;
        int h2 = height / 2;

        Rect logoRect = null;
        // Rect.contains includes left and top but not right and bottom, so the box is 72 pixels
        // wide: for width 300, w2 is 150 and x runs from 114 to 185, mapping to logo columns 0 to
        // 71.
        logoRect = new Rect(w2 - 36, h2 - 36, w2 + 36, h2 + 36);

        // logo
        Bitmap logo = null;
        int pixels[] = new int[width * height];
        logo = loadLogoBitmap();

        for (int y = 0; y < height; y++) {
            int offset1 = y * width;
            for (int x = 0; x < width; x++) {
                if (logoRect.contains(x, y)) {
                    pixels[offset1 + x] = logo.getPixel(x - w2 + 36, y - h2 + 36);
                    continue;
                }
                // Dark modules are opaque black; light modules are fully transparent, since their
                // alpha is 0.
                pixels[offset1 + x] = matrix.get(x, y) ? 0xff000000 : 0x00ffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
