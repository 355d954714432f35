/*
 * Stand-in for the calendar view com.coolerfall.widget.lunar.LunarView, which no registry serves:
 * the current month as a grid of days; a tap on a day reports its date.
 */
package com.coolerfall.widget.lunar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Calendar;

public class LunarView extends GridLayout {

    public interface OnDatePickListener {
        /**
         * @param month 1 to 12
         */
        void onDatePick(int year, int month, int day);
    }

    private OnDatePickListener listener;

    public LunarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before the first day, so each column is one weekday (Sunday first).
        for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            addView(new View(context), cell());
        }
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            final int picked = day;
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(day));
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDatePick(year, month, picked);
                    }
                }
            });
            addView(cell, cell());
        }
    }

    private static LayoutParams cell() {
        LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
        // No size of its own: the weights alone share the grid, so every cell stays inside it.
        params.width = 0;
        params.height = 0;
        return params;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }
}
