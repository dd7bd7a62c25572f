package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsalix.app.autocutpaste.R;

import java.util.ArrayList;

/**
 * Supplies grid cells that show sticker images, where each list entry is a drawable resource id
 * set directly on the cell's image. A holder kept in the view tag lets recycled cells skip the
 * view lookup.
 */
public class StickerAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<Integer> items = new ArrayList<>();

    public StickerAdapter(Activity activity, ArrayList<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the resource id, so callers map it back through the list
        // passed to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StickerViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sticker, viewGroup, false);

            holder = new StickerViewHolder();

            holder.image = view.findViewById(R.id.item_sticker);

            view.setTag(holder);
        } else {
            holder = (StickerViewHolder) view.getTag();
        }



        // An index outside the list throws from get. The count from getCount keeps normal binds in
        // range.
        holder.image.setImageResource(items.get(i));
        System.gc();

        return view;
    }


    static class StickerViewHolder {

        ImageView image;
    }
}
