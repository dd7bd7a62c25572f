package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalix.app.autocutpaste.R;

/**
 * Supplies list rows that preview each font by setting a typeface loaded from the asset path at
 * that position. As in ColorAdapter, the chosen position is a static shared field, and a single
 * draw uses it to color that row with the accent color and then clears it.
 */
public class FontAdapter extends BaseAdapter {

    Context context;
    String[] fonts;
    public static int selectedPosition = -1;


    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.item_font, null);
        TextView textView = itemView.findViewById(com.appnext.R.id.text);


        // Each row is newly inflated and its typeface is loaded from assets again on every draw,
        // so nothing is cached between binds.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                fonts[position]);
        textView.setTypeface(typeface);

        // There is no else branch, so rows other than the marked one keep the text color from the
        // layout.
        if (FontAdapter.selectedPosition != -1) {

            if (selectedPosition == position) {
                textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                FontAdapter.selectedPosition = -1;
            }

        }


        return itemView;
    }

}
