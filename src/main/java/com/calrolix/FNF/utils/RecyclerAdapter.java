/*
 * Binds a list of DataObject songs to rows that show a title and a favorite icon and highlight one
 * selected row. A row tap reports its position to the registered onClickListener and moves the
 * highlight, while an icon tap flips the favorite flag both in the database, through DataHelper,
 * and in the in-memory list. select_position is shared by binding, the tap handler and
 * changePosition, and each change triggers a full rebind. setOnClickListener must be called before
 * the first row tap.
 */
package com.calrolix.FNF.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolix.FNF.R;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerHolder> {

    private Context context;
    private onClickListener onClickListener;
    private ArrayList<DataObject> dataObjects;
    /**
     * Starting at 0 highlights the first row before anything has been tapped.
     */
    private int select_position = 0;
    /**
     * Used only by the favorite icon handler to write flag changes for a row ID.
     */
    private DataHelper dataHelper;

    public RecyclerAdapter(Context context, ArrayList<DataObject> dataObjects) {
        this.context = context;
        this.dataObjects = dataObjects;
        dataHelper = new DataHelper(context);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item_list, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, final int position) {

        holder.textView_title.setText(dataObjects.get(position).getName());

        if (dataObjects.get(position).getFavorite()){
            holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_on);
        } else holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_off);


        // Only the row at select_position gets the brighter background; rebinding resets every
        // other row to the dimmer one.
        if (select_position == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#61FFFFFF"));
        } else
            holder.itemView.setBackgroundColor(Color.parseColor("#1BFFFFFF"));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, this call throws a NullPointerException.
                onClickListener.onclick(position);
                select_position = position;
                // A full rebind is needed so the previously highlighted row loses its background,
                // not just the tapped one.
                notifyDataSetChanged();

                if (dataObjects.get(position).getFavorite()) {
                    holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_on);
                } else holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_off);
            }
        });

        holder.imageView_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The change is written to the database by row ID, and the row's DataObject is
                // replaced with the new flag so the next tap and a rebind see it.
                if (!dataObjects.get(position).getFavorite())
                {
                    holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_on);
                    // The update goes by row ID, so it reaches the database only for objects built
                    // with the four-argument constructor.
                    dataHelper.setFavorite(dataObjects.get(position).getID());
                }else {
                    holder.imageView_favorite.setImageResource(R.drawable.icon_favorite_off);
                    dataHelper.delFavorite(dataObjects.get(position).getID());
                }
                DataObject old = dataObjects.get(position);
                dataObjects.set(position, new DataObject(old.getID(), old.getUrl(), old.getName(), !old.getFavorite()));


            }
        });

    }

    @Override
    public int getItemCount() {
        return dataObjects.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView textView_title;
        ImageView imageView_favorite;

        RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            textView_title = itemView.findViewById(R.id.text_view_list_item);
            imageView_favorite = itemView.findViewById(R.id.image_view_favorite);
        }
    }

    /**
     * Replaces any earlier listener; only one receives row taps.
     */
    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onclick(int position);
    }

    /**
     * Lets outside code move the highlight without a tap, for example to 3 so row 3 becomes the
     * bright one after the rebind.
     */
    public void changePosition(int position) {
        select_position = position;
        notifyDataSetChanged();
    }
}
