package com.taldazo.treasureonline;

/**
 * 安卓构建参数设置
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
