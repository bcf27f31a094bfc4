/*
 * Stand-in for the base library's wheel adapter: one text row an item, in the wheel's style.
 */
package com.jd.yocial.baselib.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.yocial.baselib.widget.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        WheelView<?> wheel = (WheelView<?>) parent;
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean selected = position == wheel.getCurrentPosition();
        textView.setText(String.valueOf(getItem(position)));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 16, 0, 16);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        textView.setTextColor(selected ? style.selectedTextColor : style.textColor);
        textView.setTypeface(null, selected && style.selectedTextBold ? Typeface.BOLD : Typeface.NORMAL);
        textView.setAlpha(selected ? 1f : style.textAlpha);
        return textView;
    }
}
