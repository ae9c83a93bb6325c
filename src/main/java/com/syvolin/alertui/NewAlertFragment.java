/*
 * Lists a camera's alerts by day. newInstance stores the uid in the arguments, and onViewCreated
 * uses it to load the month the calendar shows. Fetched alerts are written to the local alert
 * table first, so each day is read back from that table: loadMonth goes through every day of the
 * month, and showDay fills the list for the selected day. A tapped row downloads its clip into the
 * cache, and the download callbacks play it or report the failure.
 */
package com.syvolin.alertui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.syvolin.base.ui.BaseFragment;
import com.syvolin.base.view.calendar.CalendarDay;
import com.syvolin.base.view.calendar.MaterialCalendarView;
import com.syvolin.yicamerasdkcore.AppDataBase;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.syvolin.yicamerasdkcore.alertmodel.Alert;
import com.syvolin.yicamerasdkcore.alertmodel.AlertDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Ref;

/**
 * A camera's alerts: the month's calendar marks the days that have alerts; the alerts of the
 * chosen day are listed, and a tapped alert's clip is downloaded, decrypted and played.
 */
public class NewAlertFragment extends BaseFragment implements AlertVideoDownload.VideoDownCallback {
    public final String TAG = "NewAlertFragment";
    public MaterialCalendarView mCalendarView;

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * The alerts behind the list rows, in row order, so a row position is also an index into this
     * list.
     */
    private final List<Alert> mDayAlerts = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mNoMessage;
    private VideoView mVideo;
    private String mUid;
    private AlertDAO mAlertDAO;

    public static NewAlertFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        NewAlertFragment f = new NewAlertFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The uid comes from the arguments rather than the intent, so the fragment also works when
        // hosted by something other than AlertListActivity.
        mUid = requireArguments().getString("uid");
        mAlertDAO = AppDataBase.getInstance(requireContext()).getAlertDAO();
        mCalendarView = view.findViewById(R.id.calendarView);
        mNoMessage = view.findViewById(R.id.alertNoMessageText);
        mVideo = view.findViewById(R.id.alertVideo);
        ListView list = view.findViewById(R.id.alertList);
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, v, position, id) -> download(mDayAlerts.get(position)));
        mCalendarView.setOnDateSelectedListener(this::showDay);
        // Picking a date only runs showDay on alerts already stored; only this first call fetches
        // a month from the service.
        loadMonth(mCalendarView.getYear(), mCalendarView.getMonth());
    }

    /** Fetches the month's alerts, keeps them, and marks each day that has some. */
    private void loadMonth(int year, int month) {
        // clear() drops the current time of day, so from and to fall at midnight and the range
        // covers the whole month, ending at the first day of the next month.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        long from = c.getTimeInMillis();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.add(Calendar.MONTH, 1);
        long to = c.getTimeInMillis();
        // doOnSuccess stores the fetched alerts before the main-thread handler runs, so the
        // per-day queries in page() see them.
        mDisposables.add(YiCameraSdkService.instance().getAlerts(mUid, from, to)
                .doOnSuccess(mAlertDAO::insert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alerts -> {
                    List<CalendarDay> alertDays = new ArrayList<>();
                    Ref.ObjectRef<String> log = new Ref.ObjectRef<>();
                    log.element = "[";
                    // Runs once per day of the month, for example d = 1..30 for a 30-day month;
                    // each day's stored alerts go to AlertCalendarConsumer along with the shared
                    // day list and log.
                    for (int d = 1; d <= days; d++) {
                        CalendarDay day = new CalendarDay(year, month, d);
                        new AlertCalendarConsumer(this, alertDays, day, log).accept(page(day));
                    }
                    // Refreshes the list for the selected date now that the month's alerts are
                    // stored.
                    showDay(mCalendarView.getSelectedDate());
                }, e -> {
                    mNoMessage.setText(R.string.alert_hint_loadFailed);
                    mNoMessage.setVisibility(View.VISIBLE);
                }));
    }

    private PagedList<Alert> page(CalendarDay day) {
        return new PagedList.Builder<>(mAlertDAO.queryAlerts(mUid, day.startMillis(), day.endMillis())).build();
    }

    /**
     * The list and mDayAlerts are rebuilt together in the same order, so the click handler's
     * position always matches the tapped alert.
     */
    private void showDay(CalendarDay day) {
        mDayAlerts.clear();
        mDayAlerts.addAll(page(day).snapshot());
        mAdapter.clear();
        for (Alert a : mDayAlerts) {
            mAdapter.add(DateFormat.getTimeFormat(requireContext()).format(a.time));
        }
        mNoMessage.setText(R.string.alert_no_message);
        mNoMessage.setVisibility(mDayAlerts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void download(Alert alert) {
        // Alerts without a clip ignore the tap.
        if (alert.videoUrl == null) return;
        File dir = new File(requireContext().getCacheDir(), "alert_clips");
        dir.mkdirs();
        // Each clip is cached as alert_clips/<mId>.mp4, and mkdirs above makes sure the folder
        // exists.
        new AlertVideoDownload(alert, this).execute(alert.videoUrl, new File(dir, alert.mId + ".mp4").getAbsolutePath());
    }

    @Override
    public void downSucceed(@NonNull Alert info, @NonNull String result) {
        // The download may finish after the fragment has left its activity; this check keeps the
        // callback from touching a detached view.
        if (!isAdded()) return;
        mVideo.setVisibility(View.VISIBLE);
        mVideo.setVideoPath(result);
        mVideo.start();
    }

    @Override
    public void downFail(@NonNull Alert info) {
        if (isAdded()) getHelper().showMessage(R.string.alert_video_download_failed);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending fetches so their handlers never touch the destroyed views, and
        // it keeps the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }
}
