/*
 * Redacts registered strings from formatted Logback output. The encoder swaps in its own
 * PatternLayout subclass when started, and addRedaction feeds values into that layout's map. Each
 * formatted event then has every registered value replaced by a run of "x" characters of the same
 * length, so "secret" becomes "xxxxxx".
 */
package com.brametor.android.core.logback;

import android.util.Log;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class PatternLayoutEncoderWithRedaction extends PatternLayoutEncoder {

    /**
     * Created when the encoder is built, so redactions added before start() are already in the map
     * when logging begins.
     */
    PatternLayoutWithRedaction patternLayout = new PatternLayoutWithRedaction();
   @Override
   public void start() {
       patternLayout.setContext(context);
       patternLayout.setPattern(getPattern());
       patternLayout.setOutputPatternAsHeader(outputPatternAsHeader);
       patternLayout.start();
       // Replaces the layout the parent encoder would otherwise build, so encoding goes through
       // the redacting doLayout.
       this.layout = patternLayout;
   }
  
   public void addRedaction(String redaction) {
       // Only the length is logged so the redacted value never reaches the log.
       Log.d("ItsOnService", "Redaction " + (redaction != null ? redaction.length() : 0) + " chars");
       patternLayout.addRedaction(redaction);
   }

   class PatternLayoutWithRedaction extends PatternLayout {

       /**
        * A concurrent map lets addRedaction run on one thread while another thread is formatting
        * events. Adding the same value twice only overwrites its identical mask.
        */
       private Map<String, String> redactions = new ConcurrentHashMap<String, String>();

       public void addRedaction(String redaction) {
           if (redaction != null)
               redactions.put(redaction, StringUtils.repeat("x", redaction.length()));
       }

       @Override
       public String doLayout(ILoggingEvent event) {
           String original = super.doLayout(event);
           if (redactions.size() == 0)
               return original;
           for (Map.Entry<String, String> redaction: redactions.entrySet()) {
               // Map order is unspecified, so when one value contains another, which one
               // matches first depends on that order.
               original = original.replace(redaction.getKey(), redaction.getValue());
           }
           return original;
       }
   }
}
