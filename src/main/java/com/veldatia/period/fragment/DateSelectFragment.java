/*
 * Date picker dialog: newInstance stores the title and both bounds in the arguments, onCreateView
 * builds one entry per day from them and preselects the last, and the confirm button dismisses the
 * dialog and passes the chosen date to BaseDialogFragment.notifySelect. Cancel only dismisses the
 * dialog, so the listener hears nothing.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.adapter.DateAdapter;
import com.veldatia.period.model.SelectDateBean;
import com.veldatia.period.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择对话框：列出 from 到 to 的每一天（含两端），默认选中最后一天，确定后交回所选日期。
 */
public class DateSelectFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_FROM = "arg_from";
    private static final String ARG_TO = "arg_to";

    private DateAdapter mDateAdapter;

    public static DateSelectFragment newInstance(String title, Date from, Date to) {
        DateSelectFragment fragment = new DateSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // The bounds are stored as milliseconds so they survive the dialog being recreated; both
        // from and to must be non-null here.
        args.putLong(ARG_FROM, from.getTime());
        args.putLong(ARG_TO, to.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No system title bar is used; the layout carries its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_select, container, false);
        Bundle args = getArguments();
        Date from = new Date(args.getLong(ARG_FROM));
        Date to = new Date(args.getLong(ARG_TO));

        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString(ARG_TITLE));

        // One entry per day, each at from's time of day; the list runs to the end of to's day, so
        // to's day is listed whatever the two times of day. A from after to gives the single day
        // from.
        Calendar endOfTo = Calendar.getInstance();
        endOfTo.setTime(to);
        endOfTo.set(Calendar.HOUR_OF_DAY, 23);
        endOfTo.set(Calendar.MINUTE, 59);
        endOfTo.set(Calendar.SECOND, 59);
        endOfTo.set(Calendar.MILLISECOND, 999);
        List<SelectDateBean> dates = new ArrayList<>();
        // getDatesBetweenTwoDate is given the end of to's day as its upper bound, not to itself.
        for (Date date : DateFormatUtils.getDatesBetweenTwoDate(from, endOfTo.getTime())) {
            dates.add(new SelectDateBean(date, false));
        }
        // Assumes at least one day was produced; with an empty list this index would be -1.
        dates.get(dates.size() - 1).setSelected(true);

        mDateAdapter = new DateAdapter(getActivity(), dates);
        ListView listView = view.findViewById(R.id.lv_date);
        listView.setAdapter(mDateAdapter);
        // Scrolls to the preselected last day so it is visible when the dialog opens.
        listView.setSelection(dates.size() - 1);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The date is read before dismiss(), while the adapter still holds the current
                // selection.
                Date date = mDateAdapter.getSelectDate();
                dismiss();
                // The listener runs after the dialog is dismissed, so it can open another dialog
                // without the two overlapping.
                notifySelect(date);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
