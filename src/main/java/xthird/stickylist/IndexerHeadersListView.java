package xthird.stickylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The brand list. Its adapter's rows carry their own section headers, and its SectionIndexer feeds
 * the fast scroller.
 */
public class IndexerHeadersListView extends ListView {

	public IndexerHeadersListView(Context context) {
		super(context);
	}

	public IndexerHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
