/*
 * Fills a RecyclerView with saved pictures, one cell per file path. Each cell is inflated from the
 * creation item layout, and Glide loads the file at that position into the cell's image view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.app.autocutpaste.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved pictures, one grid cell each.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final Context context;
    private final ArrayList<String> imagePaths;

    public ImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.s_item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The path string is used as-is for a File. A path that cannot be read leaves the cell
        // empty.
        Glide.with(context).load(new File(imagePaths.get(position))).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Keeps the image view found once per inflated cell, so each bind reuses it.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_creation_image);
        }
    }
}
