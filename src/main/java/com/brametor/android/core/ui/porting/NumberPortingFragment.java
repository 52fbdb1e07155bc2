/*
 * A master fragment that runs the porting flow as a state machine. Each PortingState maps to a
 * child fragment wrapped in a handler. Switching states removes the old child from layContainer
 * and adds the new one through the child fragment manager. Child fragments use the
 * PortingFragmentCallback methods to change state, go back one step, or ask whether OOBE is
 * complete. onCreateView picks the first state from the provider's pending port info, and the
 * host's next and previous actions go to the current handler.
 */
package com.brametor.android.core.ui.porting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.oobe.ItsOnOOBEFragment;
import com.brametor.client.core.porting.PortInfo;
import com.brametor.client.core.providers.PortingServiceProvider;

import java.util.EnumMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This {@code NumberPortingFragment} is a master fragment. Contains all child fragments which participate in porting.
 * This implementation assume child fragments generated dynamically/on the fly.
 * 
 *
 *
 */
public class NumberPortingFragment extends ItsOnOOBEFragment implements PortingFragmentCallback{
	private static final Logger LOG = LoggerFactory.getLogger(NumberPortingFragment.class);

	/**
	 * One handler per state, created in createStateMachine, so a revisited state reuses the same
	 * child fragment instance.
	 */
	private EnumMap<PortingState, PortingFragmentStateHandler> states;
	private PortingState currentState;
	/**
	 * Only one step of history is kept. Example: PHONE_NUMBER, then XFER_EXTERNAL, then back gives
	 * current PHONE_NUMBER and old XFER_EXTERNAL. Going back again returns to XFER_EXTERNAL, so
	 * repeated back toggles between two states.
	 */
	private PortingState oldState;

	private PortingFragmentStateHandler currentStateHandler = null;

	/**
	 * Reported to child fragments, which use it to choose their finish or continue wording.
	 */
	private boolean isOOBECompleted = false;

	private PortingServiceProvider portingProvider = ContextSingleton.getContext().getPortingServiceProvider();

	public NumberPortingFragment(boolean isOOBECompleted){
		this.isOOBECompleted = isOOBECompleted;
	}
	
	
	private void createStateMachine(){
		states = new EnumMap<PortingState, NumberPortingFragment.PortingFragmentStateHandler>(PortingState.class);
		states.put(PortingState.PHONE_NUMBER, new PortingFragmentStateHandler(new PhoneNumberFragment(this)));
		states.put(PortingState.XFER_INTERNAL, new PortingFragmentStateHandler(new XferInternalFragment(this)));
		states.put(PortingState.XFER_EXTERNAL, new PortingFragmentStateHandler(new XferExternalFragment(this)));
		states.put(PortingState.XFER_EXTERNAL_SUMMARY, new PortingFragmentStateHandler(new XferExternalSummaryFragment(this)));
		states.put(PortingState.NUMBER_PORTING_FINAL, new PortingFragmentStateHandler(new NumberPortingFinalFragment(this)));
		states.put(PortingState.ACTIVATE_IN_ZIP_PENDING, new PortingFragmentStateHandler(new ActivateInZipPendingFragment(this)));
		states.put(PortingState.NUMBER_TRANSFER_PENDING, new PortingFragmentStateHandler(new NumberTransferPendingFragment(this)));
		states.put(PortingState.PORT_ERROR, new PortingFragmentStateHandler(new PortErrorFragment(this)));
	}

	@Override
	public View getContentView() {
		return null;
	}	
	
