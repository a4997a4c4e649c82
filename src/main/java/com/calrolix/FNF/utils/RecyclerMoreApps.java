/*
 * Shows the shared Utils.more_apps list as a grid of icons that open each entry's link. The
 * adapter keeps no data of its own. Each bind and getItemCount read the static list directly, so
 * the list must be filled and the adapter notified before the rows show anything. Tapping an icon
 * starts an ACTION_VIEW intent for that entry's link.
 */
package com.calrolix.FNF.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class RecyclerMoreApps extends RecyclerView.Adapter<RecyclerMoreApps.RecyclerHolder> {

    private Context context;

    public RecyclerMoreApps(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item_more_app, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, final  int position) {

        // The loader drawable shows until Glide finishes fetching the icon.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.loader);
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(context).load(Utils.more_apps.get(position).getIcon()).apply(options).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link string is parsed into a Uri and left to whatever app handles viewing
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.more_apps.get(position).getLink()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the static list, so it is 0 until that list is filled.
        return Utils.more_apps.size();
    }

    static class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;


        RecyclerHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_more_app);
        }
    }


}
