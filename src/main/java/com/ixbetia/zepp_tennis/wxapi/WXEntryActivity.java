/*
 * Extends the shared WeChat entry activity without changing it.
 */
package com.ixbetia.zepp_tennis.wxapi;

import com.ixbetia.loginsystem.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
