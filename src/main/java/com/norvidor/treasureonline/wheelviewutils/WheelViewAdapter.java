package com.norvidor.treasureonline.wheelviewutils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies one View per index, like a list adapter: cachedView is an earlier view that may be
 * reused, and registered observers are told when the data changes.
 */
public interface WheelViewAdapter {
        /**
         * 获取列数量
         *
         * @return
         */
        public int getItemsCount();

        /**
         * 获取列值
         *
         * @param index
         * @param cachedView
         * @param parent
         * @return
         */
        public View getItem(int index, View cachedView, ViewGroup parent);

        /**
         * 获取空值
         *
         * @param cachedView
         * @param parent
         * @return
         */
        public View getEmptyItem(View cachedView, ViewGroup parent);

        /**
         * 注册数据集改变监听器
         *
         * @param observer
         */
        public void registerDataSetObserver(DataSetObserver observer);

        /**
         * 卸载数据集改变事件监听器
         *
         * @param observer
         */
        public void unregisterDataSetObserver(DataSetObserver observer);
}
