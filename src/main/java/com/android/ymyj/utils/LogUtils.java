/*
 * Writes error and info logs only while the static flag is true; it starts false, so both calls do
 * nothing until it is set.
 */
package com.android.ymyj.utils;

import android.util.Log;

public class LogUtils {
     public static boolean flag = false;
     public static void Loge(String tag, String msg) {
      if (flag)
       Log.e(tag, msg);
     }
     public static void Logi(String tag, String msg) {
      if (flag)
       Log.i(tag, msg);
     }
}
