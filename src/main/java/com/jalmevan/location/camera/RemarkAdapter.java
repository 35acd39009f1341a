/*
 * Lists remark names in a RecyclerView backed by two parallel lists, where index i of the id list
 * and of the name list describe the same remark. Tapping a row's delete area removes that remark
 * from the database through DBHelper and from both lists, then updates the view. Tapping anywhere
 * else on the row copies its name into the static SettingsActivity.txt_remark field.
 */
package com.jalmevan.location.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.location.camera.classes.DBHelper;

import java.util.ArrayList;

public class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.ViewHolder>
{
    /**
     * Parallel to the name list. The constructor replaces these empty starting lists with the
     * caller's lists.
     */
    ArrayList<String> array_remark_id = new ArrayList<>();
    ArrayList<String> array_remark_name = new ArrayList<>();
    /**
     * Holds the name of the most recently tapped row.
     */
    String remark_name;
    Context mContext;
    DBHelper db_helper;
    ItemClickListener mClickListener;
    private LayoutInflater mInflater;
    OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list references rather than copies, so deletions here also shrink the
     * caller's lists. Both lists must be the same length, because getItemCount counts only names.
     */
    public RemarkAdapter(Context context, ArrayList<String> array_remark_id, ArrayList<String> array_remark_name)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.array_remark_id = array_remark_id;
        this.array_remark_name = array_remark_name;
    }

    @NonNull
    @Override
    public RemarkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.adapter_remark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemarkAdapter.ViewHolder holder, int position)
    {
        // A new DBHelper is created on every bind; the delete listener below uses it.
        db_helper = new DBHelper(mContext);

        holder.tv_remark_name.setText(array_remark_name.get(position));
        holder.rl_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at tap time: rows shift after a delete, and a row already
                // removed has none.
                int item_position = holder.getBindingAdapterPosition();
                if (item_position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The database row is deleted by id first. Then both lists drop the same index so
                // they stay aligned; for example, deleting position 1 of three rows leaves two,
                // with the old index 2 now at 1.
                db_helper.delete_remark(array_remark_id.get(item_position));
                array_remark_id.remove(item_position);
                array_remark_name.remove(item_position);
                notifyItemRemoved(item_position);
                // Rows below the removed one move up by one and are rebound.
                notifyItemRangeChanged(item_position, getItemCount());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The item count comes from the name list alone, so a shorter id list would make get()
        // fail on delete.
        return array_remark_name.size();
    }

    /**
     * Holds one row's name text and delete area. It also handles taps on the rest of the row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView tv_remark_name;
        RelativeLayout rl_delete;

        ViewHolder(View itemView)
        {
            super(itemView);
            tv_remark_name = itemView.findViewById(R.id.tv_remark_name);
            rl_delete = itemView.findViewById(R.id.rl_delete);
            // The whole row listens for taps; rl_delete has its own listener set on bind, so taps
            // on it go to delete instead.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The position is read at tap time, so it reflects any earlier deletions. The name is
            // written into SettingsActivity's static text view, which must already exist.
            remark_name = array_remark_name.get(getBindingAdapterPosition());
            SettingsActivity.txt_remark.setText(remark_name);
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position, ArrayList<String> array);
    }

    public void setClickListener(ItemClickListener itemClickListener)
    {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener
    {
        void onItemClick(View view, int position);
    }
}
