/*
 * Binds one row of a two-day comparison list. The left "pre" half and the right "current" half
 * each show a date, an ovulation icon, a grid of note icons and a background color chosen by
 * period type. The list framework calls bindViews once per row view, then calls handleData on each
 * bind, so the view fields and the two note lists are reused across recycled rows. Notes are
 * turned into icon items through NoteUtils with the shared map. Clicking either half, or a quick
 * tap on its grid, opens AddNoteActivity for that day with that day's items.
 */
package com.veldatia.period.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.period.AddNoteActivity;
import com.veldatia.period.R;
import com.veldatia.period.model.CompareData;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.model.PeriodCompare;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.NoteUtils;
import com.veldatia.period.widget.CompareGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kale.adapter.item.AdapterItem;

public class CompareItem implements AdapterItem<CompareData> {

    private TextView              mTvIndex;
    private TextView              mTvDatePre;
    private ImageView             mIvOvulationPre;
    private CompareGridView       mGvNotePre;
    private TextView              mTvDateCurrent;
    private ImageView             mIvOvulationCurrent;
    private CompareGridView       mGvNoteCurrent;
    private RelativeLayout        rl_pre;
    private RelativeLayout        rl_current;
    /**
     * This is cast to Activity when the adapters are built and when AddNoteActivity is started, so
     * it must be an Activity instance or those casts throw ClassCastException.
     */
    private Context               mContext;
    /**
     * Time in milliseconds of the latest ACTION_DOWN on either note grid; both touch listeners
     * write and read this one field.
     */
    public  long                  mDownTime;
    /**
     * Items for the pre day, cleared and refilled on every handleData call; listeners set in an
     * earlier bind read this same list, so they pass the items of the latest bind.
     */
    private ArrayList<NoteItem>   mPreNotes     = new ArrayList<>();
    private ArrayList<NoteItem>   mCurrentNotes = new ArrayList<>();
    /**
     * Lookup handed unchanged to NoteUtils.getNoteItemList to turn a day's note into icon items.
     */
    private Map<String, NoteItem> mMap;

    public CompareItem(Context context, Map<String, NoteItem> map) {
        mContext = context;
        mMap = map;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_period_compare;
    }

