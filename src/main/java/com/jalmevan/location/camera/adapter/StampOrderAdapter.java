/*
 * Backs a drag-to-reorder, swipe-to-remove list of stamp entries, with RVHAdapter callbacks from
 * the recyclerviewhelper library driving the changes. dataList holds the text shown in each row
 * and datatypeList a parallel entry for the same row, so both are always changed at the same index
 * together. Each move swaps both lists and writes them to PrefManager under PREF_ORDER_INFO and
 * PREF_ORDER_INFO_TYPE, while a dismiss removes the row from both lists but writes nothing. Both
 * lists are static, so constructing a new adapter replaces them for every instance and for any
 * code that reads them directly.
 */
package com.jalmevan.location.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.location.camera.R;
import com.jalmevan.location.camera.classes.PrefManager;

import github.nisrulz.recyclerviewhelper.RVHAdapter;
import github.nisrulz.recyclerviewhelper.RVHViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class StampOrderAdapter extends RecyclerView.Adapter<StampOrderAdapter.ItemViewHolder> implements
        RVHAdapter {

    Context context;
   public static ArrayList<String> dataList;
    public static ArrayList<String> datatypeList;
    // data is passed into the constructor
    public StampOrderAdapter(Context context, ArrayList<String> arraylistData, ArrayList<String> arraylistDatatype) {

        // Stores the caller's lists themselves, not copies; the two need equal sizes so that
        // remove and swap find every index in both.
        this.context = context;
        this.dataList = arraylistData;
        this.datatypeList= arraylistDatatype;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        remove(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Delegates to swap, which also saves the new order.
        swap(fromPosition,toPosition);
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {

        //Getting data with position
        holder.tv.setText(dataList.get(position));

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // inflates the row layout from xml when needed
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_stamporder, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements RVHViewHolder {
        /**
         * Row label, filled from dataList on each bind.
         */
        final TextView tv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // Handling item selected state
        @Override
        public void onItemSelected(int actionState) {
            // Selection and release are only printed; they change no data.
            System.out.println("Item is selected");
        }

        // Handling drag n drop release state
        @Override
        public void onItemClear() {
            System.out.println("Item is unselected");
        }
    }

    /**
     * Removes the row at position from both lists and lets RecyclerView animate its removal.
     */
    private void remove(int position) {
        // Removing the same index from both lists keeps each label paired with its type.
        dataList.remove(position);
        datatypeList.remove(position);
        notifyItemRemoved(position);
    }

    private void swap(int firstPosition, int secondPosition){

        // Collections.swap exchanges just the two entries and shifts nothing between them: with
        // [A, B, C] a move from 0 to 2 gives [C, B, A], and datatypeList is swapped the same way.
        Collections.swap(dataList,firstPosition,secondPosition);
        Collections.swap(datatypeList,firstPosition,secondPosition);
        notifyItemMoved(firstPosition,secondPosition);
                    Log.e("Data", String.valueOf(dataList));
                Log.e("Datalist", String.valueOf(datatypeList));
                    Log.e("Datalist", String.valueOf(dataList.size()));
                    // The order of both lists is saved on every single move; the values read back
                    // below are used only for logging.
                    PrefManager.setArrayList("PREF_ORDER_INFO", dataList, context);
                    ArrayList<String> arrayList = PrefManager.getArrayList("PREF_ORDER_INFO", context);
                    PrefManager.setOrderType("PREF_ORDER_INFO_TYPE",datatypeList, context);
                    ArrayList<String> typeList = PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", context);
                    Log.e("sweet", String.valueOf(arrayList));
                    Log.e("sweet", String.valueOf(typeList));
    }

}
