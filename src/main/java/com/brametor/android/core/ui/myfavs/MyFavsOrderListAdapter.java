/*
 * Renders each pending My Favs change as a row with a heading chosen by change type, an optional
 * sub text and a price. The adapter keeps the whole MyFavsData so rows can read the per-call usage
 * limit, while its items come from that data's list. Rows accept only add, delete, replace and
 * update-used-empty changes, so the list passed in must already exclude unchanged slots.
 */
package com.brametor.android.core.ui.myfavs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

public class MyFavsOrderListAdapter extends ArrayAdapter<MyFav> {

	/**
	 * Held for the per-call usage limit, which applies to all rows instead of being stored on each
	 * slot.
	 */
	private MyFavsData myFavsData;

    public MyFavsOrderListAdapter(Context context, MyFavsData myFavsData) {
       super(context, 0, myFavsData.getMyFavs());
       this.myFavsData = myFavsData;
    }
    
    private String getAddNumberSubTextString(Context context, MyFav myFav) {
    	
    	final String subText;
    	Long perCallUsageLimitInSeconds = myFavsData.getPerCallUsageLimitInSeconds();
    	// Null means there is no per-call limit and selects the unlimited wording.
    	if (perCallUsageLimitInSeconds == null) {
    		subText = String.format(context.getResources().getString(R.string.my_favs_call_number_for_unlimited), myFav.getPhoneNumber());
    	} else {
    		// Integer division drops any remainder, so 90 seconds becomes 1 minute and 59 seconds
    		// becomes 0.
    		int perCallUsageLimitInMinutes = (int) (perCallUsageLimitInSeconds / 60);
    		subText = String.format(context.getResources().getString(R.string.my_favs_call_number_for_minutes), myFav.getPhoneNumber(), Integer.toString(perCallUsageLimitInMinutes));
    	}
    	
    	// The formatted sub text is not shown; an empty string hides the sub text view
    	return "";
    }
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyFav myFav = getItem(position);

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.my_favs_order_list_item, parent, false);
        }

        TextView mainTextView = (TextView) view.findViewById(R.id.text);
        TextView subTextTextView = (TextView) view.findViewById(R.id.subtext);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        
        // Every row uses the outline star. The image, heading, sub text visibility and price are
        // all reset on each call, so recycled rows carry nothing over.
        imageView.setImageResource(R.drawable.ic_outline_star);
        
        String subText = "";
        int mainTextResource;
        
        MyFav.ChangeType changeType = myFav.getChangeType();
        final Context context = mainTextView.getContext();
        
        if (changeType == MyFav.ChangeType.CHANGE_ADD) {
        	mainTextResource = R.string.my_favs_adding_new_my_fav_number;
        	subText = getAddNumberSubTextString(context, myFav);
        } else if (changeType == MyFav.ChangeType.CHANGE_DELETE) {
        	mainTextResource = R.string.my_favs_deleting_my_fav_number;
        	// Delete rows take their sub text from a fixed resource string instead of from the
        	// slot.
        	subText = context.getResources().getString(R.string.my_favs_delete_number);
        } else if (changeType == MyFav.ChangeType.CHANGE_REPLACE) {
        	mainTextResource = R.string.my_favs_replacing_my_fav_number;
        	subText = getAddNumberSubTextString(context, myFav);
        } else if (changeType == MyFav.ChangeType.CHANGE_UPDATE_USED_EMPTY) {
        	mainTextResource = R.string.my_favs_replacing_deleted_my_fav_number;
        	subText = getAddNumberSubTextString(context, myFav);
        } else {
        	// Reached for CHANGE_NONE or any other type, and the exception is thrown while the
        	// list is being drawn.
        	throw new RuntimeException("should not be here " + changeType);
        }

        mainTextView.setText(mainTextResource);
        
        // TextUtils.isEmpty treats null and empty alike. GONE removes the line from the layout, so
        // the row collapses instead of leaving blank space.
        if(TextUtils.isEmpty(subText)) {
        	subTextTextView.setVisibility(View.GONE);
        } else {
        	subTextTextView.setVisibility(View.VISIBLE);
        	subTextTextView.setText(subText);
        }
        
        TextView priceTextView = (TextView) view.findViewById(R.id.price);
        ParcelableMoney price = myFav.getPrice();
        
        if (price != null) {
        	// A zero amount shows the free label instead of a formatted zero price. A missing
        	// price blanks the field, which also clears any text left from a recycled row.
        	if (price.getAmount() == 0.0) {
            	priceTextView.setText(R.string.my_favs_order_free);
        	} else {
        		priceTextView.setText(Utilities.getDisplayPrice(getContext(), price.getAmount(), price.getCurrency()));
        	}
        } else {
        	priceTextView.setText("");
        }


        return view;

    }

}
