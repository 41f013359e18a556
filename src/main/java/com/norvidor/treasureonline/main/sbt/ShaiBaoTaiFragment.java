/*
 * Sends the tapped goods type to ShaiBaoTaiActivity as the int extra "goods_type", the same key
 * that JianLouTaiFragment uses.
 */
package com.norvidor.treasureonline.main.sbt;

import android.content.Intent;

import com.norvidor.treasureonline.fragment.CategoryGridFragment;

/**
 * 晒宝台：宝贝类型宫格，点一格打开该类型的晒宝台列表。
 */
public class ShaiBaoTaiFragment extends CategoryGridFragment {

    @Override
    protected Intent openType(int type) {
        Intent intent = new Intent(getActivity(), ShaiBaoTaiActivity.class);
        intent.putExtra("goods_type", type);
        return intent;
    }
}
