/*
 * Joins several adapters into one RecyclerView list. A list position is mapped to a section and a
 * position inside it by subtracting each section's row count in turn. Each distinct pair of
 * section and section view type gets its own list-wide view type, assigned the first time the pair
 * appears and kept for the adapter's life. Holder creation and binding go to the owning section
 * with its own type and position.
 */
package com.frame.adapers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added adapters one after another in one list. Each section keeps its own positions;
 * any change a section reports refreshes the whole list.
 */
public class SectionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerView.Adapter> sections = new ArrayList<>();
    /** view type -> {section, the section's own view type} */
    private final List<int[]> types = new ArrayList<>();

    /**
     * One observer serves every section, so it cannot tell which section changed or shift the
     * reported range by that section's offset. A full refresh is the fallback.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public void addSection(RecyclerView.Adapter adapter) {
        sections.add(adapter);
        adapter.registerAdapterDataObserver(observer);
        // The refresh makes the new section's rows appear at once.
        notifyDataSetChanged();
    }

    /**
     * {section index, position inside that section}
     */
    private int[] locate(int position) {
        int section = 0;
        // Example: sections with 1, 5 and 3 rows. Position 4 skips the first section (4 - 1 = 3)
        // and stops in the second because 3 < 5, giving {1, 3}. A position at or past the total
        // walks off the sections list and throws.
        while (position >= sections.get(section).getItemCount()) {
            position -= sections.get(section).getItemCount();
            section++;
        }
        return new int[]{section, position};
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int sectionType = sections.get(at[0]).getItemViewType(at[1]);
        // A linear search over the known pairs. Two sections that use the same view type of their
        // own still get different list-wide types, so their holders never mix.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i)[0] == at[0] && types.get(i)[1] == sectionType) {
                return i;
            }
        }
        // Types are only ever appended, so a list-wide type keeps its meaning as long as the
        // adapter lives.
        types.add(new int[]{at[0], sectionType});
        return types.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = types.get(viewType);
        // The section receives its own view type, as if it were attached to the RecyclerView by
        // itself.
        return sections.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        // The holder was created by this same section, because its view type encodes the section.
        sections.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The counts are summed on every call, so sections whose row count changes are picked up
        // without extra bookkeeping.
        for (RecyclerView.Adapter section : sections) {
            count += section.getItemCount();
        }
        return count;
    }
}
