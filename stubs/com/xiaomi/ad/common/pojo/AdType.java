// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here): the kinds of ad.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL, AD_REWARDED_VIDEO
}
