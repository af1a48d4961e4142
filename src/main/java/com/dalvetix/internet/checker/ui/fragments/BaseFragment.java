/*
 * Shared base for the app's screens. onAttach keeps the host when it is a MainActivity,
 * bindButterKnife binds the view a subclass has stored in mCurrentView, and onDestroy releases
 * that binding. Subclasses build the view in onCreateView, fill it in initView, and implement
 * onChanged from Observer<Integer> to recolor it when they observe the theme LiveData.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvetix.internet.checker.interfaces.IConstants;
import com.dalvetix.internet.checker.ui.activities.MainActivity;

public abstract class BaseFragment extends Fragment implements IConstants, Observer<Integer> {

    protected View mCurrentView;
    protected MainActivity mListenerActivity;

    protected Unbinder mUnbinder;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The field stays null for any other host, which is why subclasses check it before setting
        // titles.
        if (context instanceof MainActivity) mListenerActivity = (MainActivity) context;
    }

    protected void bindButterKnife() {
        // mCurrentView must already hold the inflated layout, so subclasses call this after
        // inflating and before initView reads bound fields.
        mUnbinder = ButterKnife.bind(this, mCurrentView);
    }

    @Override
    public void onDestroy() {
        if (mUnbinder != null) mUnbinder.unbind();
        super.onDestroy();
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();
}
