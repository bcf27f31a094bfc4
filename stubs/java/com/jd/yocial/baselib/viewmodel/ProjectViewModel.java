/*
 * Stand-in for the base library's view model: one LiveData per bean class or key, and the page
 * status.
 */
package com.jd.yocial.baselib.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.jd.yocial.baselib.base.bean.PageStatus;

import java.util.HashMap;
import java.util.Map;

public class ProjectViewModel extends ViewModel {
    private final Map<String, MutableLiveData> liveDataMap = new HashMap<>();
    private final MutableLiveData<PageStatus> pageStatus = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getLiveData(Class<T> cls) {
        return (MutableLiveData<T>) getLiveDataByKey(cls.getName());
    }

    public MutableLiveData<Object> getLiveDataByKey(String key) {
        MutableLiveData liveData = liveDataMap.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            liveDataMap.put(key, liveData);
        }
        return liveData;
    }

    public MutableLiveData<PageStatus> getPageStatus() {
        return pageStatus;
    }
}
