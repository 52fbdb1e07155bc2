package com.brametor.android.core.ui.oobe;

import android.view.View;

/**
 *
 * Interface for an OOBE state handler
 */
public interface OOBEStateHandler {
	
	/**
	 * Get the actual View instance that this handler manages
	 * @return The View instance
	 */
	View getContentView();
	
	/**
	 * Entry handling for the state.
	 * 
	 * @param data Any arguments
	 */
	void onEnter(Object data);
	
	/**
	 * Exit handling for the state.
	 */
	void onLeave();
	
	 /**
	  * Forward navigation request for this state.
	  */
	 void onNext();
	
	 /**
	  * Backward navigation request, the counterpart of onNext.
	  */
	 void onPrevious();
	
}
