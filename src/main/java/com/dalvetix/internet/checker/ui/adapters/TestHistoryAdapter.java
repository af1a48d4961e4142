/*
 * Binds a list of saved test results to recycled RecyclerView rows. The adapter keeps the caller's
 * list itself rather than a copy, so the row count and contents follow whatever that list holds
 * when the view asks. Each bind formats one HistoryEntity, picks the connection icon from its
 * stored type name, and applies the theme's background and text colours, so a rebind after a theme
 * change shows the new colours.
 */
package com.dalvetix.internet.checker.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One row per saved test, in the list's order: date and time, connection icon, then ping,
 * download and upload with their units, coloured for the current theme.
 */
public class TestHistoryAdapter extends RecyclerView.Adapter<TestHistoryAdapter.ViewHolder> {

    private final Context mContext;
    private final List<HistoryEntity> mListHistory;
    /**
     * The pattern uses the device's default locale and time zone, and dateTest is read as epoch
     * milliseconds.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    /**
     * At most one decimal and no trailing zero: 20.0 prints as "20" and 3.14 as "3.1".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("#.#");

    public TestHistoryAdapter(Context context, List<HistoryEntity> listHistory) {
        mContext = context;
        mListHistory = listHistory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryEntity historyEntity = mListHistory.get(position);
        holder.itemView.setBackgroundResource(ThemeEnum.COLOR_ITEM_HISTORY_FRAGMENT.getRes());
        holder.mDate.setText(mDateFormat.format(new Date(historyEntity.getDateTest())));
        holder.mPing.setText(mDecimalFormat.format(historyEntity.getPing()));
        holder.mDownload.setText(mDecimalFormat.format(historyEntity.getDownload()));
        holder.mUpload.setText(mDecimalFormat.format(historyEntity.getUpload()));
        // The stored text is matched against the enum constant's name. Calling equals on the
        // constant means a null typeConnection doesn't throw; it simply falls through to the last
        // branch.
        if (TypeInternetConnectionEnum.WIFI.name().equals(historyEntity.getTypeConnection())) {
            holder.mTypeConnection.setImageResource(R.drawable.ic_wifi);
            holder.mTypeConnection.setVisibility(View.VISIBLE);
        } else if (TypeInternetConnectionEnum.MOBILE.name().equals(historyEntity.getTypeConnection())) {
            holder.mTypeConnection.setImageResource(R.drawable.ic_network);
            holder.mTypeConnection.setVisibility(View.VISIBLE);
        } else {
            // Every branch sets visibility because holders are reused: without this, a row
            // recycled from a Wi-Fi entry would keep showing its icon. INVISIBLE, unlike GONE,
            // keeps the icon's space in the layout.
            holder.mTypeConnection.setVisibility(View.INVISIBLE);
        }
        int colorValue = mContext.getResources().getColor(ThemeEnum.COLOR_VALUE_HISTORY_FRAGMENT.getRes());
        // Values and units get separate theme colours, and both colours are read from resources on
        // every bind.
        for (TextView value : Arrays.asList(holder.mDate, holder.mPing, holder.mDownload, holder.mUpload)) {
            value.setTextColor(colorValue);
        }
        int colorUnits = mContext.getResources().getColor(ThemeEnum.COLOR_UNITS_HISTORY_FRAGMENT.getRes());
        for (TextView units : holder.mUnits) {
            units.setTextColor(colorUnits);
        }
    }

    @Override
    public int getItemCount() {
        return mListHistory.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mDate;
        final ImageView mTypeConnection;
        final TextView mPing;
        final TextView mDownload;
        final TextView mUpload;
        final List<TextView> mUnits;

        ViewHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.item_date);
            mTypeConnection = itemView.findViewById(R.id.item_type_connection);
            mPing = itemView.findViewById(R.id.item_ping);
            mDownload = itemView.findViewById(R.id.item_download);
            mUpload = itemView.findViewById(R.id.item_upload);
            // The three unit labels are kept in one list so the bind can colour them in a single
            // loop.
            mUnits = Arrays.asList(itemView.findViewById(R.id.item_units_ping),
                    itemView.findViewById(R.id.item_units_download), itemView.findViewById(R.id.item_units_upload));
        }
    }
}
