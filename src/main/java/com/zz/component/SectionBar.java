/*
 * When onLetter receives a letter, it moves the attached list to that letter's section and then
 * tells an optional listener. A null letter moves nothing and reaches the listener as show false,
 * together with the last non-null letter seen.
 */
package com.zz.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.example.control_library.sortlistview.SideBar;

/**
 * Letter index beside a list: pressing a letter scrolls the list to that section when the list's
 * adapter is a SectionIndexer.
 */
public class SectionBar extends SideBar {
    private SectionBarClickListener listener;
    private ListView listView;
    /**
     * Starts empty, so a null letter before any real one reports an empty string.
     */
    private String last = "";

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SectionBarClickListener listener) {
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onLetter(String letter) {
        if (letter != null) {
            last = letter;
            scrollTo(letter.charAt(0));
        }
        if (listener != null) {
            listener.sectionBarClickListener(letter != null, last);
        }
    }

    private void scrollTo(char section) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int headers = 0;
        // Header rows sit before the wrapped adapter's positions, so their count is kept and added
        // back when selecting.
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The letter's char code is the section index given to the indexer. Example: with one
            // header and position 7 returned, row 8 is selected. A result of -1 leaves the list
            // where it is.
            int position = ((SectionIndexer) adapter).getPositionForSection(section);
            if (position != -1) {
                listView.setSelection(position + headers);
            }
        }
    }
}
