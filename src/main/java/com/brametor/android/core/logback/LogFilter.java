package com.brametor.android.core.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Threshold filter of one appender whose level can be changed while it runs: events below the
 * level are dropped, the others go on to the appender.
 */
public class LogFilter extends Filter<ILoggingEvent> {

    private volatile Level level = Level.ALL;

    public void setLevel(Level level) {
        this.level = level != null ? level : Level.ALL;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            return FilterReply.NEUTRAL;
        }
        return event.getLevel().isGreaterOrEqual(level) ? FilterReply.NEUTRAL : FilterReply.DENY;
    }
}
