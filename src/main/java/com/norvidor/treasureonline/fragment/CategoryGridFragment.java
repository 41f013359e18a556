/*
 * Builds a grid of goods types from MyConfig.GOODSTYPE, leaving out index 0 and giving each type
 * its own icon, and turns a tap into the Intent that the subclass's openType returns. Subclasses
 * decide only where a type leads; the grid, the icons and the numbering are shared.
 */
package com.norvidor.treasureonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norvidor.treasureonline.config.MyConfig;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝类型宫格（在线鉴宝、晒宝台、捡漏台三个页签共用），点一格打开该类型的页面。
 */
public abstract class CategoryGridFragment extends Fragment {
    /** 第 n 个图标对应 MyConfig.GOODSTYPE[n + 1] */
    private static final int[] ICONS = {R.drawable.gpf, R.drawable.gpg, R.drawable.gph,
            R.drawable.gpi, R.drawable.gpj, R.drawable.gpk, R.drawable.gpl, R.drawable.gpm,
            R.drawable.gpn, R.drawable.gpo, R.drawable.gpq, R.drawable.gpr};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gv_listtable, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        List<Map<String, Object>> items = new ArrayList<>();
        // Starts at 1, so GOODSTYPE[0] never gets a cell, and ICONS needs at least
        // GOODSTYPE.length - 1 entries or ICONS[type - 1] throws; with the twelve icons here, a
        // 13-entry GOODSTYPE fills cells for types 1..12.
        for (int type = 1; type < MyConfig.GOODSTYPE.length; type++) {
            Map<String, Object> item = new HashMap<>();
            item.put("ItemImage", ICONS[type - 1]);
            item.put("ItemText", MyConfig.GOODSTYPE[type]);
            items.add(item);
        }
        // SimpleAdapter pairs the two arrays by position: ItemImage goes to R.id.ItemImage and
        // ItemText to R.id.ItemText.
        gridView.setAdapter(new SimpleAdapter(getActivity(), items, R.layout.item_gridview,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText}));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 第 position 格是类型 position + 1
                startActivity(openType(position + 1));
            }
        });
        return view;
    }

    /** 打开类型 type（1..12）的页面的 Intent */
    protected abstract Intent openType(int type);
}
