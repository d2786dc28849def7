/*
 * Turns a string into a QR code Bitmap with ZXing. The short overload fills in the defaults and
 * delegates to the full one. The full one builds encoding hints from its optional arguments and
 * encodes a BitMatrix at the requested pixel size. It copies each matrix cell into a row-major
 * ARGB pixel array and wraps that array in a Bitmap. It returns null for empty content, a
 * non-positive width or height, or a WriterException from ZXing.
 */
package com.alritra.gamecenter.android.third;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成工具类
 *
 */
public class QRCodeUtil {

    /**
     * <p>
     * 创建一个二维码Bitmap,二维码的内容(UTF-8) <br>
     * 编码默认:"UTF-8",边框默认:"1",二维码等级默认:"H" 二维码颜色默认:0xFF000000 背景颜色默认:0xFFFFFFFF
     * </p>
     *
     * @param content
     *            要写入二维码的字符串,不能为空
     * @param widthPix
     *            生成的二维码的宽,不能小于0
     * @param heightPix
     *            生成的二维码的高,不能小于0
     * @return 返回一个二维码Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix,
                                            int heightPix) {
        // Level H is the highest QR error-correction level and tolerates roughly 30% damage to the
        // code.
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H, "1",
                Color.BLACK, Color.WHITE);
    }

    /**
     * <p>
     * 创建一个二维码Bitmap
     * </p>
     *
     * @param content
     *            要写入二维码的字符串
     * @param widthPix
     *            生成的二维码的宽
     * @param heightPix
     *            生成的二维码的高
     * @param character_set
     *            二维码的编码
     * @param errorCorrectionLevel
     *            二维码的纠错级别
     * @param margin
     *            二维码的边框
     * @param color_black
     *            二维码的颜色
     * @param color_white
     *            二维码的背景颜色
     * @return 返回一个二维码Bitmap
     */

    public static Bitmap createQRCodeBitmap(String content, int widthPix,
                                             int heightPix, String character_set,
                                             ErrorCorrectionLevel errorCorrectionLevel, String margin,
                                             int color_black, int color_white) {

        // 字符串为空?
        if (TextUtils.isEmpty(content)) {
            // Callers must handle null; for example, the QR activity passes the result straight to
            // an ImageView.
            return null;
        }

        // 二维码的宽或高小于0?
        if (widthPix <= 0 || heightPix <= 0) {
            // Zero is refused too: Bitmap.createBitmap rejects non-positive sizes.
            return null;
        }
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // An empty charset or margin, or a null level, leaves that hint out, so ZXing's own
            // default applies.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (errorCorrectionLevel != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                // A non-numeric margin string makes Integer.valueOf throw NumberFormatException,
                // which the WriterException catch below does not handle, so it reaches the caller.
                hints.put(EncodeHintType.MARGIN, Integer.valueOf(margin));
            }

            // QRCodeWriter scales the modules to fill the requested size, so with the defaults a
            // 200×200 request yields a matrix at least 200×200.
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            /** 2.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPix * heightPix];
            // The loop reads only the requested widthPix×heightPix region of the matrix, row by
            // row.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Index example: with widthPix 200, cell x=5, y=2 lands at 2*200+5 = 405.
                    if (matrix.get(x, y)) {
                        // 该位置用二维码颜色填充
                        pixels[y * widthPix + x] = color_black;

                    } else {
                        // 该位置用背景颜色填充
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }

            /** 3.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            // The stride equals widthPix, which matches the row-major layout of the array filled
            // above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            return bitmap;

        } catch (WriterException e) {
            // The encoding failure is only printed, and execution falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

}
