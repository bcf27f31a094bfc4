/*
 * Stand-in for the base library's city picker: a list of provinces, then the chosen one's cities.
 */
package com.jd.yocial.baselib.widget.picker.city;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jd.yocial.baselib.bean.UserCityBean;

public class CitySelectorPicker extends DialogFragment {
    private OnCitySelectedListener listener;

    public CitySelectorPicker setCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] provinces = new String[UserCityBean.AREAS.length];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = UserCityBean.AREAS[i][1];
        }
        return new AlertDialog.Builder(getActivity()).setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(UserCityBean.AREAS[which]);
                    }
                }).create();
    }

    private void showCities(final String[] area) {
        String[] cities = new String[(area.length - 2) / 2];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = area[3 + 2 * i];
        }
        new AlertDialog.Builder(getActivity()).setTitle(area[1])
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserCityBean bean = new UserCityBean();
                        bean.provinceId = area[0];
                        bean.province = area[1];
                        bean.cityId = area[2 + 2 * which];
                        bean.city = area[3 + 2 * which];
                        if (listener != null) {
                            listener.onSelected(bean);
                        }
                    }
                }).show();
    }

    public interface OnCitySelectedListener {
        void onSelected(UserCityBean cityBean);
    }
}
