/*
 * Runs a network speed test from a fragment. Tapping the speedometer starts a background thread
 * that waits for a host list, picks the nearest server, then measures ping, download and upload in
 * turn. The worker thread only polls the test objects and queues every view change through
 * runOnUiThread, guarding each one with isAdded so callbacks after detach do nothing. The
 * host-list loader starts early in initView and is recreated on demand after a timed-out wait
 * clears it. Connection-type events from the event bus and the theme LiveData keep the network
 * label, icon and colours current. When the measuring loop ends, the values are stored as a
 * history row and passed in a bundle to the result screen.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.SpeedTestApp;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum;
import com.dalvetix.internet.checker.ui.views.SpeedometerView;
import com.dalvetix.internet.checker.utils.AdsUtils;
import com.dalvetix.internet.checker.utils.GetSpeedTestHostsHandler;
import com.dalvetix.internet.checker.utils.HttpDownloadTest;
import com.dalvetix.internet.checker.utils.HttpUploadTest;
import com.dalvetix.internet.checker.utils.InternetUtils;
import com.dalvetix.internet.checker.utils.PingTest;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Receives connection-type events through its onEvent method on the default EventBus until
 * onDestroy, and observes the theme LiveData through onChanged for its own lifecycle.
 */
public class SpeedTestFragment extends BaseFragment {

    /**
     * Views the test updates; the worker thread never changes them directly but posts each change
     * through runOnUiThread.
     */
    SpeedometerView mSpeedometerView;
    TextView mHostName;
    ImageView iconNetworkConnectionType;
    TextView mCurrentNameNetwork;
    /**
     * Filled by the inject call in onCreateView; each measuring run that gets past the host wait
     * inserts one HistoryEntity through it from the worker thread.
     */
    @Inject
    HistoryDAO mHistoryDAO;
    /**
     * Default bus; initView registers this fragment so onEvent receives connection-type events,
     * and onDestroy unregisters it.
     */
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Loads the host list on its own thread. Null means no load exists: one is created and started
     * in initView, and again in onResume or clickStartButton when null. It is cleared after a
     * timed-out wait so the next tap starts a fresh load.
     */
    private GetSpeedTestHostsHandler mGetSpeedTestHostsHandler = null;
    /**
     * One-decimal pattern created in initView; the UI callbacks check it for null before
     * formatting, except for the ping value put into the final bundle.
     */
    private DecimalFormat mDecimalFormat;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static SpeedTestFragment newInstance() {
        return new SpeedTestFragment();
    }

    /**
     * Order matters here. Injection must come before any DAO use, and initView dereferences
     * mSpeedometerView and mCurrentNameNetwork, so those must be set before it runs. Theme
     * observation comes last and is tied to this fragment's lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes in the XML are not resolved
        // against container.
        mCurrentView = inflater.inflate(R.layout.speed_test_fragment, null);
        SpeedTestApp.getAppComponent().inject(this);
        bindButterKnife();
        setHasOptionsMenu(true);
        initView();
        ThemeEnum.getLiveDataTheme().observe(this, this);
        return mCurrentView;
    }

    /**
     * Refreshes the network label and icon on every resume by passing the current connection type
     * straight into onEvent, and starts host loading only if no loader exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        onEvent(InternetUtils.getTypeInternetConnection(mListenerActivity));
        if (mGetSpeedTestHostsHandler == null) {
            mGetSpeedTestHostsHandler = new GetSpeedTestHostsHandler();
            mGetSpeedTestHostsHandler.start();
        }
    }

    /**
     * Handles bus events and direct calls. The label text is recomputed from the live connection
     * state rather than from the argument, while the icon follows the argument; for NOT_CONNECTION
     * the label is cleared after being set. Does nothing while the icon view is unset.
     */
    public void onEvent(TypeInternetConnectionEnum typeInternetConnectionEnum) {
        if (iconNetworkConnectionType != null) {
            // MOBILE shows a fixed label; any other type, including no connection, asks for the
            // current WiFi name.
            mCurrentNameNetwork
                    .setText(InternetUtils.getTypeInternetConnection(getContext()) == TypeInternetConnectionEnum.MOBILE
                            ? "MOBILE INTERNET"
                            : InternetUtils.getNameCurrentWiFi(getContext()));
            switch (typeInternetConnectionEnum) {
                case MOBILE:
                    iconNetworkConnectionType.setImageDrawable(getResources().getDrawable (R.drawable.ic_network));
                    iconNetworkConnectionType.setVisibility(View.VISIBLE);
                    break;
                case WIFI:
                    iconNetworkConnectionType.setImageDrawable(getResources().getDrawable (R.drawable.ic_wifi));
                    iconNetworkConnectionType.setVisibility(View.VISIBLE);
                    break;
                case NOT_CONNECTION:
                    iconNetworkConnectionType.setVisibility(View.INVISIBLE);
                    mCurrentNameNetwork.setText("");
                    break;
            }
        }
    }

