package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalix.app.autocutpaste.AppContent.view.EffectFilters;
import com.norsalix.app.autocutpaste.R;

import java.util.ArrayList;

/**
 * Lists effect previews. Each row shows the same thumbnail image with a filter chosen by its
 * position, inside a layout whose background marks the selected row. Views are reused through a
 * holder stored in the view tag, so each bind only resets the image, the background and the
 * filter.
 */
public class EffectAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<Integer> items = new ArrayList<>();
    /**
     * Defaults to 0, so the first effect is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;

    public EffectAdapter(Activity activity, ArrayList<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Stores the selection and returns it unchanged. It does not refresh the list, so rows change
     * their highlight only when they are next bound.
     */
    public int setSelectedPosition(int pos) {
        selectedPosition = pos;
        return pos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        EffectViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_effect1, viewGroup, false);

            holder = new EffectViewHolder();

            holder.thumb = view.findViewById(R.id.effect_thumb);
            holder.layout = view.findViewById(R.id.ll_effect);

            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set in the branch above, so the view
            // lookups are not repeated.
            holder = (EffectViewHolder) view.getTag();
        }

        // Every row starts from the same drawable, and only the filter applied below tells the
        // rows apart.
        holder.thumb.setImageResource(R.drawable.effect_thumb);

        // Only the stored position gets bg_1 and all other rows get bg_2, which also replaces the
        // highlight on a recycled view.
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(R.drawable.bg_1);

        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_2);

        }

        // Positions 0 to 18 each map to their own filter. A row at position 19 or beyond gets no
        // filter call here.
        if (position == 0) {
            EffectFilters.applyEffect0(holder.thumb);
        } else if (position == 1) {
            EffectFilters.applyEffect1(holder.thumb);
        } else if (position == 2) {
            EffectFilters.applyEffect2(holder.thumb);
        } else if (position == 3) {
            EffectFilters.applyEffect3(holder.thumb);
        } else if (position == 4) {
            EffectFilters.applyEffect4(holder.thumb);
        } else if (position == 5) {
            EffectFilters.applyEffect5(holder.thumb);
        } else if (position == 6) {
            EffectFilters.applyEffect6(holder.thumb);
        } else if (position == 7) {
            EffectFilters.applyEffect7(holder.thumb);
        } else if (position == 8) {
            EffectFilters.applyEffect8(holder.thumb);
        } else if (position == 9) {
            EffectFilters.applyEffect9(holder.thumb);
        } else if (position == 10) {
            EffectFilters.applyEffect10(holder.thumb);
        } else if (position == 11) {
            EffectFilters.applyEffect11(holder.thumb);
        } else if (position == 12) {
            EffectFilters.applyEffect12(holder.thumb);
        } else if (position == 13) {
            EffectFilters.applyEffect13(holder.thumb);
        } else if (position == 14) {
            EffectFilters.applyEffect14(holder.thumb);
        } else if (position == 15) {
            EffectFilters.applyEffect15(holder.thumb);
        } else if (position == 16) {
            EffectFilters.applyEffect16(holder.thumb);
        } else if (position == 17) {
            EffectFilters.applyEffect17(holder.thumb);
        } else if (position == 18) {
            EffectFilters.applyEffect18(holder.thumb);
        }

        System.gc();

        return view;
    }

    /**
     * Caches the two child views found at inflation so that later binds skip findViewById.
     */
    static class EffectViewHolder {

        LinearLayout layout;

        ImageView thumb;
    }

}
