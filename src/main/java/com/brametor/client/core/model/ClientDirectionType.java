/*
 * Maps the three usage direction values MO, MT and CF one to one onto client constants, and keeps
 * a static reverse map for converting server values back.
 */
package com.brametor.client.core.model;

import com.brametor.services.api.usage.UsageModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientDirectionType {

    /** Mobile originated, i.e. outbound or owner originated */
    MO(UsageModel.DirectionType.MO),
    /** Mobile terminated, i.e. inbound */
    MT(UsageModel.DirectionType.MT),
    /** Call forward */
    CF(UsageModel.DirectionType.CF),
    ;
    
    private static final Map<UsageModel.DirectionType, ClientDirectionType> SERVER_CLIENT_MAP;
    static {
        // The static block runs after every constant is constructed, so values() holds all three
        // and the map ends up with three entries.
        SERVER_CLIENT_MAP = new HashMap<UsageModel.DirectionType, ClientDirectionType>();
        for (ClientDirectionType value : values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }
    
    private UsageModel.DirectionType serverValue;
    
    ClientDirectionType(UsageModel.DirectionType serverValue) {
        this.serverValue = serverValue;
    }
    
    /**
     * Null gives null, and a server value not in the map throws IllegalArgumentException. For
     * example, DirectionType.MT returns MT.
     */
    public static ClientDirectionType fromServerModel(UsageModel.DirectionType type) throws IllegalArgumentException {
        if (type == null) {
            return null;
        } else {
            ClientDirectionType clientValue = SERVER_CLIENT_MAP.get(type);
            if (clientValue == null) {
                throw new IllegalArgumentException(type + " does not have a client equivalent");
            } else {
                return clientValue;
            }
        }
    }
    
    public UsageModel.DirectionType toServerModel() {
        return serverValue;
    }
}
