package com.brametor.client.core.agent;

import com.brametor.client.core.OperatorPlatformContext;

/**
 * OperatorPlatformAgent interface containing the lifecycle handlers for an agent that's running in the
 * operator platform context. The intent is for other agent interfaces
 * to inherit from this one, depending on the implementation context.
 * The lifecycle must be
 *   onCreate, onStart, (onStop, onStart)*, onDestroy,
 * in other words, onStart and onStop should be able to handle being paired multiple
 * times, and under no circumstances should onStart operations happen right after onDestroy.
 */
public interface OperatorPlatformAgent extends BaseAgent {

    /**
     * Initialize the agent. At this point, the agent should have access
     * to the system context, and to the event bus.
     */
    public void onCreate(OperatorPlatformContext context);
}
