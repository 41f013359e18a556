/*
 * Sends the tapped goods type to JianLouTaiActivity as the int extra "goods_type", the same key
 * that ShaiBaoTaiFragment uses.
 */
package com.norvidor.treasureonline.main.jlt;

import android.content.Intent;

import com.norvidor.treasureonline.fragment.CategoryGridFragment;

/**
 * 捡漏台：宝贝类型宫格，点一格打开该类型的捡漏台列表。
 */
public class JianLouTaiFragment extends CategoryGridFragment {

    @Override
    protected Intent openType(int type) {
        Intent intent = new Intent(getActivity(), JianLouTaiActivity.class);
        intent.putExtra("goods_type", type);
        return intent;
    }
}
