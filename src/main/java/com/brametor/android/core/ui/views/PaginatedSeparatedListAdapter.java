/*
 * Merges several child adapters into one list, in the order their sections were added. Each
 * section has a header row, then either its child rows or, when the child is empty, one
 * placeholder row that shows waiting or empty depending on the section's loading flag. A trailing
 * "load more" row appears when a load-more string is set. Every position lookup walks the sections
 * in order and subtracts each section's size until the position falls inside one. View types 0 to
 * 3 are fixed, and each distinct child adapter class gets its own number from 4 upward.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PaginatedSeparatedListAdapter extends BaseAdapter {
    
    /**
     * Returned by getItem for a placeholder row in place of a real item.
     */
    public static final String EMPTY_LIST_OBJECT = "Empty";
    public static final String WAITING_OBJECT = "Waiting";
    
    private static final Logger LOG =  LoggerFactory.getLogger( PaginatedSeparatedListAdapter.class.getSimpleName());
    // Callback Handler for these clicks:
    private LoadMoreCallback loadMoreCallback;
    
    // Headers & adapters
    private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    
    // Holds a boolean for each section telling whether it is still loading
    private final Map<String, Boolean> loading = new LinkedHashMap<String, Boolean>();;
    /**
     * Holds the section titles in insertion order. getView indexes it by section count, so it must
     * stay aligned with the key order of sections.
     */
    private final ArrayAdapter<String> headers;
    /**
     * Keyed by adapter class, so sections whose adapters share a class share one view type number.
     */
    private final Map<Class<? extends Adapter>, Integer> sectionTypes = new LinkedHashMap<Class<? extends Adapter>, Integer>();;
    /**
     * The highest type number given out so far. It starts at 3, so the first adapter class gets 4.
     */
    private int currentMaxType = 3;
    
    private LayoutInflater mInflater;
    private String emptyListLabel;
    private Context mContext;
    
    private String loadMoreString=null;
    
    public static final int TYPE_SECTION_HEADER = 0;
    public static final int TYPE_WAITING = 1; 
    public static final int TYPE_EMPTY_LIST = 2;
    // Types above this are the different types of SEPARATED SECTIONS
    public static final int TYPE_LOAD_MORE  = 3; 
    
    public interface LoadMoreCallback {
        void onClick();
    }

    public PaginatedSeparatedListAdapter(Context context, String emptyListLabel) {
        headers = new ArrayAdapter<String>(context, R.layout.list_header);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.emptyListLabel = emptyListLabel;
        this.mContext = context;
    }

    /**
     * Re-adding a name already present replaces its adapter in its original place, but headers
     * gains a second entry with that title.
     */
    public void addSection(String section, Adapter adapter) {
        LOG.debug("Adding Section " + section);
        headers.add(section);
        sections.put(section, adapter);

        Integer type  = sectionTypes.get(adapter.getClass());
        if(type==null) {
        	// For example, a first class gets 4, a different class gets 5, and a later adapter of
        	// the first class reuses 4.
        	type = ++currentMaxType;
        	sectionTypes.put(adapter.getClass(), type );
        }
    }
	
    /**
     * The flag is recorded before the section exists, so the section's first rendering already
     * uses it.
     */
    public void addSection(String section, Adapter adapter, boolean loading) {
    	setLoading(section, loading); 
    	addSection( section,  adapter) ;
    }
    
    public void setLoading(String section, boolean isLoading)  {
    	this.loading.put(section, isLoading);
    }
    
    public void removeSection(String section) {
		headers.remove(section);
        sections.remove(section);
        // currentMaxType is not lowered here, so type numbers already handed out stay reserved.
        sectionTypes.remove(section);
        loading.remove(section);
    }

    public boolean hasSection(String section) {
        return sections.containsKey(section);
    }

    /**
     * Keeps the section's place and header. The new adapter's class is not registered, so if it is
     * unseen its rows get IGNORE_ITEM_VIEW_TYPE.
     */
    public boolean swapAdapter(String section, Adapter adapter) {
        if (hasSection(section)) {
            sections.put(section, adapter);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getItem(int position) {

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);

            // Size is the header plus the items, or header plus placeholder when empty. Three
            // items give 4, and zero items give 2.
            int size = adapter.getCount() == 0 ? 2 : adapter.getCount() + 1;

            if (position == 0)
                return section;
            if (position == 1 && adapter.getCount() == 0) {  // Empty list or waiting type
            	// A section with no recorded flag counts as not loading.
            	Boolean waitingSection = loading.get(section)!=null ? loading.get(section) : false;
                return waitingSection?WAITING_OBJECT:EMPTY_LIST_OBJECT;
            }
            if (position < size) 
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        // Reached only for the position just past every section. Any position beyond that returns
        // null.
        if(loadMoreString!=null) {
        	return this.mContext.getString(R.string.load_more, loadMoreString);
        }
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        // For example, sections of 3 items and 0 items give 4 + 2 = 6, plus 1 for the load-more
        // row, making 7.
        for (Object section : this.sections.values()) {
    		int adapterCount;
        	if ( ((Adapter)section).getCount()==0 ) {
    			adapterCount = 2;    // Space for item type
    		} else {
    			adapterCount = 1 + ((Adapter)section).getCount();  // Space for section header
    		}
            total += adapterCount;
        }
        if(loadMoreString!=null) {
        	total+=1;  // space for the load more
        }
        return total;    
    }

    @Override
    public int getViewTypeCount() {
    	
    	// Covers every number from 0 to currentMaxType. Since this grows as new adapter classes
    	// are added, it changes whenever addSection registers a new class.
    	return currentMaxType+1;
    }

    @Override
    public int getItemViewType(int position) {

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            	
        	int size;
        	if ( adapter.getCount()==0 ) {
    	    	size = 2;    // Space for item type
    	    } else {
    	    	size = 1 + adapter.getCount();  // Space for section header
	        }
            
            if (position == 0) {
            	return TYPE_SECTION_HEADER;
            }
            if (position == 1 && adapter.getCount()==0) {  // Empty or loading type
            	Boolean waitingSection = loading.get(section)!=null ? loading.get(section) : false;
                return waitingSection?TYPE_WAITING:TYPE_EMPTY_LIST;
            }
            if (position < size) {
            	Integer type = sectionTypes.get(adapter.getClass());
            	// Returns the number assigned to the child adapter's class, or
            	// IGNORE_ITEM_VIEW_TYPE for a class never registered.
            	return type==null ? IGNORE_ITEM_VIEW_TYPE : type ;
            }

            // otherwise jump into next section
            position -= size;
        }
        // Positions after every section, including the load-more row, fall through to here.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }
    @Override

    public boolean isEnabled(int position) {
    	// Only header rows are disabled. Placeholders, items and the load-more row stay clickable.
    	return getItemViewType(position)!=TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Counts sections passed, so it gives the index of the current section's title in headers.
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);

            int size;
            
        	if ( adapter.getCount()==0 ) {
	        	size = 2;    // Space for waiting or Empty
	        } else {
	        	size = 1 + adapter.getCount();  // Space for adapter plus section header
	        }

            if (position == 0) {
            	// A recycled view is reused only if it is a TextView, because the header adapter
            	// casts its view to text.
            	convertView = !(convertView instanceof TextView) ? null : convertView;
                TextView text = (TextView)headers.getView(sectionnum, convertView, parent);
                LOG.debug("Header " + sectionnum + " text is " + text.getText());
                return text;
            }
            if (position == 1 && adapter.getCount()==0) {
            	if(Boolean.TRUE.equals(loading.get(section))) {
            		// Placeholder rows are inflated fresh each time without a parent rather than
            		// recycled.
            		return mInflater.inflate(R.layout.paginated_list_view_waiting, null, false);
            	} else {
            		TextView emptyView = (TextView) mInflater.inflate(R.layout.paginated_list_view_empty_list, null, false);
            		emptyView.setText(emptyListLabel);
            		return emptyView;
            	}
            }
            else if (position < size) {
            	// One is subtracted to skip the header. For sections of 3 and 0 items, position 5
            	// becomes 1 in the second section and shows its placeholder.
            	return adapter.getView(position - 1, convertView, parent);
            }
            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        
        if(loadMoreString!=null) {
	        // Inflated anew on each call. A click reaches loadMoreCallback only if one has been
	        // set.
	        TextView loadMoreTextView = (TextView) mInflater.inflate(R.layout.paginated_list_view_load_more, null, false);
	        loadMoreTextView.setText(this.mContext.getString(R.string.load_more, loadMoreString));
	        loadMoreTextView.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if(loadMoreCallback !=null ) {
						loadMoreCallback.onClick();
					}
				}
	        });
	        return loadMoreTextView;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
    	// All rows of one type share an id, so every header returns 0 and all rows of one adapter
    	// class return the same number.
    	return getItemViewType(position);  // item type uniquely identifies different types of items
    }

	/**
	 * loadMoreString is left unchanged. Type numbers start again at 4, so sections added afterwards
	 * get the same numbers as at first.
	 */
	public void clear() {
		this.sections.clear();
		this.headers.clear();
		this.sectionTypes.clear();
		this.loading.clear();
		// Resets numbering so the next new class gets 4 again.
		this.currentMaxType = 3;
	}
	
	public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
		this.loadMoreCallback = loadMoreCallback;
	}
	
	public void setShowLoadMore(String showLoadMore) {
		LOG.debug("setShowLoadMore loadMoreString: " + showLoadMore);
		// A null value hides the load-more row. Any other value is formatted into the load_more
		// string.
		loadMoreString = showLoadMore;
	}
	
	public int getHeaderPosition(String name) {
        
		// Builds the header view at each section's first position and compares its text with the
		// name. For sections of 3 and 0 items, the second header is found at 4. Returns -1 when no
		// title matches.
		int index=0;
		for (Object section : this.sections.keySet()) { 
			View v = getView(index, null, null);
			if(v instanceof TextView) {
				TextView tv = (TextView)v;
				if(tv.getText().equals(name)) {
					return index;
				}
			}
			
            Adapter adapter = sections.get(section);
			index += adapter.getCount()==0 ? 2 : adapter.getCount()+1;
		}
		
		return -1;
	}
}
