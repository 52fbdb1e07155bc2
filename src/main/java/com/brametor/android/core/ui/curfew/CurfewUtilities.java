package com.brametor.android.core.ui.curfew;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Some utilities for curfew</p>
 */
public class CurfewUtilities {

  static final int MAX_RANGES_LENGTH = 20;
  
  /**
   * Days are 1-based: 1 is Su and 7 is Sa, so any number outside 0..7 throws.
   */
  static String daysOfWeek[] = {
      "", "Su", "M", "T", "W", "Th", "F", "Sa"};

  /**
   * Get day of the week abbreviated string from the numeric cron summary.
   * 
   * @param days numeric cron summary.
   * 
   * @return day of the week abbreviated string.
   */
  static String getDoWString(String days) {
    // For example, "2,4" gives "M,W". Any non-numeric entry throws NumberFormatException.
    String[] doW = days.split(",");
    StringBuilder sb = new StringBuilder();
    for (String day : doW) {
      sb.append(daysOfWeek[Integer.parseInt(day)]);
      sb.append(",");
    }
    if (sb.length() > 0)
      sb.deleteCharAt(sb.length() - 1);
    return sb.toString();

  }

  /**
   * Get day of the week integer list from the cron summary.
   * 
   * @param cron summary.
   * 
   * @return day of the week integer list.
   */
  static List<Integer> getDoWInts(String cron) {
    // The sixth space-separated field holds the days. For "0 0 19,20 * * 1,2" this gives [1, 2].
    // Fewer than six fields returns null.
    List<Integer> doW = new ArrayList<Integer>();
    String[] thecron = cron.split(" ");
    if (thecron.length < 6) {
      return null;
    }
    for (String day : thecron[5].split(",")) {
      doW.add(Integer.parseInt(day));
    }
    return doW;

  }

  /**
   * Get hours integer list from the curfew cron string.
   * 
   * @param cron curfew cron string.
   * 
   * @return hours integer list.
   */
  static List<Integer> getHoursInts(String cron) {
    // Uses the third field; the same example cron gives [19, 20].
    List<Integer> hours = new ArrayList<Integer>();
    String[] thecron = cron.split(" ");
    if (thecron.length < 6) {
      return null;
    }
    for (String hour : thecron[2].split(",")) {
      hours.add(Integer.parseInt(hour));
    }
    return hours;

  }

  /**
   * Unlike the parsers above, non-numeric entries are skipped, so "" or "a" gives an empty list.
   */
  static List<Integer> splitInts(String in) {
    List<Integer> ret = new ArrayList<Integer>();

    for (String intValue : in.split(",")) {
      try {
        ret.add(Integer.parseInt(intValue));
      } catch (NumberFormatException e) {
        // If it's not a good int then skip it.
      }
    }
    return ret;
  }

  /**
   * Get general hour ranges string from comma delimited hour list string.
   * 
   * @param hours comma delimited hour list string e.g. ("19,20,21,22,23,1")
   * 
   * @return hour ranges string e.g. ("1-2,19-24") .
   */
  static String getHumanHourRanges(String hours) {
    String[] fromhours = hours.split(",");
    boolean[] tohours = new boolean[24];
    StringBuilder sb = new StringBuilder();
    int i;
    String start = null;

    for (i = 0; i < fromhours.length; i++) {
      // Every hour must be 0..23. Anything else throws instead of being skipped.
      tohours[Integer.parseInt(fromhours[i])] = true;
    }
    for (i = 0; i < 24; i++) {
      if (tohours[i]) {
        if (start == null) {
          start = Integer.toString(i);
        }
      } else {
        if (start != null) {
          sb.append(start + "-" + i);
          sb.append(",");
          start = null;
        }
      }
    }
    // A run still open at hour 23 closes at 24.
    if (start != null) {
      sb.append(start + "-" + "24");
    }

    if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
      sb.deleteCharAt(sb.length() - 1);
    }
    // Output longer than 20 characters is cut to 17 characters plus "...", so it is exactly 20.
    if (sb.length() > MAX_RANGES_LENGTH) {
      sb.delete(MAX_RANGES_LENGTH - 3, sb.length());
      sb.append("...");
    }

    return sb.toString();
  }

}
