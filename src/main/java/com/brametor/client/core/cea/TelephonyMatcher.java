package com.brametor.client.core.cea;

import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelephonyMatcher {

    
private static final Logger LOG = LoggerFactory.getLogger(PhoneEnforcement.class);
    
    
    /**
     * txOnly takes precedence when both flags are set. null means the filter accepts either
     * direction.
     */
    static ClientUsageDirection getUsageDirection(Filter f){
        if (f.getTxOnly() != null && f.getTxOnly() == true){
            return ClientUsageDirection.MOBILE_ORIGINATED;
        } else if (f.getRxOnly() != null && f.getRxOnly() == true){
            return ClientUsageDirection.MOBILE_TERMINATED;
        }
        return null;
    }
    
    /**
     * A filter with neither a direction nor a number pattern matches any call or message.
     */
    static boolean match(Filter f, String directoryNumber, ClientUsageDirection usageDirection){
        
        ClientUsageDirection direction = getUsageDirection(f);
        if (direction != null &&
                direction != usageDirection){
            
            return false;
        }
        

        try {
            if (f.getDirectoryNumberRegEx() != null){
                if (directoryNumber == null){
                    return false;
                }
                // find() matches anywhere in the number, so a pattern must be anchored to require
                // a whole-number match. An invalid pattern gives no match.
                Pattern pattern = Pattern.compile(f.getDirectoryNumberRegEx());
                Matcher matcher = pattern.matcher(directoryNumber);
                if (!matcher.find()){
                    return false;
                }
            }
        } catch (IllegalArgumentException e){
            LOG.error("Bad mdn regex in filter \"{}\"", f.getDirectoryNumberRegEx());
            return false;
        }
        
        return true;
        
    }
    
}
