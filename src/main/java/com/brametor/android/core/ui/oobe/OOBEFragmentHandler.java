package com.brametor.android.core.ui.oobe;

import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;

/**
 * Interface to implement to get OOBE base activity informations like next or previous buttons.
 *
 */
public interface OOBEFragmentHandler extends ItsOnFragmentsStateMachineHandler<OOBEState,OOBECookie>
{
    /**
     * @param b
     *          true to enable the home-as-up navigation
     */
    void setDisplayHomeAsUpEnabled(boolean b);

    /**
     * @return true if the flow has an initial tutorial experience; otherwise false
     */
    boolean hasInitialTutorialExperience();

    /**
     * Save the step to move to after successful initialization.
     * @param state
     */
    void savePostInitializationStep(OOBEState state);
}
