/*
 * Shows the stored speed-test history in a list with a banner ad. onCreateView inflates the
 * layout, takes the DAO from the Dagger component, binds the views and then calls initView.
 * initView subscribes to the DAO's history stream and hands each emitted list to showData on the
 * main thread, which keeps the list and puts a fresh adapter on the RecyclerView. The subscription
 * lasts until onDestroy, and the fragment also observes the theme LiveData to recolor its title
 * and icons.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.SpeedTestApp;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.adapters.TestHistoryAdapter;
import com.dalvetix.internet.checker.utils.AdsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class HistoryFragment extends BaseFragment {

    @Inject
    HistoryDAO mHistoryDAO;

    @BindView(R.id.list_history_test)
    RecyclerView mListHistoryTest;

    @BindView(R.id.adView)
    AdView adView;

    /**
     * Holds the latest list delivered by the DAO; it is null until the first emission, which is
     * why showData checks it.
     */
    private List<HistoryEntity> mListTestHistory;

    /**
     * Kept so onDestroy can cancel the history subscription.
     */
    private Disposable mHistoryDisposable;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.speed_history_fragment, null);
        // Injection must come before initView, which reads mHistoryDAO at once; binding must
        // follow the inflate above, since it looks up views inside mCurrentView.
        SpeedTestApp.getAppComponent().inject(this);
        bindButterKnife();
        initView();

        // The fragment is both owner and observer, so onChanged runs when the theme value changes
        // while the view is active. It ignores the Integer and reads every color from ThemeEnum,
        // with the ping, date and wifi icons sharing one color.
        ThemeEnum.getLiveDataTheme().observe(this, this);

        return mCurrentView;
    }

    @Override
    protected void initView() {
        if (mListenerActivity != null) {
            mListenerActivity.setTitle(getResources().getString(R.string.title_history));
        }

        // The DAO query runs on the io scheduler and results come back on the main thread, where
        // showData may touch views. An error only prints its stack trace and ends the
        // subscription, so the last list stays on screen.
        mHistoryDisposable = mHistoryDAO.getAllHistoryEntity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHistoryEntity -> {
                    mListTestHistory = listHistoryEntity;
                    showData();
                }, Throwable::printStackTrace);

        AdsUtils.showBanner(adView);
    }

    private void showData() {
        if (mListTestHistory != null) {
            // The layout manager and the decoration are set up on the first emission only, so
            // later emissions don't stack more gaps between the rows.
            if (mListHistoryTest.getLayoutManager() == null) {
                mListHistoryTest.setLayoutManager(new LinearLayoutManager(mListenerActivity));
                // The empty onDraw keeps DividerItemDecoration's row offsets but draws no divider
                // line.
                mListHistoryTest.addItemDecoration(new DividerItemDecoration(mListenerActivity, DividerItemDecoration.VERTICAL) {
                    @Override
                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    }
                });
            }

            // Each emission builds a new adapter over the new list rather than updating the old
            // one.
            mListHistoryTest.setAdapter(new TestHistoryAdapter(mListenerActivity, mListTestHistory));
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops later emissions from reaching showData after the base class unbinds and
        // nulls mListHistoryTest.
        if (mHistoryDisposable != null) mHistoryDisposable.dispose();
        super.onDestroy();
    }

    //region Change theme

    @Override
    public void onChanged(@Nullable Integer integer) {
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_history_fragment)).setTextColor(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_download)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_DOWNLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_upload)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_UPLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_ping)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_HISTO.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_date)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_HISTO.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_wifi)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_HISTO.getRes()));
    }

    //endregion
}
