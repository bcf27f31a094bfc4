/*
 * Shell for the test pages: it provides a common layout with a back button and a container, and
 * inflates each subclass's contentLayoutId into that container in initView. All clicks go through
 * onClick, which drops repeated taps, finishes on back and passes any other view to the subclass's
 * click. Subclasses must call super.initView first, because btnBack and the container are bound
 * only there.
 */
package com.jd.campus.plugin.newtest.base;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.plugin.newtest.R;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

public abstract class BaseTestActivity<T extends ProjectViewModel> extends ProjectActivity<T> implements View.OnClickListener {
    protected abstract int contentLayoutId();

    public abstract void click(View view);

    public static final int DELAY = 800;

    /**
     * Static, so every test page shares one tap filter: a tap within DELAY ms of the last accepted
     * tap on any page is dropped.
     */
    private static long lastClickTime=0;

    /**
     * Example: an accepted tap at 1000 ms, then 1700 (gap 700, dropped, timer unchanged) and 1801
     * (gap 801 > 800, accepted, timer set to 1801).
     */
    protected boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis-lastClickTime>DELAY){
            lastClickTime = currentTimeMillis;
            return false;
        }else {
            return true;
        }
    }

    private View btnBack;
    private FrameLayout container;

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_base_layout;
    }

    @CallSuper
    @Override
    protected void initView() {
        btnBack = findViewById(R.id.base_test_btn_back);
        btnBack.setOnClickListener(this);

        container = findViewById(R.id.base_test_container);

        // A subclass returning 0 or less gets only the back button; inflating against the
        // container without attaching, then adding, keeps the content's layout params.
        if (contentLayoutId() > 0) {
            container.addView(LayoutInflater.from(this).inflate(contentLayoutId(), container, false));
        }
    }

    /**
     * Must be called after initView, because btnBack is null before it.
     */
    public void showBack(boolean isShow) {
        btnBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick()){
            return;
        }
        if (view.getId() == R.id.base_test_btn_back) {
            finish();
        } else {
            click(view);
        }
    }
}
