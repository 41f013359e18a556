/*
 * Sends the tapped goods type to ChoseNorviDorActivity as the int extra "type", not "goods_type"
 * like the other two grids, so the receiving screen must read that key.
 */
package com.norvidor.treasureonline.main.zxjb;

import android.content.Intent;

import com.norvidor.treasureonline.fragment.CategoryGridFragment;
import com.norvidor.treasureonline.main.wo.ChoseNorviDorActivity;

/**
 * 在线鉴宝：宝贝类型宫格，点一格打开该类型的鉴宝界面。
 */
public class ZaiXianNorviDorFragment extends CategoryGridFragment {

    @Override
    protected Intent openType(int type) {
        Intent intent = new Intent(getActivity(), ChoseNorviDorActivity.class);
        intent.putExtra("type", type);
        return intent;
    }
}
