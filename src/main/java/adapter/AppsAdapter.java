/*
 * Binds a list of AppItem entries to RecyclerView rows. Each row is inflated from the app item
 * layout, shows the item's name, and gets its icon from the item's image URL through Glide. A tap
 * on the row starts an ACTION_VIEW intent on the item's link. The row count and every bound row
 * are read from the list passed to the constructor.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.app.autocutpaste.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * Promoted apps, each with its icon and name; a tap opens the app's link.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    private final Context context;
    private final ArrayList<AppItem> apps;

    public AppsAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.s_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Final so the click listener can capture it. The listener is set again on each bind, so a
        // recycled row opens the link of the item it now shows.
        final AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // The launcher icon is shown while the image loads and stays there if loading fails.
        Glide.with(context).load(app.getImageUrl()).placeholder(R.mipmap.ic_launcher).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does no view lookups.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
