/*
 * Configures Logback's root logger in one of three modes: console only, logcat only, or logcat
 * plus rolling compressed files in the app's private logs directory. A single process-wide
 * instance keeps the configured filters, encoder and file appender, so callers can later change
 * the file log level, add appenders, flush the file or read the file naming pattern. Each
 * configure method resets the LoggerContext first, so the latest call replaces earlier appenders
 * instead of adding to them. Levels for logcat and file output come from ConfigHelper, using the
 * stored context.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.util.Log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.rolling.helper.FileNamePattern;

import com.brametor.android.core.logback.LogFilter;
import com.brametor.android.core.logback.PatternLayoutEncoderWithRedaction;

import java.io.File;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class LogbackHelper {
    /**
     * One MiB per file (1048576 bytes) for both normal and debug builds; this is the size at which
     * the file rolls over.
     */
    public static final int LOG_FILE_SZ = 1024 * 1024;
    public static final int LOG_FILE_SZ_DEBUG = 1024 * 1024;
    /**
     * Number of archived files the rolling window keeps; the debug count is ten times larger.
     */
    public static final int LOG_FILE_CNT = 50;
    public static final int LOG_FILE_CNT_DEBUG = 500;

    /**
     * The rolling window index fills %i, giving apkLog.1.gz up to apkLog.N.gz. The .gz suffix
     * makes Logback compress each archive when the file rolls over.
     */
    private static final String FILE_NAME_PATTERN = "apkLog.%i.gz";
    /**
     * Builds the same names with String.format, so configure can list which files to keep when
     * pruning.
     */
    private static final String FILE_NAME_PRUNE_FORMAT = "apkLog.%d.gz";
    /**
     * Active, uncompressed file that receives log events.
     */
    private static final String INITIAL_FILE_NAME = "apkLog.0";

    private static LogbackHelper instance;

    private Context context;
    private Logger rootLogger;
    private LogFilter logcatFilter;
    private LogFilter logfileFilter;
    private PatternLayoutEncoderWithRedaction logcatEncoder;
    private FileNamePattern fileNamePattern;
    private String currentLogFile;
    private RollingFileAppender<ILoggingEvent> fileAppender;
    private int maxFileCnt;
    private String logtag;

    private LogbackHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; context arguments on later calls are ignored.
     */
    public static LogbackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogbackHelper(context);
        }
        return instance;
    }

    public FileNamePattern getFileNamePattern() {
        return fileNamePattern;
    }

    public String getCurrentLogFile() {
        return currentLogFile;
    }

    /**
     * Does nothing before configure has created the file appender. Flush failures go to logcat
     * instead of being thrown.
     */
    public void writeToDisk() {
        if (fileAppender == null) {
            return;
        }
        try {
            OutputStream os = fileAppender.getOutputStream();
            os.flush();
        } catch (Exception e) {
            Log.e(logtag, "Could not flush file appender", e);
        }
    }

    public RollingFileAppender<ILoggingEvent> getFileAppender() {
        return fileAppender;
    }

    public PatternLayoutEncoderWithRedaction getLogcatEncoder() {
        return logcatEncoder;
    }

    public LogFilter getLogcatFilter() {
        return logcatFilter;
    }

    public LogFilter getLogfileFilter() {
        return logfileFilter;
    }

    public int getMaxFileCnt() {
        return maxFileCnt;
    }

    /**
     * Needs a prior call to the file-logging configure, since only that method sets logfileFilter.
     * Restores the file level stored in configuration.
     */
    public void resetLogFileAppenderLevel() {
        Level origLevel = Level.toLevel(ConfigHelper.getLogFileLevel(context));
        logfileFilter.setLevel(origLevel);
    }

    /**
     * Requires rootLogger, which any of the configure methods sets.
     */
    public void addAppender(Appender<ILoggingEvent> i) {
        rootLogger.addAppender(i);
    }

    public void configure(int maxFileCnt, int maxFileSize) {
        // Uses a fixed logcat tag.
        configure("ItsOnService", maxFileCnt, maxFileSize);
    }

    public void configureConsoleOnly() {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset drops every appender and setting, so only the console appender added below
        // remains.
        lc.reset();

        // set root logger to ALL
        rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.setLevel(Level.ALL);

        // add Console Appender
        ConsoleAppender<ILoggingEvent> console = new ConsoleAppender<ILoggingEvent>();
        console.setContext(lc);
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setPattern("%logger: %msg\n");
        encoder.setContext(lc);
        encoder.start();
        console.setEncoder(encoder);
        console.start();
        rootLogger.addAppender(console);
    }

    public void configureDebugLogcatOnly(String logtag) {
        this.logtag = logtag;
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        lc.reset();
        rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.setLevel(Level.ALL);

        // Redacting encoder for the message text. The tag encoder below uses the logtag string as
        // a literal pattern.
        logcatEncoder = new PatternLayoutEncoderWithRedaction();
        logcatEncoder.setContext(lc);
        logcatEncoder.setPattern("%logger: %msg");
        logcatEncoder.start();

        // for the tag
        PatternLayoutEncoder logcatTagEncoder = new PatternLayoutEncoder();
        logcatTagEncoder.setContext(lc);
        logcatTagEncoder.setPattern(logtag);
        logcatTagEncoder.start();

        // Use Logcat Minimum Level
        logcatFilter = new LogFilter();
        logcatFilter.setContext(lc);
        // The minimum level is fixed at TRACE here instead of being read from the configured
        // logcat level.
        logcatFilter.setLevel(Level.TRACE);
        logcatFilter.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.setTagEncoder(logcatTagEncoder);
        logcatAppender.addFilter(logcatFilter);
        logcatAppender.start();
        rootLogger.addAppender(logcatAppender);
    }

    public void configure(String logtag, int maxFileCnt, int maxFileSize) {
        this.logtag = logtag;
        this.maxFileCnt = maxFileCnt;
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        lc.reset();
        rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.setLevel(Level.ALL);

        logcatEncoder = new PatternLayoutEncoderWithRedaction();
        logcatEncoder.setContext(lc);
        logcatEncoder.setPattern("%logger: %msg");
        logcatEncoder.start();

        // for the tag
        PatternLayoutEncoder logcatTagEncoder = new PatternLayoutEncoder();
        logcatTagEncoder.setContext(lc);
        logcatTagEncoder.setPattern(logtag);
        logcatTagEncoder.start();

        // Use Logcat Minimum Level
        Level logcatLevel = Level.toLevel(ConfigHelper.getLogcatLevel(context));
        Log.d(logtag, "Logcat level is " + logcatLevel);
        logcatFilter = new LogFilter();
        logcatFilter.setContext(lc);
        logcatFilter.setLevel(logcatLevel);
        logcatFilter.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.setTagEncoder(logcatTagEncoder);
        logcatAppender.addFilter(logcatFilter);
        logcatAppender.start();
        rootLogger.addAppender(logcatAppender);

        // Private directory under the app's data storage.
        File logDir = context.getDir("logs", Context.MODE_PRIVATE);
        Log.d(logtag, "Logs dir is : " + logDir.getAbsolutePath());

        Set<String> logfileNames = new HashSet<String>();
        // The keep-list covers apkLog.0.gz through apkLog.N.gz inclusive, plus apkLog.0; with
        // maxFileCnt 50 that is 52 names. Anything else in the directory, such as archives above a
        // lowered count, is deleted before logging starts.
        for (int i = 0; i <= maxFileCnt; i++) {
            logfileNames.add(String.format(FILE_NAME_PRUNE_FORMAT, i));
        }
        // Explicitly add initial file name
        logfileNames.add(INITIAL_FILE_NAME);

        for (String existingFile : logDir.list()) {
            if (!logfileNames.contains(existingFile)) {
                Log.d(logtag, "Pruning " + existingFile);
                File fileToDelete = new File(logDir, existingFile);
                fileToDelete.delete();
            }
        }

        // Now, set up the file logger
        fileAppender = new RollingFileAppender<ILoggingEvent>();
        // Events are written to this file; when it rolls over, the rolling policy moves it into
        // the numbered archives.
        currentLogFile = logDir.getAbsolutePath() + "/" + INITIAL_FILE_NAME;
        fileAppender.setFile(currentLogFile);
        fileAppender.setContext(lc);

        // Overriding the window size stops Logback from clamping maxIndex to its built-in cap, so
        // counts like 500 are honoured. The policy reads this value when it starts.
        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy() {
            @Override
            protected int getMaxWindowSize() {
                return LogbackHelper.this.maxFileCnt;
            }
        };
        rollingPolicy.setContext(lc);
        // rolling policies need to know their parent
        // it can be FileAppender instance or RollingFileAppender instance.
        rollingPolicy.setMaxIndex(maxFileCnt);
        rollingPolicy.setMinIndex(1);
        String logfileNamePattern = logDir.getAbsolutePath() + "/" + FILE_NAME_PATTERN;
        rollingPolicy.setFileNamePattern(logfileNamePattern);
        rollingPolicy.setParent(fileAppender);
        rollingPolicy.start();
        // A separate parser for the same pattern, exposed through getFileNamePattern, so archive
        // names can be rebuilt from their indices.
        fileNamePattern = new FileNamePattern(logfileNamePattern, lc);

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
        // A bare number string is read as bytes, so 1048576 rolls the file at one MiB.
        triggeringPolicy.setMaxFileSize(ch.qos.logback.core.util.FileSize.valueOf(Integer.toString(maxFileSize)));
        triggeringPolicy.start();

        // Use Logfile Minimum Level
        Level logfileLevel = Level.toLevel(ConfigHelper.getLogFileLevel(context));
        Log.d(logtag, "Logfile level is " + logfileLevel);
        logfileFilter = new LogFilter();
        logfileFilter.setContext(lc);
        logfileFilter.setLevel(logfileLevel);
        logfileFilter.start();

        PatternLayoutEncoder logfileEncoder = new PatternLayoutEncoder();
        logfileEncoder.setContext(lc);
        // Each line carries a timestamp, level, thread, shortened logger name and source file and
        // line.
        logfileEncoder.setPattern("%date{yyyy-MM-dd HH:mm:ss} %level [%thread] %logger{40} [%file:%line] - %msg%n");
        logfileEncoder.start();

        // The filter, encoder and both policies must be attached before start, which opens the
        // file. The appender is added to the root logger only once it is running.
        fileAppender.addFilter(logfileFilter);
        fileAppender.setEncoder(logfileEncoder);
        fileAppender.setRollingPolicy(rollingPolicy);
        fileAppender.setTriggeringPolicy(triggeringPolicy);
        // File-Logging
        fileAppender.start();
        rootLogger.addAppender(fileAppender);
    }

}
