package com.brametor.client.core.agent;

/**
 * Base agent interface containing only the lifecycle actions shared
 * between the different agent contexts.
 * The lifecycle must be
 *   onCreate, onStart, (onStop, onStart)*, onDestroy,
 * in other words, onStart and onStop should be able to handle being paired multiple
 * times, and under no circumstances should onStart operations happen right after onDestroy.
 */
public interface BaseAgent {

    /**
     * Bring the agent into running state.
     */
    public void onStart();

    /**
     * Stop the agent. Stopping a not-running agent doesn't produce errors,
     * whether or not the agent clears its state is to be determined individually.
     */
    public void onStop();

    /**
     * Cleanup before destroying the agent. onDestroy is called
     * when the agent is about to be removed.
     */
    public void onDestroy();
}
