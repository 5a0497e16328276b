/*
 * Supplies a fixed array of strings as the rows of a WheelView picker, inflating sport_picker_row
 * for each row and styling its text view as black text at the picker_small_text_size resource
 * size.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotec.bnp.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class SportPickerWheelAdapter extends AbstractWheelTextAdapter {
    private String[] pickerArr;
    private WheelView picker;

    public SportPickerWheelAdapter(Context context, String[] arr, WheelView _picker) {
        super(context, R.layout.sport_picker_row, NO_RESOURCE);

        pickerArr = arr;
        // A null array becomes empty, so the wheel shows zero rows instead of failing on length.
        if(pickerArr == null){
            pickerArr = new String[0];
        }

        picker = _picker;
    }

    @Override
    public int getItemsCount() {
        return pickerArr.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView txtView = (TextView) view.findViewById(R.id.pickerRowTextView);
        txtView.setTextColor(Color.BLACK);
        // setTextSize with one argument reads the integer as scaled pixels.
        txtView.setTextSize(context.getResources().getInteger(R.integer.picker_small_text_size));
        txtView.setText(getItemText(index));

        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return pickerArr[index];
    }
}
