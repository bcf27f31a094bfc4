/*
 * Stand-in for the base library's observer: posts the data to its LiveData (null on failure),
 * shows the loading dialog through the page status it is given, and toasts the error.
 */
package com.jd.yocial.baselib.net.callback;

import android.arch.lifecycle.MutableLiveData;

import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SimpleObsever<T> implements Observer<T> {
    private final MutableLiveData<PageStatus> pageStatus;
    private final MutableLiveData<T> liveData;
    private final boolean showLoading;

    public SimpleObsever(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> liveData) {
        this(pageStatus, liveData, true);
    }

    public SimpleObsever(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> liveData, boolean showLoading) {
        this.pageStatus = pageStatus;
        this.liveData = liveData;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        setStatus(PageStatus.DialogShowStatus);
    }

    @Override
    public void onNext(T t) {
        liveData.setValue(t);
    }

    @Override
    public void onError(Throwable e) {
        setStatus(PageStatus.DialogHideStatus);
        ToastUtil.showToast(e.getMessage());
        liveData.setValue(null);
    }

    @Override
    public void onComplete() {
        setStatus(PageStatus.DialogHideStatus);
    }

    private void setStatus(PageStatus status) {
        if (showLoading && pageStatus != null) {
            pageStatus.setValue(status);
        }
    }
}
