package com.norvidor.treasureonline.adapter;

/**
 * 首页"更多"区的适配器类型；FragShouYeAdapter 只声明了这个类型的字段，从未创建或调用。
 */
public class MoreAdapter {
}
