/*
 * Lets the user pick a birthday on three NumberPickers for year, month and day, seeded from the
 * "date" extra when it parses as a plausible y-m-d, otherwise from today. The day picker's maximum
 * follows the chosen year and month through updateDayRange, called at setup and on each year or
 * month change.
 */
package com.norvidor.treasureonline.wheelviewutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.taldazo.treasureonline.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择：从 extras 的 "date"（y-m-d）取初值，选好年月日后以
 * resultCode = R.layout.activity_datepicker_dialog 返回 "date"（yyyy-MM-dd）。
 * 返回键取消，不回传日期。
 */
public class DialogActivity extends Activity {
    private NumberPicker yearNP, monthNP, dayNP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择生日");
        setContentView(R.layout.activity_datepicker_dialog);
        yearNP = (NumberPicker) findViewById(R.id.year);
        monthNP = (NumberPicker) findViewById(R.id.month);
        dayNP = (NumberPicker) findViewById(R.id.day);

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar months start at 0, the picker uses 1 to 12.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        Bundle extras = getIntent().getExtras();
        String date = extras == null ? null : extras.getString("date");
        if (date != null) {
            String[] parts = date.trim().split("-");
            if (parts.length == 3) {
                try {
                    int y = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    int d = Integer.parseInt(parts[2].trim());
                    // Values outside these bounds keep today's date; the day check allows 31 for
                    // any month.
                    if (y >= 1900 && y <= year && m >= 1 && m <= 12 && d >= 1 && d <= 31) {
                        year = y;
                        month = m;
                        day = d;
                    }
                } catch (NumberFormatException e) {
                    // 不是 y-m-d，用今天
                }
            }
        }

        yearNP.setMinValue(1900);
        // The top year is the current one, so no future birth year can be picked.
        yearNP.setMaxValue(today.get(Calendar.YEAR));
        yearNP.setValue(year);
        monthNP.setMinValue(1);
        monthNP.setMaxValue(12);
        monthNP.setValue(month);
        dayNP.setMinValue(1);
        // The year and month must be set before this, or the day maximum would come from their
        // defaults, not from the seeded date.
        updateDayRange();
        dayNP.setValue(day);

        // 年或月变了，日的上限随之变（如 2 月 28/29 天）
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearNP.setOnValueChangedListener(changeListener);
        monthNP.setOnValueChangedListener(changeListener);

        findViewById(R.id.datepicker_bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Locale.US keeps ASCII digits; month and day are zero-padded, as in 1990-03-07.
                intent.putExtra("date", String.format(Locale.US, "%d-%02d-%02d",
                        yearNP.getValue(), monthNP.getValue(), dayNP.getValue()));
                setResult(R.layout.activity_datepicker_dialog, intent);
                finish();
            }
        });
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops today's fields so the maximum is computed for day 1 of the chosen month:
        // February 2000 gives 29, February 1900 gives 28.
        c.set(yearNP.getValue(), monthNP.getValue() - 1, 1);
        dayNP.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
