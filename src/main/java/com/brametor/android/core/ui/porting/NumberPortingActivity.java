/*
 * Hosts number porting as an OOBE-style activity with a one-state machine. Its only state shows
 * NumberPortingFragment, created with true so the flow treats OOBE as completed. onCreate builds
 * the states first, then enters NUMBER_PORTING. It also strips the next button's drawables and
 * padding and centers its text.
 */
package com.brametor.android.core.ui.porting;

import android.os.Bundle;
import android.view.Gravity;

import com.brametor.android.core.op.ItsOnFragmentStateHandler;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OOBEState;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class NumberPortingActivity extends OOBENew {
	private static final Logger LOG = LoggerFactory.getLogger(NumberPortingActivity.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The states are built before the only state is entered.
		createStateMachine();
		this.getNextButton().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		this.getNextButton().setPadding(0,0,0,0);
		this.getNextButton().setGravity(Gravity.CENTER);
		setNewState(OOBEState.NUMBER_PORTING);
	}	
	
	@Override
	protected void createStateMachine() {
		// Replaces the inherited state map with one holding a single entry.
		states = new EnumMap<>(OOBEState.class);
		states.put(OOBEState.NUMBER_PORTING, new ItsOnFragmentStateHandler(this, R.id.content_container, new NumberPortingFragment(true)));		
	}
}
