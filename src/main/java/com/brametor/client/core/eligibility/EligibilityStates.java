package com.brametor.client.core.eligibility;

/**
 * States for the state machine held by EligibilityContext.
 */
public enum EligibilityStates {

  /**
   * Internal bootstrapper states
   */
  CHECKING, // waiting for initial process to finish, make DNS checks and eligibility
  PREFERRED,
  WAITING_FOR_INPUT, // waiting for user to set preferences based on display services settings screen
  WAITING_FOR_SIM_SELECT, // no data network is available and enrollment is being done, so display available ones
  ENROLLING, // A user may have set many enrolling services and this is just for hissing up each one of them, DISPLAY ONLY
  TERMINAL
  
}
