/*
 * Displays a list of MenuItem2 entries in a RecyclerView as one text row each, showing each
 * entry's string-resource title. The adapter keeps its own list, which setItems fills before
 * refreshing every row. Tapping a row starts the entry's activity class if it has one, or
 * otherwise runs its Runnable if it has one. In every case the entry is then reported to the
 * listener given at construction.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds3;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Owned by the adapter; setItems copies the caller's entries into it rather than keeping the
     * caller's list.
     */
    private final List<MenuItem2> items;
    private final Context context;
    private final OnMenuItemClickListener listener;

    public MenuAdapter(Context context, OnMenuItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(PrimaryResourceIds.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.title.setText(context.getResources().getString(item.getTitleRes()));
        // A fresh listener is set on each bind because holders are reused for other positions; it
        // captures the item bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getActivity() != null) {
                    Intent intent = new Intent(context, item.getActivity());
                    context.startActivity(intent);
                } else if (item.getAction() != null) {
                    item.getAction().run();
                }
                listener.onItemSelected(item);
            }
        });
    }


    public void setItems(List<MenuItem2> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnMenuItemClickListener {
        void onItemSelected(MenuItem2 item);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MenuViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds3.menu_item_title);
        }
    }
}
