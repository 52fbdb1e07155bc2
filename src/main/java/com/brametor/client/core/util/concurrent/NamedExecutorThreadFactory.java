/*
 * Thread factory that takes threads from the default executor factory and renames them after the
 * owner class and the thread's id.
 */
package com.brametor.client.core.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory implementing creation of named threads.
 * 
 */
public final class NamedExecutorThreadFactory implements ThreadFactory
{
    private static final String THREAD_NAME_FORMAT = "Executor-%s-Thread-%d";
    private Class<?> ownerClass;
    
    public NamedExecutorThreadFactory(Class<?> ownerClass) {
        this.ownerClass = ownerClass;
    }
    
    @Override
    public Thread newThread(Runnable runnable)
    {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        // Example: owner class Poller and thread id 17 give Executor-Poller-Thread-17.
        thread.setName(String.format(THREAD_NAME_FORMAT, ownerClass.getSimpleName(), thread.getId()));
        return thread;
    }
}
