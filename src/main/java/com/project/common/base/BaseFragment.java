/*
 * Tracks whether the view exists (isPrepared) and whether onInit has run for it (isInited).
 * onViewCreated and setUserVisibleHint both route into onVisible. As a result, onInit runs once
 * per created view, when both the view exists and the fragment is visible.
 */
package com.project.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类（ViewPager 懒加载）：视图创建后第一次对用户可见时执行 onInit；
 * 此后可见性变化回调 onVisible/onInvisible（只在视图存在时回调）。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 正在执行的加载更多任务 id
     */
    protected String requestID;
    /**
     * 视图已创建
     */
    private boolean isPrepared;
    /**
     * 当前视图已执行过 onInit
     */
    private boolean isInited;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        // Reset for every new view, so after onDestroyView and recreation onInit runs again for
        // the fresh views.
        isInited = false;
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped here; onViewCreated reads
        // getUserVisibleHint to catch up on them.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 可见：首次可见时先执行 onInit
     */
    protected void onVisible() {
        if (!isInited) {
            isInited = true;
            onInit();
        }
    }

    protected void onInvisible() {
    }

    /**
     * 视图绑定后的初始化（列表、适配器、首次加载）
     */
    protected abstract void onInit();

    protected void initParams() {
    }

    protected void initListeners() {
    }
}
