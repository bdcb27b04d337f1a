/*
 * Backs a RecyclerView of server address rows in one of two modes, market (HQ) or trade, chosen
 * once in the constructor. getItemCount and getItemViewType turn the address list plus the edit
 * flag into a row layout: HQ mode puts an auto-connect row at position 0 and shifts every address
 * down by one, while trade mode maps positions straight to list indexes. In edit mode both modes
 * append an add-site row. Row and checkbox taps go to the item listener, and delete taps go to the
 * delete listener, always with the adapter position rather than the list index.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;

import java.util.ArrayList;

public class PbAddressAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_HQ=11;
    public static final int VIEW_TYPE_TRADE=12;
    /**
     * Holds VIEW_TYPE_HQ or VIEW_TYPE_TRADE and drives row counting, view types, the add-site
     * label and the index shift in onBindViewHolder.
     */
    private int VIEW_TYPE=11;
    public static final int ITEM_TYPE_HQ_NORMAL=1;
    public static final int ITEM_TYPE_HQ_MORE=2;
    public static final int ITEM_TYPE_HQ_AUTO=3;
    public static final int ITEM_TYPE_TRADE_NORMAL=111;
    public static final int ITEM_TYPE_TRADE_MORE=222;
    public static final int ITEM_TYPE_TRADE_AUTO=333;
    private LayoutInflater inflater;
    /**
     * The constructor and updateData replace this with the caller's list, so getData hands back
     * that same list.
     */
    private ArrayList<AddressBean> mData=new ArrayList<AddressBean>();
    /**
     * Adapter position of the checked row; in HQ mode 0 means the auto-connect row and address
     * index i is at position i+1.
     */
    private int mPosition=0;
    /**
     * Controls both the trailing add-site row and whether delete buttons can show.
     */
    private boolean edit_mode;
    public PbAddressAdapter(Context context, int view_type, ArrayList<AddressBean> list){
        VIEW_TYPE=view_type;
        mData=list;
        inflater= LayoutInflater.from(context);
    }
    /**
     * Rebinds every row because the item count, the last row's view type and delete visibility all
     * depend on the edit flag.
     */
    public void refreshWithEditable(boolean refresh){
        edit_mode=refresh;
        notifyDataSetChanged();
    }
    public boolean isEditable(){
        return edit_mode;
    }
    public ArrayList<AddressBean> getData(){
        return mData;
    }
    /**
     * Takes an adapter position, not a list index, and rebinds all rows so only the new position's
     * checkbox ends up checked.
     */
    public void setSelection(int positino){
        mPosition=positino;
        notifyDataSetChanged();
    }
    public void updateData(ArrayList<AddressBean> arrayList){
        mData=arrayList;
        notifyDataSetChanged();
    }
    public int getSelection(){
        return mPosition;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not matched below, including ITEM_TYPE_HQ_AUTO's trade
        // counterpart, which getItemViewType never returns.
        RecyclerView.ViewHolder holder=null;
        if(ITEM_TYPE_HQ_AUTO==viewType){
            View view=inflater.inflate(R.layout.pb_address_view_item_auto,parent,false);
            holder=new PbHqAutoConnectViewHolder(view);
        }else if(ITEM_TYPE_HQ_NORMAL==viewType){
            View view=inflater.inflate(R.layout.pb_address_view_item,parent,false);
            holder=new PbAddressViewHolder(view);
        }else if(ITEM_TYPE_HQ_MORE==viewType){
            View view=inflater.inflate(R.layout.pb_address_view_item_add_more,parent,false);
            holder=new PbAddSiteViewHolder(view);
        }else if(ITEM_TYPE_TRADE_NORMAL==viewType){
            View view=inflater.inflate(R.layout.pb_address_view_item,parent,false);
            view.findViewById(R.id.pb_port2_name).setVisibility(View.GONE);//交易只有一个port
            view.findViewById(R.id.port2).setVisibility(View.GONE);//交易只有一个port
            holder=new PbAddressViewHolder(view);
        }else if(ITEM_TYPE_TRADE_MORE==viewType){
            View view=inflater.inflate(R.layout.pb_address_view_item_add_more,parent,false);
            holder=new PbAddSiteViewHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each listener captures the position at bind time, so callers rely on
        // notifyDataSetChanged rebinding rows after the list changes.
        if(holder instanceof PbHqAutoConnectViewHolder){
            PbHqAutoConnectViewHolder viewHolder=(PbHqAutoConnectViewHolder)holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemListener!=null){
                        onItemListener.onItemListener(position,edit_mode,false);
                    }
                }
            });
            viewHolder.tv_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemListener!=null){
                        onItemListener.onItemListener(position,edit_mode,false);
                    }
                }
            });
            // Checked only when the auto-connect row is the selection, that is when mPosition is 0
            // in HQ mode.
            if(position==mPosition){
                viewHolder.tv_cb.setChecked(true);
            }else{
                viewHolder.tv_cb.setChecked(false);
            }
        }else if(holder instanceof PbAddSiteViewHolder){
            PbAddSiteViewHolder viewHolder=(PbAddSiteViewHolder)holder;
            // The label names a market site in HQ mode and a trade site otherwise.
            viewHolder.setData(VIEW_TYPE==VIEW_TYPE_HQ?"添加行情站点":"添加交易站点");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemListener!=null){
                        // The third argument is true only for the add-site row, letting the
                        // listener tell it apart from an address tap.
                        onItemListener.onItemListener(position,edit_mode,true);
                    }
                }
            });
        }else if(holder instanceof PbAddressViewHolder){
            PbAddressViewHolder viewHolder=(PbAddressViewHolder)holder;
            AddressBean bean=null;
            // Position 0 in HQ mode is the auto-connect row, so address rows start one later; e.g.
            // position 3 binds mData.get(2).
            if(VIEW_TYPE==VIEW_TYPE_HQ){
                bean=mData.get(position-1);
            }else{
                bean=mData.get(position);
            }
            viewHolder.tv_ip.setText(bean.ip);
            viewHolder.tv_port1.setText(bean.port0);
            viewHolder.tv_port2.setText(bean.port1);
            // Delete shows only in edit mode and only for entries whose siteType is exactly
            // "ManualAdd"; TextUtils.equals also handles a null siteType without throwing.
            if(edit_mode&&TextUtils.equals(bean.siteType,"ManualAdd")){
                viewHolder.delete.setVisibility(View.VISIBLE);
            }else{
                viewHolder.delete.setVisibility(View.GONE);
            }
            if(position==mPosition){
                viewHolder.tv_cb.setChecked(true);
            }else{
                viewHolder.tv_cb.setChecked(false);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemListener!=null){
                        onItemListener.onItemListener(position,edit_mode,false);
                    }
                }
            });
            viewHolder.tv_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemListener!=null){
                        onItemListener.onItemListener(position,edit_mode,false);
                    }
                }
            });
            // Passes the adapter position, so in HQ mode the listener must subtract one to reach
            // the list index.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDeleteListener!=null){
                        onDeleteListener.onDeleteListener(position,edit_mode);
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // With 3 addresses, HQ gives 5 rows in edit mode (auto, 3 addresses, add-site) and 4
        // otherwise; trade gives 4 and 3.
        if(VIEW_TYPE==VIEW_TYPE_HQ){
            if(edit_mode){
                return mData.size()+2;//自动选择+添加更多
            }else{
                return mData.size()+1;
            }
        }else if(VIEW_TYPE==VIEW_TYPE_TRADE){
            if(edit_mode){
                return mData.size()+1;//添加更多
            }else{
                return mData.size();
            }
        }
        return mData.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the last position is the add-site row only while edit_mode
        // is set, otherwise it is an ordinary address row.
        if(VIEW_TYPE==VIEW_TYPE_HQ){
            if(position==0){
                return ITEM_TYPE_HQ_AUTO;
            }else if(position==getItemCount()-1&&edit_mode){
                return ITEM_TYPE_HQ_MORE;
            }else{
                return ITEM_TYPE_HQ_NORMAL;
            }
        }else if(VIEW_TYPE==VIEW_TYPE_TRADE){
            // With 3 trade addresses in edit mode, position 3 becomes the add-site row and
            // positions 0 to 2 bind mData.get(0) to mData.get(2).
            if(position==getItemCount()-1&&edit_mode) {
                return ITEM_TYPE_TRADE_MORE;
            }else {
                return ITEM_TYPE_TRADE_NORMAL;
            }
        }
        return VIEW_TYPE_HQ;
    }
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnItemClickListener onItemListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        onItemListener=listener;
    }
    public interface OnItemClickListener{
        /**
         * position is the adapter position and edit_mode is the flag at bind time.
         */
        void onItemListener(int position, boolean edit_mode, boolean isAddMore);
    }
    /**
     * Reuses the tv_ip id of the add-more layout to show the add-site label.
     */
    public class PbAddSiteViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_ip;

        public PbAddSiteViewHolder(View itemView) {
            super(itemView);
            tv_ip=(TextView)itemView.findViewById(R.id.tv_ip);
        }
        public void setData(String text){
            tv_ip.setText(text);
        }
    }
    /**
     * Holds only the checkbox; the auto-connect row has no address data to show.
     */
    public class PbHqAutoConnectViewHolder extends RecyclerView.ViewHolder{
        private CheckBox tv_cb;
        public PbHqAutoConnectViewHolder(View itemView) {
            super(itemView);
            tv_cb=(CheckBox)itemView.findViewById(R.id.cb);
        }
    }
    /**
     * In trade mode the port2 views are hidden at creation, so only tv_ip, tv_port1, tv_cb and
     * delete matter there.
     */
    static class PbAddressViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_ip;
        private TextView tv_port1;
        private TextView tv_port2;
        private CheckBox tv_cb;
        private View delete;
        public PbAddressViewHolder(View itemView) {
            super(itemView);
            tv_ip=(TextView)itemView.findViewById(R.id.tv_ip);
            tv_port1=(TextView)itemView.findViewById(R.id.port1);
            tv_port2=(TextView)itemView.findViewById(R.id.port2);
            tv_cb=(CheckBox)itemView.findViewById(R.id.cb);
            delete=itemView.findViewById(R.id.delete);
        }
    }
    /**
     * Carries one address entry; siteType decides whether it can be deleted, and port1 is shown
     * only in HQ rows.
     */
    static class AddressBean implements Parcelable {
        public String ip,port0,port1,nodeID,siteType;

        /**
         * Lets AddressBean lists travel in Bundles and Intents through the Parcel constructor
         * below.
         */
        public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ip);
            dest.writeString(port0);
            dest.writeString(port1);
            dest.writeString(nodeID);
            dest.writeString(siteType);
        }
        public AddressBean(){
        }
        /**
         * Reads the five strings in writeToParcel's order; adding a field means changing both
         * methods together.
         */
        protected AddressBean(Parcel in) {
            ip = in.readString();
            port0= in.readString();
            port1= in.readString();
            nodeID= in.readString();
            siteType= in.readString();
        }
    }
    public interface OnDeleteClickListener{
        /**
         * position is the adapter position of the tapped row, not its list index.
         */
        void onDeleteListener(int position,boolean edit_mode);
    }
    /**
     * May stay null; the delete handler checks it before calling.
     */
    private OnDeleteClickListener onDeleteListener;
    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        onDeleteListener=listener;
    }
}
