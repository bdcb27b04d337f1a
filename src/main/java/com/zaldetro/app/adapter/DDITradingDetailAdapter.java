/*
 * Fills a ListView with trading records, where each record is a map with keys such as title,
 * start, end, change, revoke, allot_no, status and total. getView reuses rows through a ViewHolder
 * kept in the view's tag, fills the texts and hides the divider on the last row. It then styles
 * the revoke label from the "revoke" code and the total label from the "status" code. When revoke
 * is "1", both the label and the whole row open a confirm dialog. That dialog's positive button
 * calls DDIInfoHandler.ddiRevoke with the current account number and the row's allot_no.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDITradingDetailAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //Item的LayoutInflate
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced by the constructor's list; getCount, getItem and getView all read through this
     * reference.
     */
    private List<Map<String, String>> mList = new ArrayList<>();

    public DDITradingDetailAdapter(Context context, List<Map<String, String>> list) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever setList swaps in a list of another
        // order.
        return i;
    }

    /**
     * Swapping the reference and notifying redraws every row, so the last-row divider is
     * recomputed for the new size.
     */
    public void setList(List<Map<String, String>> list) {
        this.mList = list;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row: inflate it, look up its views once and store the
        // holder in the tag. A reused view takes its holder from the tag.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.cczq_ddi_item_trading_detail, null);
            viewHolder.ddiTvTitle = (TextView) view.findViewById(R.id.ddiTvTitle);
            viewHolder.ddiTvStart = (TextView) view.findViewById(R.id.ddiTvStart);
            viewHolder.ddiTvEnd = (TextView) view.findViewById(R.id.ddiTvEnd);
            viewHolder.ddiTvRevoke = (TextView) view.findViewById(R.id.ddiTvRevoke);
            viewHolder.ddiTvChange = (TextView) view.findViewById(R.id.ddiTvChange);
            viewHolder.ddiTvTotal = (TextView) view.findViewById(R.id.ddiTvTotal);
            viewHolder.viewDivider = (View) view.findViewById(R.id.ddiViewDivider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Visibility is set both ways because rows are recycled; with 3 records only position 2
        // hides its divider.
        if (i == mList.size() - 1) {
            viewHolder.viewDivider.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        }
        Map<String, String> map = mList.get(i);
        viewHolder.ddiTvTitle.setText(map.get("title"));
        viewHolder.ddiTvStart.setText(map.get("start"));
        viewHolder.ddiTvEnd.setText(map.get("end"));
        viewHolder.ddiTvChange.setText(map.get("change"));

        // These are final so the anonymous listeners can capture them. Each bind installs new
        // listeners, so a recycled row revokes its current allot_no, not an old one.
        final String revoke = map.get("revoke");
        final String allotNo = map.get("allot_no");

        if (revoke.equals("0")) {//不能撤单
            // INVISIBLE keeps the label's space so the columns stay aligned. The listener is
            // cleared so a row reused from a revocable record cannot still start a revoke.
            viewHolder.ddiTvRevoke.setVisibility(View.INVISIBLE);
            viewHolder.ddiTvRevoke.setOnClickListener(null);
        } else if (revoke.equals("1")) {//可以撤单
            viewHolder.ddiTvRevoke.setVisibility(View.VISIBLE);
            viewHolder.ddiTvRevoke.setText(R.string.cczq_revoke);
            viewHolder.ddiTvRevoke.setTextColor(mContext.getResources().getColor(R.color.blueword));
            viewHolder.ddiTvRevoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built with the adapter's context, and only the positive button
                    // triggers the revoke; both buttons dismiss the dialog first.
                    new CczqCustomDialog.Builder(mContext)
                            .setMessage(R.string.cczq_ddi_revoke_tips)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The account number is read when the user confirms, not when
                                    // the row was bound.
                                    DDIInfoHandler.ddiRevoke(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), allotNo);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else if (revoke.equals("2")) {
            // State "2" shows the revoked text in grey with no click action.
            viewHolder.ddiTvRevoke.setVisibility(View.VISIBLE);
            viewHolder.ddiTvRevoke.setText(R.string.cczq_revoked);
            viewHolder.ddiTvRevoke.setTextColor(mContext.getResources().getColor(R.color.ash3));
            viewHolder.ddiTvRevoke.setOnClickListener(null);
        }

        String status = map.get("status");
        // Only status "1" shows the record's own total; "2" and "0" replace it with string
        // resources, and "3" shows empty text.
        if (status.equals("1")) {//全部
            viewHolder.ddiTvTotal.setText(map.get("total"));
            viewHolder.ddiTvTotal.setTextColor(mContext.getResources().getColor(R.color.ash3));

        } else if (status.equals("2")) {//确认中
            viewHolder.ddiTvTotal.setText(R.string.cczq_confirming);
            viewHolder.ddiTvTotal.setTextColor(mContext.getResources().getColor(R.color.orange1));

        } else if (status.equals("0")) {//确认失败
            viewHolder.ddiTvTotal.setText(R.string.cczq_confirm_fail);
            viewHolder.ddiTvTotal.setTextColor(mContext.getResources().getColor(R.color.red1));
        } else if (status.equals("3")) {

            viewHolder.ddiTvTotal.setText("");
        }

        if (revoke.equals("1")) {
            // The whole row repeats the label's confirm-and-revoke flow, so a tap anywhere on a
            // revocable row asks to revoke.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CczqCustomDialog.Builder(mContext)
                            .setMessage(R.string.cczq_ddi_revoke_tips)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    DDIInfoHandler.ddiRevoke(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), allotNo);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            // Cleared for non-revocable rows so a recycled row cannot keep a revoke listener from
            // an earlier record.
            view.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Holds the row's views so getView avoids findViewById on reused rows.
     */
    class ViewHolder {
        TextView ddiTvTitle;
        TextView ddiTvStart;
        TextView ddiTvEnd;
        TextView ddiTvRevoke;
        TextView ddiTvChange;
        TextView ddiTvTotal;
        View viewDivider;
    }

}
