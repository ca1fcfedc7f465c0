/*
 * Displays a list of attachments as image tiles in a RecyclerView, each tile with a remove button.
 * Images are drawn through the supplied ImageLoader, and taps are reported by adapter position to
 * OnImageClickListener. The caller is left to change the list and notify the adapter.
 */
package com.telreto.android.ui.editpost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telreto.android.R;
import com.telreto.sdk.data.Attachment;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<Attachment> data;
    private final ImageLoader imageLoader;
    private final OnImageClickListener imageClickListener;

    public ImageListAdapter(Context context, List<Attachment> objects, ImageLoader imageLoader, OnImageClickListener imageClickListener) {
        this.context = context;
        // The caller's list is kept by reference, so items and count are read from it at bind
        // time, and its changes show once the adapter is notified.
        this.data = objects;
        this.imageLoader = imageLoader;
        this.imageClickListener = imageClickListener;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.new_post_image_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are recycled, so the image view is refilled and both click listeners replaced on
        // every bind.
        imageLoader.loadImage(data.get(position).getMediaUri(), holder.image);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so moves
                // and removals since binding are accounted for; it is RecyclerView.NO_POSITION
                // (-1) if the row is being removed.
                imageClickListener.onImageRemoveClick(holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onImageViewClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Package-private, so only classes in this package can implement this interface or
     * ImageLoader.
     */
    interface OnImageClickListener {

        void onImageRemoveClick(int position);

        void onImageViewClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        View removeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            removeButton = itemView.findViewById(R.id.button_remove);
        }
    }

    interface ImageLoader {

        void loadImage(String url, ImageView imageView);
    }
}