    /**
     * The state map is rebuilt on every view creation, but currentStateHandler is not reset. So
     * the first state entered here first calls onLeave on any previous handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.number_porting_fragment, container, false);
        if (view != null) {
    	    createStateMachine();
    	    // No pending port starts at PHONE_NUMBER. A pending port with a new number starts at
    	    // NUMBER_TRANSFER_PENDING; otherwise one with a ZIP starts at ACTIVATE_IN_ZIP_PENDING.
    	    // A pending port with neither enters no state, leaving the container empty.
    	    PortInfo portInfo = portingProvider.getPendingPortingInfo();
    	    if (portInfo == null) {
    	    	setNewState(PortingState.PHONE_NUMBER);
    	    }else {
    	    	if(!StringUtils.isEmpty(portInfo.getNewMdn())){
    	    		setNewState(PortingState.NUMBER_TRANSFER_PENDING);
    	    	}else {
    	    		if(!StringUtils.isEmpty(portInfo.getZipCode())) {
    	    			setNewState(PortingState.ACTIVATE_IN_ZIP_PENDING);
    	    		}
    	    	}	    	
    	    }

        }
        return view;
    }	
	
	private FragmentManager getSupportFragmentManager(){
		return getChildFragmentManager();
	}

	/**
	 * A state missing from the map is ignored and changes nothing. Otherwise the old handler
	 * leaves, removing its child, before the new handler enters, adding its own child and
	 * receiving data.
	 */
	@Override
	public void setNewState(PortingState newState, Object data) {

		if (!states.containsKey(newState)) {
			return;
		}
			
		// oldState changes only when a state was current, so it stays null after the first entry.
		if (this.currentState != null) {
			oldState = this.currentState;
		}
		
		this.currentState = newState;

		PortingFragmentStateHandler newStateHandler = states.get(newState);

		if(currentStateHandler != null){
			LOG.debug("Leaving ...");
			currentStateHandler.onLeave();
		}
		currentStateHandler = newStateHandler; 
		LOG.debug("Entering:" + newState.name());
		currentStateHandler.onEnter(data);
	}

	@Override
	public void setNewState(PortingState newState) {
		setNewState(newState, null);
	}	

	@Override
	public void backToPreviousState() {
		// With no earlier state, the request is logged and ignored.
		if (oldState != null) {
			setNewState(oldState);
		}else {
			LOG.error("Porting: oldState is null ??");
		}
	}
	
	@Override
	public void onNext() {
		// Does nothing before the first state is entered, and the same holds for onPrevious.
		if(currentStateHandler != null){
			currentStateHandler.onNext();
		}
	}

	@Override
	public void onPrevious() {
		if(currentStateHandler != null){
			currentStateHandler.onPrevious();
		}
	}

	@Override
	public void update() {
	}

	@Override
	public boolean isOOBECompleted() {
		return this.isOOBECompleted;
	}

    @Override
    public void onEnter(Object data) {
    }

	@Override
	public void onLeave() {

	}
		
	/**
	 * Each constant in this list is given a handler in createStateMachine.
	 */
	protected enum PortingState{
		PHONE_NUMBER,
		XFER_EXTERNAL,
		XFER_INTERNAL,
		XFER_EXTERNAL_SUMMARY,		
		NUMBER_PORTING_FINAL,
		ACTIVATE_IN_ZIP_PENDING,
		NUMBER_TRANSFER_PENDING,
		PORT_ERROR,
	}
	/**
	 * Wraps a porting child fragment as a state handler. The same object is kept twice: as a
	 * fragment for transactions and as a handler for callbacks.
	 */
	private class PortingFragmentStateHandler implements ItsOnStateHandler {
		private PortingBaseFragment fragment;
		private ItsOnStateHandler stateHandler;
		
		public PortingFragmentStateHandler(PortingBaseFragment fragment){
			this.fragment = fragment;
			this.stateHandler = fragment;
		}
		
		@Override
		public void onNext() {
			stateHandler.onNext();
		}

		@Override
		public void onPrevious() {
			stateHandler.onPrevious();
		
		}

		/**
		 * Key presses are never consumed by porting states.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		/**
		 * The removal uses commitAllowingStateLoss, so it proceeds even after the host's state is
		 * saved. The child's own onLeave runs after the commit call.
		 */
		@Override
		public void onLeave() {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
			stateHandler.onLeave();
		}

		/**
		 * The commit schedules the add rather than running it at once. The child's onEnter, which
		 * receives the passed data, is called right after.
		 */
		@Override
		public void onEnter(Object data) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.layContainer, fragment);
			ft.commitAllowingStateLoss();
			stateHandler.onEnter(data);
		}
		
	}


}
