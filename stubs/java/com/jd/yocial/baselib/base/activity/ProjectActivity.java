/*
 * Stand-in for the base library's page: creates the helper and the view model named by the type
 * argument, then runs the page's steps in order; swaps the placeholder view for an error view and
 * shows a loading dialog as the page status says.
 */
package com.jd.yocial.baselib.base.activity;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ProjectActivity<T extends ProjectViewModel> extends CommonActivity {
    protected final String TAG = getClass().getSimpleName();
    protected ActivityHelper activityHelper;
    protected T viewModel;
    private ProgressDialog loadingDialog;
    private View errorView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = new ActivityHelper(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(viewModelClass());
        viewModel.getPageStatus().observe(this, new Observer<PageStatus>() {
            @Override
            public void onChanged(@Nullable PageStatus status) {
                if (status == PageStatus.DialogShowStatus) {
                    if (loadingDialog == null) {
                        loadingDialog = new ProgressDialog(ProjectActivity.this);
                        loadingDialog.setMessage("加载中...");
                    }
                    loadingDialog.show();
                } else if (status == PageStatus.DialogHideStatus && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        init();
    }

    @SuppressWarnings("unchecked")
    private Class<T> viewModelClass() {
        for (Class<?> c = getClass(); c != ProjectActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && ProjectViewModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<T>) argument;
                    }
                }
            }
        }
        return (Class<T>) ProjectViewModel.class;
    }

    protected void init() {
        setContentView(getContentViewId());
        initStatusBar();
        initView();
        initListener();
        initData();
        bindData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void initStatusBar() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected int getPlaceholderViewId() {
        return 0;
    }

    public void showErrorView() {
        View placeholder = getPlaceholderViewId() == 0 ? null : findViewById(getPlaceholderViewId());
        if (placeholder == null || errorView != null) {
            return;
        }
        TextView error = new TextView(this);
        error.setText("加载失败");
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        parent.addView(error, parent.indexOfChild(placeholder), placeholder.getLayoutParams());
        placeholder.setVisibility(View.GONE);
        errorView = error;
    }

    public void showSuccessView() {
        if (errorView != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
            errorView = null;
            findViewById(getPlaceholderViewId()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
