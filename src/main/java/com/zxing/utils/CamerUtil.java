/*
 * Answers camera capability questions: flash comes from the package manager feature flag, and
 * front camera support is inferred from the camera count on Gingerbread or later.
 */
package com.zxing.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

/** Camera相关的工具类*/
public class CamerUtil {
	
	
	/** 设备有闪光灯*/ 
	public static boolean hasFlash(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
	}
	
	
	public static boolean isSupportFrontCamera(){
		boolean front = false;
		if(hasGingerbread()){
			int mNumberOfCameras =  Camera.getNumberOfCameras();
			// Only a count of exactly two means true, so one or three cameras give false.
			if(mNumberOfCameras==2){
				front = true;
			}
		}
		
		return front;
	}
	
	public static boolean hasGingerbread() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
}
