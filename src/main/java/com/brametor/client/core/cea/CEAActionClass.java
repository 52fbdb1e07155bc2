/*
 * Five action classes, ALLOW through THROTTLE, with no attached data.
 */
package com.brametor.client.core.cea;

public enum CEAActionClass {
    ALLOW, CAP, DISALLOW_FOR_PLAN, BLOCK, THROTTLE
}
