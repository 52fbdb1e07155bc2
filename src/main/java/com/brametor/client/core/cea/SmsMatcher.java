package com.brametor.client.core.cea;

import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsMatcher extends TelephonyMatcher{

    private static final Logger LOG = LoggerFactory.getLogger(SmsMatcher.class);
    
    
    /**
     * Every rule must hold. A filter field left null imposes no constraint, but a set field meets
     * a null message value as a failed match.
     */
    static boolean match(Filter filter, String directoryNumber, ClientUsageDirection direction, Integer teleServiceId, Integer destPort, 
            String mimeType, String body){

        if (!match(filter, directoryNumber, direction))
            return false;
        
        // Teleservice id and destination port must be equal exactly; there is no pattern matching
        // for them.
        if (filter.getSmsTeleServiceId() != null && (teleServiceId == null || !teleServiceId.equals(filter.getSmsTeleServiceId()))){
            return false;
        }
        
        if (filter.getSmsDestPort() != null && (destPort == null || !destPort.equals(filter.getSmsDestPort()))){
            return false;
        }
        
        try {
            if (filter.getSmsWapMimeTypeRegex() != null){
                if (mimeType == null){
                    return false;
                }
                // The regex is compiled on every call. find() accepts a match anywhere, so "wap"
                // matches "application/vnd.wap.mms-message".
                Pattern pattern = Pattern.compile(filter.getSmsWapMimeTypeRegex());
                Matcher matcher = pattern.matcher(mimeType);
                if (!matcher.find()){
                    return false;
                }
            }
        } catch (IllegalArgumentException e){
            // A malformed pattern surfaces as an IllegalArgumentException. It makes this filter
            // never match instead of propagating.
            LOG.error("Bad mime type regex in filter \"{}\"", filter.getSmsWapMimeTypeRegex());
            return false;
        }
        
        try {
            if (filter.getSmsBodyRegex() != null){
                if (body == null){
                    return false;
                }
                Pattern pattern = Pattern.compile(filter.getSmsBodyRegex());
                Matcher matcher = pattern.matcher(body);
                if (!matcher.find()){
                    return false;
                }
            }
        } catch (IllegalArgumentException e){
            LOG.error("Bad sms body regex in filter \"{}\"", filter.getSmsBodyRegex());
            return false;
        }
        
        return true;
        
    }
    
    
    
}