    @Override
    public void bindViews(View root) {
        mTvIndex = root.findViewById(R.id.tv_index);
        this.mTvDatePre = root.findViewById(R.id.tv_date_pre);
        this.mIvOvulationPre = root.findViewById(R.id.iv_ovulation_pre);
        this.mGvNotePre = root.findViewById(R.id.gv_note_pre);
        this.mTvDateCurrent = root.findViewById(R.id.tv_date_current);
        this.mIvOvulationCurrent = root.findViewById(R.id.iv_ovulation_current);
        this.mGvNoteCurrent = root.findViewById(R.id.gv_note_current);
        rl_current = root.findViewById(R.id.rl_current);
        rl_pre = root.findViewById(R.id.rl_pre);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final CompareData compareData, final int position) {
        // Shows a 1-based row number: position 0 gives (0 + 1) + "" = "1".
        mTvIndex.setText(position + 1 + "");
        // Clearing first keeps items from this row view's previous binding out of the lists sent
        // to AddNoteActivity.
        mPreNotes.clear();
        mCurrentNotes.clear();

        // A null date shows an empty string instead of calling the formatter.
        mTvDatePre.setText(compareData.preCompare.date == null ? "" : DateFormatUtils
                .date2string(compareData.preCompare.date));
        mIvOvulationPre.setVisibility(compareData.preCompare.isOvulation ? View.VISIBLE : View
                .GONE);
        // The grid is shown only for a non-null note whose isNone() is false and whose items are
        // found. In every other case it is hidden, so a recycled row cannot show another day's
        // notes.
        if (compareData.preCompare.note != null && !compareData.preCompare.note.isNone()) {
            List<NoteItem> pre_notes = NoteUtils.getNoteItemList(compareData.preCompare.note, null,
                    mMap);
            // When DataUtils.isEmpty reports the list empty, the grid is hidden and the adapter
            // and listener below are not set.
            mGvNotePre.setVisibility(DataUtils.isEmpty(pre_notes) ? View.GONE : View.VISIBLE);
            if (!DataUtils.isEmpty(pre_notes)) {
                // mPreNotes gets its own list of the same item references, so the grid adapter and
                // the launch list are separate lists.
                mPreNotes.addAll(pre_notes);
                mGvNotePre.setAdapter(new NoteItemAdapter((Activity) mContext, pre_notes));
                // Clearing the item click listener leaves the touch listener as this grid's only
                // tap handler.
                mGvNotePre.setOnItemClickListener(null);
                mGvNotePre.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A tap is timed from ACTION_DOWN to ACTION_UP: down at 1000 ms and up at
                        // 1300 ms gives 300 < 500 and opens the note screen, while up at 1600 ms
                        // gives 600 and does nothing; other actions such as ACTION_MOVE are
                        // ignored.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mDownTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_UP:
                                if (System.currentTimeMillis() - mDownTime < 500) {
                                    if (compareData.preCompare.date != null) {
                                        // Passes the day as a formatted string, true only when
                                        // periodType is PERIOD_TYPE_PERIOD, and the current
                                        // contents of mPreNotes.
                                        AddNoteActivity.start((Activity) mContext, DateFormatUtils
                                                        .date2string(compareData.preCompare.date),
                                                compareData.preCompare
                                                        .periodType == PeriodCompare.PERIOD_TYPE_PERIOD, mPreNotes);
                                    }
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the grid still handles
                        // it in its usual way.
                        return false;
                    }
                });
            }
        } else {
            mGvNotePre.setVisibility(View.GONE);
        }

        mTvDateCurrent.setText(compareData.currentCompare.date == null ? "" : DateFormatUtils
                .date2string(compareData.currentCompare.date));
        mIvOvulationCurrent.setVisibility(compareData.currentCompare.isOvulation ? View.VISIBLE :
                View.GONE);
        // Same steps as the pre side, using currentCompare and mCurrentNotes.
        if (compareData.currentCompare.note != null && !compareData.currentCompare.note.isNone()) {
            List<NoteItem> current_notes = NoteUtils.getNoteItemList(compareData
                    .currentCompare
                    .note, null, mMap);
            mGvNoteCurrent.setVisibility(DataUtils.isEmpty(current_notes) ? View.GONE : View.VISIBLE);
            if (!DataUtils.isEmpty(current_notes)) {
                mCurrentNotes.addAll(current_notes);
                mGvNoteCurrent.setAdapter(new NoteItemAdapter((Activity) mContext,
                        current_notes));
                // This is the same tap timing as the pre grid, and it shares mDownTime with it.
                mGvNoteCurrent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mDownTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_UP:
                                if (System.currentTimeMillis() - mDownTime < 500) {
                                    if (compareData.currentCompare.date != null) {
                                        AddNoteActivity.start((Activity) mContext, DateFormatUtils
                                                        .date2string(compareData.currentCompare
                                                                .date), compareData.currentCompare
                                                        .periodType == PeriodCompare.PERIOD_TYPE_PERIOD,
                                                mCurrentNotes);
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
        } else {
            mGvNoteCurrent.setVisibility(View.GONE);
        }

        // periodType: 1 period, 2 pre-period, 3 ovulation, 0 none
        if (compareData.preCompare.periodType == PeriodCompare.PERIOD_TYPE_PERIOD) {
            rl_pre.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_period));
        } else if (compareData.preCompare.periodType == PeriodCompare.PERIOD_TYPE_PRE_PERIOD) {
            rl_pre.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_pre_period));
        } else if (compareData.preCompare.periodType == PeriodCompare.PERIOD_TYPE_FERTILE) {
            rl_pre.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_ovulation));
        } else if (compareData.preCompare.periodType == PeriodCompare.PERIOD_TYPE_OTHER) {
            // PERIOD_TYPE_OTHER sets a transparent background; a value that matches none of these
            // four branches sets no color, so the view keeps the background it already had.
            rl_pre.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_transparent));
        }

        // The listener is replaced on every bind, so it captures this bind's compareData; a null
        // date makes the click do nothing.
        rl_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compareData.preCompare.date != null) {
                    AddNoteActivity.start((Activity) mContext, DateFormatUtils.date2string
                                    (compareData.preCompare.date),
                            compareData.preCompare.periodType == PeriodCompare.PERIOD_TYPE_PERIOD, mPreNotes);
                }
            }
        });

        // Same color mapping as the pre half.
        if (compareData.currentCompare.periodType == PeriodCompare.PERIOD_TYPE_PERIOD) {
            rl_current.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_period));
        } else if (compareData.currentCompare.periodType == PeriodCompare.PERIOD_TYPE_PRE_PERIOD) {
            rl_current.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_pre_period));
        } else if (compareData.currentCompare.periodType == PeriodCompare.PERIOD_TYPE_FERTILE) {
            rl_current.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_compare_ovulation));
        } else if (compareData.currentCompare.periodType == PeriodCompare.PERIOD_TYPE_OTHER) {
            rl_current.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_transparent));
        }

        // Mirrors the pre half's click handling with currentCompare and mCurrentNotes.
        rl_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compareData.currentCompare.date != null) {
                    AddNoteActivity.start((Activity) mContext, DateFormatUtils.date2string
                                    (compareData.currentCompare.date),
                            compareData.currentCompare.periodType == PeriodCompare.PERIOD_TYPE_PERIOD, mCurrentNotes);
                }
            }
        });
    }
}