    /**
     * Unregisters from the bus before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        mEventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Starts one speed-test run. It needs a non-null host activity, an attached fragment and an
     * active internet connection; otherwise it shows a toast and hides the host label. The run
     * itself happens on a new thread, so the sleeps and polling below never block the UI thread.
     */
    private void clickStartButton() {
        if (mListenerActivity != null && isAdded() && InternetUtils.isInternetEnable(mListenerActivity)) {
            // Bottom navigation stays hidden during the run; both the timeout path and the final
            // UI callback show it again.
            mListenerActivity.isVisibleBottomNavigation(View.INVISIBLE);
            // A loader cleared by an earlier timeout is recreated here so the wait below has
            // something to poll.
            if (mGetSpeedTestHostsHandler == null) {
                mGetSpeedTestHostsHandler = new GetSpeedTestHostsHandler();
                mGetSpeedTestHostsHandler.start();
            }

            // The field initialisers of this anonymous Runnable run on the calling UI thread when
            // it is constructed, so both text views are looked up before the worker starts. ping,
            // download and upload are fields rather than locals so the UI-thread lambdas can
            // assign them, and the history row at the end reads them.
            new Thread(new Runnable() {
                TextView downloadTextView = mCurrentView.findViewById(R.id.download_current_value);
                TextView uploadTextView = mCurrentView.findViewById(R.id.upload_current_value);
                float ping = 0f;
                float download = 0f;
                float upload = 0f;

                @Override
                public void run() {
                    // Wait budget of 600 polls of 100 ms each, about 60 seconds, for the host list
                    // to finish loading.
                    int timeCount = 600;
                    try {
                        // Shows the searching state and starts the speedometer animation while the
                        // host list loads.
                        mListenerActivity.runOnUiThread(() -> {
                            if (isAdded() && mListenerActivity != null) {
                                mHostName.setText(getString(R.string.title_best_server));
                                mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.SEARCH_SERVER);
                                mSpeedometerView.animationCheckSpeedometer();
                            }
                        });
                        // isFinished is checked before the decrement and sleep, so a loader that
                        // has already finished exits at once.
                        while (true) {
                            if (mGetSpeedTestHostsHandler.isFinished()) {
                                break;
                            }
                            timeCount--;
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On timeout the UI returns to its start state and the run ends
                            // through return, so no history row is written. Clearing the loader
                            // makes the next tap create a new one.
                            if (timeCount <= 0) {
                                mListenerActivity.runOnUiThread(() -> {
                                    try {
                                        if (isAdded() && mListenerActivity != null) {
                                            Toast.makeText(mListenerActivity.getApplicationContext(), getString(R.string.toast_not_internet), Toast.LENGTH_LONG).show();
                                            mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.START);
                                            mHostName.setVisibility(View.INVISIBLE);
                                            // The bottom navigation hidden when the test started
                                            // is shown again, as after a finished test.
                                            mListenerActivity.isVisibleBottomNavigation(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                mGetSpeedTestHostsHandler = null;
                                return;
                            }
                        }

                        // Both maps share the same integer keys: mapKey holds each server address
                        // and mapValue its fields, of which items 0 and 1 are parsed as latitude
                        // and longitude below.
                        HashMap<Integer, String> mapKey = mGetSpeedTestHostsHandler.getMapKey();
                        HashMap<Integer, List<String>> mapValue = mGetSpeedTestHostsHandler.getMapValue();
                        double selfLat = mGetSpeedTestHostsHandler.getSelfLat();
                        double selfLon = mGetSpeedTestHostsHandler.getSelfLon();
                        // Starting bound for the nearest-server search; a server replaces the
                        // current pick only if its distance is strictly below the best so far. If
                        // none qualifies, findServerIndex and distance both stay 0.
                        double tempClosest = 19349458;
                        double distance = 0;
                        int findServerIndex = 0;

                        // pick the server closest to the current location
                        for (int index : mapKey.keySet()) {
                            // The source is rebuilt on each pass with the same coordinates, and
                            // distanceTo gives metres. Example: servers at 12000 m and then 8000 m
                            // end with the 8000 m one selected, since 8000 is below 12000.
                            Location source = new Location("Source");
                            source.setLatitude(selfLat);
                            source.setLongitude(selfLon);
                            List<String> valueServer = mapValue.get(index);
                            Location dest = new Location("Dest");
                            dest.setLatitude(Double.parseDouble(valueServer.get(0)));
                            dest.setLongitude(Double.parseDouble(valueServer.get(1)));
                            double currentDistance = source.distanceTo(dest);
                            if (tempClosest > currentDistance) {
                                distance = currentDistance;
                                tempClosest = distance;
                                findServerIndex = index;
                            }
                        }

                        String testAddr = mapKey.get(findServerIndex);
                        List<String> findValueServer = mapValue.get(findServerIndex);
                        // Copied into a local because distance is reassigned in the loop and so
                        // cannot be captured by the lambda below.
                        double findDistance = distance;

                        // Shows the hosted-by line only when items 3 and 5 are non-null. The
                        // distance appears in kilometres with one decimal; for example, 12345 m
                        // becomes 12.345 and is formatted as 12.3.
                        mListenerActivity.runOnUiThread(() -> {
                            try {
                                if (isAdded() && mListenerActivity != null) {
                                    if (findValueServer != null) {
                                        if (findValueServer.get(3) != null && findValueServer.get(5) != null) {
                                            DecimalFormat df = new DecimalFormat("#.#");
                                            mHostName.setText(String.format(getResources().getString(R.string.title_hosted_by),
                                                    findValueServer.get(5), findValueServer.get(3), df.format(findDistance / 1000)));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // The chart containers and renderers are built once per run on the worker
                        // thread and reused by every redraw below; only the data series changes
                        // between redraws.
                        LinearLayout chartDownloadLayout = mCurrentView.findViewById(R.id.chartDownload);

                        // Download line: width 2, no legend and no point values, with a fill of
                        // type NONE.
                        XYSeriesRenderer rendererDownload = new XYSeriesRenderer();
                        XYSeriesRenderer.FillOutsideLine fillOutsideLineDownload = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.NONE);
                        fillOutsideLineDownload.setColor(Color.parseColor("#00FFFFFF"));
                        rendererDownload.addFillOutsideLine(fillOutsideLineDownload);
                        rendererDownload.setDisplayChartValues(false);
                        rendererDownload.setColor(Color.parseColor("#60F6B7"));
                        rendererDownload.setShowLegendItem(false);
                        rendererDownload.setLineWidth(2);


                        // Shared download renderer with labels, zoom, pan and zoom buttons turned
                        // off. The grid, axes and margins get alpha-zero colours so only the line
                        // is visible.
                        final XYMultipleSeriesRenderer multiRenderDownload = new XYMultipleSeriesRenderer();
                        multiRenderDownload.setXLabels(0);
                        multiRenderDownload.setYLabels(0);
                        multiRenderDownload.setZoomEnabled(false);
                        multiRenderDownload.setPanEnabled(false, false);
                        multiRenderDownload.setZoomButtonsVisible(false);
                        multiRenderDownload.setGridColor(Color.parseColor("#00FFFFFF"));
                        multiRenderDownload.setGridColor(Color.parseColor("#00FFFFFF"));
                        multiRenderDownload.setXAxisColor(Color.parseColor("#00FFFFFF"));
                        multiRenderDownload.setYAxisColor(Color.parseColor("#00FFFFFF"));
                        multiRenderDownload.setMarginsColor(Color.argb(0, 255, 255, 255));
                        multiRenderDownload.addSeriesRenderer(rendererDownload);

                        LinearLayout chartUploadLayout = mCurrentView.findViewById(R.id.chartUpload);

                        XYSeriesRenderer rendererUpload = new XYSeriesRenderer();
                        // Unlike download, the upload fill is of type BOUNDS_ALL but uses an
                        // alpha-zero colour, and the annotations are also given an alpha-zero
                        // colour.
                        XYSeriesRenderer.FillOutsideLine fillOutsideLineUpload = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                        fillOutsideLineUpload.setColor(Color.parseColor("#00FFFFFF"));
                        rendererUpload.addFillOutsideLine(fillOutsideLineUpload);
                        rendererUpload.setDisplayChartValues(false);
                        rendererUpload.setColor(Color.parseColor("#5FE6FF"));
                        rendererUpload.setAnnotationsColor(Color.parseColor("#00FFFFFF"));
                        rendererUpload.setShowLegendItem(false);
                        rendererUpload.setLineWidth(2);


                        // Set up like the download renderer, so the two charts differ only in line
                        // colour and fill.
                        final XYMultipleSeriesRenderer multiRenderUpload = new XYMultipleSeriesRenderer();

                        multiRenderUpload.setXLabels(0);
                        multiRenderUpload.setYLabels(0);

                        multiRenderUpload.setZoomEnabled(false);
                        multiRenderUpload.setPanEnabled(false, false);
                        multiRenderUpload.setZoomButtonsVisible(false);
                        multiRenderUpload.setGridColor(Color.parseColor("#00FFFFFF"));
                        multiRenderUpload.setXAxisColor(Color.parseColor("#00FFFFFF"));
                        multiRenderUpload.setYAxisColor(Color.parseColor("#00FFFFFF"));
                        multiRenderUpload.setMarginsColor(Color.argb(0, 255, 255, 255));
                        multiRenderUpload.addSeriesRenderer(rendererUpload);

                        try {
                            // Three-second pause between showing the chosen host and resetting the
                            // counters for the ping stage.
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Enters the ping stage and clears the previous run's numbers and charts;
                        // without this, redraws would only keep adding views.
                        mListenerActivity.runOnUiThread(() -> {
                            try {
                                if (isAdded() && mListenerActivity != null) {
                                    mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.CHECK_PING);
                                    downloadTextView.setText("0");
                                    chartDownloadLayout.removeAllViews();
                                    uploadTextView.setText("0");
                                    chartUploadLayout.removeAllViews();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Samples are appended once per loop pass on the worker thread; each chart
                        // redraw plots every sample gathered so far.
                        List<Double> downloadAxis = new ArrayList<>();
                        List<Double> uploadAxis = new ArrayList<>();
                        List<Double> pingAxis = new ArrayList<>();


                        // Stage flags for the order ping, then download, then upload. A stage's
                        // done flag is set only near the end of a pass, so the next stage starts
                        // on the following pass. These locals are used only by the worker thread.
                        Boolean isPingStarted = false;
                        Boolean isPingDone = false;
                        Boolean isDlThreadStarted = false;
                        Boolean isDlThreadDone = false;
                        Boolean isUpLoadThreadStarted = false;
                        Boolean isUpLoadThreadDone = false;

                        // The ping host is item 6 of the server entry with ":8080" removed; 6 is
                        // passed as the second PingTest argument.
                        PingTest pingTest = new PingTest(findValueServer.get(6).replace(":8080", ""), 6);
                        // The download base is the address with its last path segment removed: for
                        // a/b/c.x, split yields c.x as the last item and replace leaves a/b/.
                        // Every occurrence of that text is replaced, not only the trailing one.
                        HttpDownloadTest downloadTest = new HttpDownloadTest(testAddr.replace(testAddr.split("/")[testAddr.split("/").length - 1], ""));
                        HttpUploadTest uploadTest = new HttpUploadTest(testAddr);

                        // Each pass starts any stage whose predecessor is done, publishes the
                        // current readings, checks the exit conditions, updates the done flags and
                        // then sleeps.
                        while (true) {

                            if (!isPingStarted) {
                                pingTest.start();
                                isPingStarted = true;
                            }

                            if (isPingDone && !isDlThreadStarted) {
                                downloadTest.start();
                                isDlThreadStarted = true;
                            }

                            if (isDlThreadDone && !isUpLoadThreadStarted) {
                                uploadTest.start();
                                isUpLoadThreadStarted = true;
                            }

                            // While ping runs, each pass records the instant round-trip time and
                            // shows it; once ping is done, the average is shown on every later
                            // pass. A reading of exactly 0 is displayed as 10.
                            if (!isPingDone) {
                                pingAxis.add((double) pingTest.getInstantRtt());
                                mListenerActivity.runOnUiThread(() -> {
                                    try {
                                        if (isAdded() && mListenerActivity != null) {
                                            ping = pingTest.getInstantRtt();
                                            ping = ping == 0f ? 10f : ping;
                                            mSpeedometerView.setCurrentValuePing(ping);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            } else {
                                mListenerActivity.runOnUiThread(() -> {
                                    try {
                                        if (isAdded() && mListenerActivity != null) {
                                            ping = pingTest.getAvgRtt();
                                            ping = ping == 0f ? 10f : ping;
                                            mSpeedometerView.setCurrentValuePing(ping);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                            // Download readings begin only once ping is done. While the download
                            // runs, its instant rate drives the text, gauge and chart. After it
                            // finishes, the final rate replaces them on each pass, but only once
                            // that rate is non-zero.
                            if (isPingDone) {
                                if (!isDlThreadDone) {
                                    downloadAxis.add((double) downloadTest.getInstantDownloadRate());
                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                download = downloadTest.getInstantDownloadRate();
                                                // The stage is set with every sample, so the gauge
                                                // switches mode at the first download reading.
                                                mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.CHECK_DOWNLOAD_UPLOAD);
                                                if (mDecimalFormat != null) {
                                                    downloadTextView.setText(mDecimalFormat.format(download));
                                                    mSpeedometerView.setAnimatedValue(download);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                    // Rebuilds the whole chart on each pass from a copy of the
                                    // samples, with x values 0, 1, 2 and so on, and inserts a new
                                    // chart view at index 0. Earlier chart views stay in the
                                    // container until the next run clears it.
                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                XYSeries chartDownload = new XYSeries("");
                                                chartDownload.setTitle("");
                                                List<Double> valuesAxis = new ArrayList<>(downloadAxis);
                                                int absoluteDLX = 0;
                                                Iterator<Double> dls = valuesAxis.iterator();
                                                while (dls.hasNext()) {
                                                    Double val = dls.next();
                                                    chartDownload.add(absoluteDLX++, val);
                                                }

                                                XYMultipleSeriesDataset datasetDownload = new XYMultipleSeriesDataset();
                                                datasetDownload.addSeries(chartDownload);
                                                GraphicalView chartViewDownload = ChartFactory.getLineChartView(mListenerActivity.getBaseContext(), datasetDownload, multiRenderDownload);
                                                chartDownloadLayout.addView(chartViewDownload, 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                } else if (downloadTest.getFinalDownloadRate() != 0f) {
                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.CHECK_DOWNLOAD_UPLOAD);
                                                download = downloadTest.getFinalDownloadRate();
                                                if (mDecimalFormat != null) {
                                                    downloadTextView.setText(mDecimalFormat.format(download));
                                                    mSpeedometerView.setAnimatedValue(download);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            }
                            // Mirrors the download block but is gated on the download done flag.
                            // It does not set the speedometer stage again, so the gauge stays in
                            // CHECK_DOWNLOAD_UPLOAD.
                            if (isDlThreadDone) {
                                if (!isUpLoadThreadDone) {
                                    uploadAxis.add((double) uploadTest.getInstantUploadRate());

                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                upload = uploadTest.getInstantUploadRate();
                                                if (mDecimalFormat != null) {
                                                    uploadTextView.setText(mDecimalFormat.format(upload));
                                                    mSpeedometerView.setAnimatedValue(upload);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                XYSeries chartUpload = new XYSeries("");
                                                chartUpload.setTitle("");
                                                List<Double> valuesAxis = new ArrayList<>(uploadAxis);
                                                int absoluteULX = 0;
                                                Iterator<Double> uls = valuesAxis.iterator();
                                                while (uls.hasNext()) {
                                                    Double val = uls.next();
                                                    // The first upload point is always plotted as 0,
                                                    // whatever was sampled, so the line starts from the
                                                    // baseline.
                                                    if (absoluteULX == 0) {
                                                        val = 0.0;
                                                    }
                                                    chartUpload.add(absoluteULX++, val);
                                                }

                                                XYMultipleSeriesDataset datasetUpload = new XYMultipleSeriesDataset();
                                                datasetUpload.addSeries(chartUpload);
                                                GraphicalView chartViewUpload = ChartFactory.getLineChartView(mListenerActivity.getBaseContext(), datasetUpload, multiRenderUpload);
                                                chartUploadLayout.addView(chartViewUpload, 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                } else if (uploadTest.getFinalUploadRate() != 0f) {
                                    mListenerActivity.runOnUiThread(() -> {
                                        try {
                                            if (isAdded() && mListenerActivity != null) {
                                                upload = uploadTest.getFinalUploadRate();
                                                if (mDecimalFormat != null) {
                                                    uploadTextView.setText(mDecimalFormat.format(upload));
                                                    mSpeedometerView.setAnimatedValue(upload);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            }

                            // Losing the connection ends the loop early; the history row and
                            // result screen below still follow with whatever values were set by
                            // then.
                            if (!InternetUtils.isInternetEnable(mListenerActivity)) {
                                mListenerActivity.runOnUiThread(() -> {
                                    if (isAdded() && mListenerActivity != null) {
                                        Toast.makeText(mListenerActivity, getString(R.string.title_internet_connection), Toast.LENGTH_LONG).show();
                                        mHostName.setVisibility(View.INVISIBLE);
                                    }
                                });
                                break;
                            }
                            // Normal exit. Upload is checked directly here, so the loop can end
                            // one pass before isUpLoadThreadDone would be set.
                            if (isPingDone && isDlThreadDone && uploadTest.isFinished()) {
                                break;
                            }

                            if (pingTest.isFinished()) {
                                isPingDone = true;
                            }

                            if (downloadTest.isFinished()) {
                                isDlThreadDone = true;
                            }

                            if (uploadTest.isFinished()) {
                                isUpLoadThreadDone = true;
                            }

                            // Polls every 300 ms while ping runs and every 100 ms otherwise;
                            // interruptions are ignored and the loop carries on.
                            if (isPingStarted && !isPingDone) {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException ignored) {
                                }
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs on the worker thread after the loop ends, including after an exception
                    // inside it. The row stores the current time, the ping, download and upload
                    // fields as last assigned by the UI callbacks, the connection type name and
                    // its signal level.
                    TypeInternetConnectionEnum typeInternetConnectionEnum = InternetUtils.getTypeInternetConnection(mListenerActivity);
                    mHistoryDAO.insert(new HistoryEntity(System.currentTimeMillis(), ping, download, upload, typeInternetConnectionEnum.name(),
                            InternetUtils.internetSignalLevel(mListenerActivity, typeInternetConnectionEnum)));
                    if (mListenerActivity != null) {
                        // Resets the screen to its start state and passes the results to the
                        // result fragment. Ping is formatted with one decimal, while download and
                        // upload are copied from their text views and so carry the last formatted
                        // values. The interstitial ad is shown before the switch.
                        mListenerActivity.runOnUiThread(() -> {
                            try {
                                if (isAdded() && mListenerActivity != null) {
                                    mHostName.setText("");
                                    mListenerActivity.isVisibleBottomNavigation(View.VISIBLE);
                                    mSpeedometerView.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.START);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(KEY_NETWORK_NAME, mCurrentNameNetwork.getText().toString());
                                    // Anything other than WIFI, including no connection, is
                                    // reported as a mobile network.
                                    bundle.putString(KEY_CONNECTION_TYPE, typeInternetConnectionEnum == TypeInternetConnectionEnum.WIFI
                                            ? "Wifi"
                                            : "Mobile network");
                                    bundle.putString(KEY_PING_VALUE, mDecimalFormat.format(ping));
                                    bundle.putString(KEY_DOWNLOAD_VALUE, downloadTextView.getText().toString());
                                    bundle.putString(KEY_UPLOAD_VALUE, uploadTextView.getText().toString());
                                    AdsUtils.showInterstitialAd();
                                    mListenerActivity.switchFragment(FragmentEnum.RESULT_FRAGMENT, bundle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }).start();

        } else {
            Toast.makeText(mListenerActivity, getString(R.string.toast_not_internet), Toast.LENGTH_LONG).show();
            mHostName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from onCreateView. Registers for bus events, creates the one-decimal formatter and
     * starts the first host-list load so it is already running before any tap. It also makes the
     * speedometer view itself the start control.
     */
    @Override
    protected void initView() {
        if (mEventBus != null) {
            mEventBus.register(this);
        }
        mDecimalFormat = new DecimalFormat("#.#");
        mGetSpeedTestHostsHandler = new GetSpeedTestHostsHandler();
        mGetSpeedTestHostsHandler.start();
        // Each tap shows the result block, prepares an interstitial ad and then tries to start a
        // run.
        mSpeedometerView.setOnClickListener(view -> {
                    ButterKnife.findById(mCurrentView, R.id.result_layout).setVisibility(View.VISIBLE);
                    AdsUtils.initInterstitialAd(getContext());
                    clickStartButton();
                }
        );
        // Same label rule as onEvent, applied once at creation before any event arrives.
        mCurrentNameNetwork
                .setText(InternetUtils.getTypeInternetConnection(getContext()) == TypeInternetConnectionEnum.MOBILE
                        ? "MOBILE INTERNET"
                        : InternetUtils.getNameCurrentWiFi(getContext()));
    }

    /**
     * Theme LiveData observer. The Integer value is ignored; each change recolours every themed
     * view from its ThemeEnum colour resource, including the delivery that follows observe when a
     * value is already set.
     */
    @Override
    public void onChanged(Integer integer) {
        mHostName.setTextColor(getResources().getColor(ThemeEnum.COLOR_HOST_NAME.getRes()));
        mSpeedometerView.setColorTextTitleSpeed(getResources().getColor(ThemeEnum.COLOR_TITLE_SPEED.getRes()));
        mSpeedometerView.setColorTextUnits(getResources().getColor(ThemeEnum.COLOR_UNITS.getRes()));
        mSpeedometerView.setColorTextCurrentValueSpeed(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        mSpeedometerView.setColorTextTitlePing(getResources().getColor(ThemeEnum.COLOR_TITLE_PING.getRes()));
        mSpeedometerView.setColorTextValuePing(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        mSpeedometerView.setColorTextStartBtn(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        mSpeedometerView.setDefaultColorView(getResources().getColor(ThemeEnum.COLOR_DEFAULT_SPEEDOMETER.getRes()));
        mCurrentNameNetwork.setTextColor(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.download_units))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_UNITS_RESULT_BLOCK.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.upload_units))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_UNITS_RESULT_BLOCK.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_download))
                .setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_DOWNLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_upload))
                .setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_UPLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_download))
                .setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_DOWNLOAD.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_download))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_DOWNLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_upload))
                .setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_UPLOAD.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_upload))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_UPLOAD.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.upload_current_value))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_COUNT.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.download_current_value))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_COUNT.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.app_name_header))
                .setTextColor(getResources().getColor(ThemeEnum.COLOR_APP_NAME.getRes()));
    }

}
