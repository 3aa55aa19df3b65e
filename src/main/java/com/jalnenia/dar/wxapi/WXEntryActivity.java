/*
 * Empty activity whose behaviour comes entirely from WXCallbackActivity.
 */
package com.jalnenia.dar.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity 
{
}
