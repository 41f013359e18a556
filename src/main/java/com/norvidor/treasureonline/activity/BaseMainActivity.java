/*
 * Reads a raw text resource line by line in onCreate and fills two protected fields for
 * subclasses: province names in file order, and a map from each province to its city names.
 * initProvinceDatas runs inside super.onCreate, so a subclass that calls super.onCreate first sees
 * both fields already filled.
 */
package com.norvidor.treasureonline.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.taldazo.treasureonline.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面基类：载入省份和城市数据，供 MainActivity 的地址选择使用。
 */
public class BaseMainActivity extends FragmentActivity {
    /**
     * 所有省份
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省份, value - 该省的城市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProvinceDatas();
    }

    /**
     * Reads res/raw/province_city.txt: one line per province, "省份:城市1,城市2,…".
     */
    private void initProvinceDatas() {
        List<String> provinces = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.province_city), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int colon = line.indexOf(':');
                // Skips blank lines, lines with no colon and lines that start with one; for
                // example ":a,b" has its colon at index 0 and is dropped.
                if (colon <= 0) {
                    continue;
                }
                String province = line.substring(0, colon).trim();
                provinces.add(province);
                // A repeated province name is added to the list again, but its map entry is
                // replaced by the later line's cities; "X:" maps to a one-element array holding an
                // empty string.
                mCitisDatasMap.put(province, line.substring(colon + 1).trim().split(","));
            }
        } catch (IOException e) {
            // A read error ends the loop but keeps every province parsed before it.
            Log.e("BaseMainActivity", "province data: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If no line was parsed, mProvinceDatas stays null rather than becoming an empty array, so
        // readers must check for null.
        if (!provinces.isEmpty()) {
            mProvinceDatas = provinces.toArray(new String[provinces.size()]);
        }
    }
}
