// Stand-in for vlayout's DelegateAdapter: one RecyclerView adapter that shows its sub-adapters one
// after another. setAdapters replaces the list, gives each sub-adapter's layout helper its range
// of positions and hands the helpers to the VirtualLayoutManager; a sub-adapter's change
// notifications redo that and refresh the whole list. With hasConsistItemType the sub-adapters'
// view types are used as they are (an equal type means an interchangeable view); otherwise each
// sub-adapter's types are kept apart.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter, laid out by the helper it creates. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final SparseArray<Adapter> adapterOfType = new SparseArray<>();
    private final RecyclerView.AdapterDataObserver subObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any change a sub-adapter reports makes this stub recompute every helper's range and
            // refresh the whole list, whereas vlayout's DelegateAdapter passes the change on as a
            // range notification shifted by that sub-adapter's start position.
            updateRanges();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    @SuppressWarnings("unchecked")
    public void setAdapters(List<Adapter> newAdapters) {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(subObserver);
        }
        adapters.clear();
        helpers.clear();
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                adapters.add(adapter);
                helpers.add(adapter.onCreateLayoutHelper());
                adapter.registerAdapterDataObserver(subObserver);
            }
        }
        updateRanges();
        notifyDataSetChanged();
    }

    private void updateRanges() {
        int start = 0;
        List<LayoutHelper> present = new ArrayList<>();
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            LayoutHelper helper = helpers.get(i);
            if (helper != null) {
                helper.setRange(start, start + count - 1);
                present.add(helper);
            }
            start += count;
        }
        layoutManager.setLayoutHelpers(present);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** {index of the sub-adapter, position within it} */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        Adapter adapter = adapters.get(at[0]);
        int subType = adapter.getItemViewType(at[1]);
        int type = hasConsistItemType ? subType : at[0] * 1000 + subType;
        adapterOfType.put(type, adapter);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Adapter adapter = adapterOfType.get(viewType);
        int subType = hasConsistItemType ? viewType : viewType % 1000;
        return adapter.onCreateViewHolder(parent, subType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
