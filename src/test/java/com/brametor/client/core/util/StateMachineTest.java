package com.brametor.client.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.event.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    private enum Phase { IDLE, CHECKING, DONE }

    private final List<String> calls = new ArrayList<>();
    private final StateMachine<Phase> machine = new StateMachine<>(Phase.class);

    private StateMachine.StateHandler recorder(final Phase phase) {
        return new StateMachine.StateHandler() {
            @Override
            public void onEnter() {
                calls.add("enter " + phase + " current=" + machine.getCurrentState());
            }

            @Override
            public void onEvent(Event event) {
                calls.add("event " + phase);
            }

            @Override
            public void onLeave() {
                calls.add("leave " + phase);
            }
        };
    }

    @Test
    public void changeStateLeavesTheOldStateThenEntersTheNewOneAlreadyCurrent() {
        for (Phase phase : Phase.values()) {
            machine.addStateHandler(phase, recorder(phase));
        }

        machine.changeState(Phase.IDLE);
        machine.changeState(Phase.CHECKING);
        machine.getCurrentStateHandler().onEvent(new Event() { });

        assertEquals(Phase.CHECKING, machine.getCurrentState());
        assertEquals(List.of("enter IDLE current=IDLE", "leave IDLE",
                "enter CHECKING current=CHECKING", "event CHECKING"), calls);
    }

    @Test
    public void setStateMovesWithoutCallbacksAndTheNextChangeLeavesThatState() {
        for (Phase phase : Phase.values()) {
            machine.addStateHandler(phase, recorder(phase));
        }

        machine.setState(Phase.CHECKING);
        assertTrue(calls.isEmpty());

        machine.changeState(Phase.DONE);
        assertEquals(List.of("leave CHECKING", "enter DONE current=DONE"), calls);
    }
}
