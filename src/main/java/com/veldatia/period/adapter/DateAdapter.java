/*
 * Renders a list of selectable dates and keeps at most one selected. A click on a row clears every
 * bean's flag, sets its own, and redraws the list so the colors and check icons follow.
 * getSelectDate reads the choice back.
 */
package com.veldatia.period.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.model.SelectDateBean;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.LogUtils;

import java.util.Date;
import java.util.List;

public class DateAdapter extends SimpleBaseAdapter<SelectDateBean> {

    private Activity mActivity;

    public DateAdapter(Activity context, List<SelectDateBean> data) {
        super(context, data);
        mActivity = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_date_list;
    }

    @Override
    public View getItemView(int position, View convertView,
            ViewHolder holder) {

        final SelectDateBean selectDateBean = getItem(position);

        TextView tv_date = holder.getView(R.id.tv_date);
        ImageView iv_selected = holder.getView(R.id.iv_selected);

        tv_date.setText(DateFormatUtils.getDateString(selectDateBean.getDate()));
        // Selected rows use the period color and show the check icon; other rows use the light
        // color and hide it.
        tv_date.setTextColor(
                selectDateBean.isSelected() ? mActivity.getResources().getColor(R.color.color_period)
                        : mActivity.getResources().getColor(R.color.color_light));
        iv_selected.setVisibility(selectDateBean.isSelected() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags before setting this one keeps the single-selection rule.
                resetDate();
                selectDateBean.setSelected(true);
                notifyDataSetChanged();
                LogUtils.d(DateFormatUtils.date2string(selectDateBean.getDate()));
            }
        });

        return convertView;
    }

    /**
     * Returns the first selected bean's date; with nothing selected, or with an empty list, it
     * returns a new Date for the current moment.
     */
    public Date getSelectDate() {
        for (SelectDateBean d : data) {
            if (d.isSelected()) {
                return d.getDate();
            }
        }
        return new Date();
    }

    private void resetDate() {
        for (SelectDateBean bean : data) {
            bean.setSelected(false);
        }
    }
}
