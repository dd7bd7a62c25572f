package ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalix.app.autocutpaste.R;

import java.util.ArrayList;

import model.FrameItem;

/**
 * Supplies grid cells that each show a frame image decoded from a FrameItem's drawable id, with a
 * background that marks the selected index. Unlike the other adapters here, getItem returns the
 * FrameItem itself rather than its position.
 */
public class FrameAdapter extends BaseAdapter {
    Context context;
    ArrayList<FrameItem> frames;
    private LayoutInflater inflater;
    /**
     * Starts at 2, so the third frame is highlighted before any call to setSelectedIndex. With
     * fewer than three frames, no frame is highlighted.
     */
    private int selectedIndex = 2;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public int getCount() {
        return this.frames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.frames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled views are reused, but the child views are looked up again on each bind
            // because no holder is stored.
            view = this.inflater.inflate(R.layout.item_frame, null);
        }
        ImageView imageView = view.findViewById(R.id.img_theme);
        LinearLayout linearLayout = view.findViewById(R.id.fram_layout);
        // A fresh bitmap is decoded from the resource on every bind.
        imageView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.frames.get(i).getDrawableId()));
        if (this.selectedIndex == i) {
            linearLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_1));
        } else {
            linearLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_2));
        }
        return view;
    }
}
