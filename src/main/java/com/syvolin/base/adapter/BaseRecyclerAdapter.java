/*
 * Supplies an adapter that inflates the one layout id given to the constructor for every row and
 * passes each bind to the subclass's onBindViewData; its holder caches child views by id.
 */
package com.syvolin.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list whose rows all use one layout; a subclass fills each row. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.AntsViewHolder> {
    private final int mLayoutId;

    public BaseRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    public abstract void onBindViewData(AntsViewHolder holder, int position);

    @NonNull
    @Override
    public AntsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the root's LayoutParams.
        return new AntsViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AntsViewHolder holder, int position) {
        onBindViewData(holder, position);
    }

    public static class AntsViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public AntsViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View v = mViews.get(id);
            // A null from the cache triggers a new lookup, so an id absent from the row is
            // searched again on every call.
            if (v == null) {
                v = itemView.findViewById(id);
                mViews.put(id, v);
            }
            return (T) v;
        }

        public TextView getTextView(int id) {
            return getView(id);
        }
    }
}
