/*
 * Supplies grid cells that each show one color swatch, made by tinting an image with the color at
 * that position, and shows a check mark on the chosen cell. The chosen position lives in a static
 * field shared by every instance, and the draw that marks it also clears it.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsalix.app.autocutpaste.R;

public class ColorAdapter extends BaseAdapter {

    Context context;
    int[] colors;
    /**
     * A value of -1 means no selection. Set this before refreshing the list so that the next draw
     * of that position shows the mark.
     */
    public static int selectedPosition = -1;


    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.item_color, null);
        ImageView imageView = itemView.findViewById(R.id.color_img);
        ImageView imgselected = itemView.findViewById(R.id.selected);
        imageView.setColorFilter(colors[position]);
        imageView.setClipToOutline(true);

        if (selectedPosition != -1) {
            if (position == selectedPosition) {
                imgselected.setVisibility(View.VISIBLE);
                // The field is cleared after one draw, so later redraws of this cell hide the mark
                // unless the field is set again.
                selectedPosition = -1;
            } else {
                imgselected.setVisibility(View.GONE);
            }

        } else {
            imgselected.setVisibility(View.GONE);
        }
        return itemView;
    }

}
