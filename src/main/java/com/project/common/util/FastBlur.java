/*
 * Blurs a bitmap in two one-dimensional passes. Rows are read from pix into tmp, then columns are
 * read from tmp back into pix, and pix is written into the chosen bitmap. blurLine keeps three
 * running sums per colour channel, so each step costs the same whatever the radius.
 */
package com.project.common.util;

import android.graphics.Bitmap;

/**
 * Stack blur：每个像素取半径 radius 内像素的三角权重平均（权重 radius+1-距离），先横向后纵向，
 * 用滑动和计算，耗时与半径无关。保留原像素的 alpha。
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap true 时直接在传入的（可修改的）bitmap 上模糊，否则在副本上
     * @return 模糊后的 bitmap；radius < 1 时为 null
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // The copy is ARGB_8888 and mutable, so setPixels can write into it.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int y = 0; y < h; y++) {
            blurLine(pix, tmp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, pix, x, w, h, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 模糊一行（或一列）：src 中从 start 起、间隔 step 的 n 个像素写入 dst 的相同位置，边缘像素向外延伸
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
        // The weights 1, 2, …, r+1, …, 2, 1 add up to (r+1)²; for example, r=1 gives 1+2+1=4.
        int div = (r + 1) * (r + 1);
        int[] sum = new int[3], inSum = new int[3], outSum = new int[3];
        int first = src[start];
        for (int c = 0; c < 3; c++) {
            int v = channel(first, c);
            outSum[c] = v * (r + 1);
            // Pixels left of the start are taken as copies of the first one. The left half,
            // including the centre, therefore starts at (r+1)·v, and the weighted sum at
            // v·(1+…+(r+1)).
            sum[c] = v * (r + 1) * (r + 2) / 2;
        }
        for (int i = 1; i <= r; i++) {
            // Pixels past the right end repeat the last one. For r=1 and a constant v, sum goes
            // from 3v to 4v here, and 4v/4 gives back v.
            int p = src[start + Math.min(i, n - 1) * step];
            for (int c = 0; c < 3; c++) {
                int v = channel(p, c);
                inSum[c] += v;
                sum[c] += v * (r + 1 - i);
            }
        }
        for (int x = 0; x < n; x++) {
            int index = start + x * step;
            // Only RGB is blurred; alpha is copied from the source pixel.
            dst[index] = (src[index] & 0xff000000) | ((sum[0] / div) << 16) | ((sum[1] / div) << 8) | (sum[2] / div);
            int pIn = src[start + Math.min(x + r + 1, n - 1) * step];
            int pNext = src[start + Math.min(x + 1, n - 1) * step];
            int pOut = src[start + Math.max(x - r, 0) * step];
            for (int c = 0; c < 3; c++) {
                inSum[c] += channel(pIn, c);
                // When the window slides right, the incoming pixels each gain one unit of weight
                // and the left half each loses one. pNext then moves from the incoming half to the
                // outgoing half, and pOut leaves the window.
                sum[c] += inSum[c] - outSum[c];
                int next = channel(pNext, c);
                outSum[c] += next - channel(pOut, c);
                inSum[c] -= next;
            }
        }
    }

    private static int channel(int pixel, int c) {
        // c = 0, 1 and 2 select red, green and blue by shifting 16, 8 and 0 bits.
        return (pixel >> (16 - 8 * c)) & 0xff;
    }
}
