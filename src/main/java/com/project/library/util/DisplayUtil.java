/*
 * Converts dp values to whole pixels with the display density of AppContext's main context.
 */
package com.project.library.util;

import com.project.library.app.AppContext;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dpValue) {
        float scale = AppContext.mMainContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10.3 dp
        // gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }
}
