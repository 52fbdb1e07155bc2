/*
 * Fills a list with one row per curfew, showing its name and opening CurfewEditActivity when the
 * row's details area is tapped. A null item is drawn with a separate placeholder layout. The
 * constructor's clone flag decides whether the editor is told to clone or edit the curfew.
 */
package com.brametor.android.core.ui.curfew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;

import sa.ixsabex.app2.R;

public class SimpleCurfewAdapter extends ArrayAdapter<ParcelableCurfew> {
  ParcelableSubscriber subscriber;
  boolean enabled = true;
  boolean mIsClone;
  Context mContext;
  private LayoutInflater mInflater;
  
  public SimpleCurfewAdapter(Context context, ParcelableSubscriber subscriber, boolean clone) {
    // Resource id 0 is passed because getView inflates its own layouts instead of using
    // ArrayAdapter's.
    super(context, 0);
    this.mContext = context;
    this.subscriber = subscriber;
    this.mIsClone = clone;
    this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final ParcelableCurfew curfew = getItem(position);
    if (curfew == null) {
      // Two layouts share the recycled views, so a view is reused only if it holds the container
      // id of the layout this row needs; otherwise a fresh one is inflated.
      if (convertView == null || convertView.findViewById(R.id.curfews_none_item_container) == null) {
        convertView = mInflater.inflate(R.layout.curfews_none_item, parent, false);
      }
      return convertView;
    }
    if (convertView == null || convertView.findViewById(R.id.curfew_item_container) == null) {
      convertView = mInflater.inflate(R.layout.curfew_simple_item, parent, false);
    }

    TextView t = (TextView) convertView.findViewById(R.id.curfew_name);
    t.setText(curfew.getName());

    // A new listener is set on every bind so that a recycled view opens the curfew now at this
    // position, not the one it showed before.
    convertView.findViewById(R.id.details_container).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, CurfewEditActivity.class);
        intent.putExtra("CURFEW", curfew);
        intent.putExtra("SUBSCRIBER", subscriber);
        if (mIsClone) {
          intent.putExtra("OPERATION", "OPERATION_CLONE");
        }
        else {
          intent.putExtra("OPERATION", "OPERATION_EDIT");
        }

        mContext.startActivity(intent);
      }
    });

    return convertView;
  }
}
