/*
 * Shows saved images as thumbnails in a RecyclerView and opens a full preview screen when one is
 * tapped. Each row reads a MyWorkData's file_path, loads that file through Glide into the row's
 * ImageView, and a tap starts ImagePreviewActivity with the trimmed path in the "path" extra. The
 * adapter keeps the caller's list itself, not a copy, so changes the caller makes to it appear
 * only after the adapter is notified.
 */
package com.jalmevan.location.camera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.location.camera.ImagePreviewActivity;
import com.jalmevan.location.camera.R;
import com.jalmevan.location.camera.classes.MyWorkData;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ItemViewHolder> {

    Activity mActivity;
    RequestOptions requestOptions;
    /**
     * The caller's list, read by index on each bind and each tap; its size is the row count.
     */
    ArrayList<MyWorkData> arrayData;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        CardView cv_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img);
            cv_img = itemView.findViewById(R.id.cv_img);
        }
    }

    /**
     * Builds default Glide options once, shared by every row: the loader drawable as placeholder
     * and fit-center scaling.
     */
    public MyWorkAdapter(Activity mActivity, ArrayList<MyWorkData> arrayData) {
        this.mActivity = mActivity;
        this.arrayData = arrayData;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.loader);
        requestOptions.fitCenter();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mywork, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        // Whitespace is trimmed from the stored path before it becomes a file Uri, so a path with
        // a trailing space still names the file.
        String path = arrayData.get(position).file_path.trim();
        Uri uri = Uri.fromFile(new File(path));
        // The per-load options show image_placeholder while the file loads and also when it cannot
        // be read, for example after the photo was deleted.
        Glide.with(mActivity).applyDefaultRequestOptions(requestOptions).load(uri).apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder)).into(holder.img_thumb);

        holder.cv_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is looked up when the tap happens rather than taken from the bound
                // position, since rows may have shifted since binding.
                int item_position = holder.getAbsoluteAdapterPosition();
                // A row being removed, or a reset list, has no position to open.
                if (item_position == RecyclerView.NO_POSITION) {
                    return;
                }
                String path = arrayData.get(item_position).file_path.trim();
                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                intent.putExtra("path", path);
                mActivity.startActivity(intent);

            }
        });
    }
}
