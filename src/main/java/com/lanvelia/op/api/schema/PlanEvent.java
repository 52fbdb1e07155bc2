/*
 * Carries one plan action event as a mutable bean: string identifiers, a SKU, a free-form extras
 * string and an ActionType. ActionType maps each constant to its text form and back again.
 * toString produces the text, and fromValue resolves the text through a static lookup map filled
 * once when the enum class initializes.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlanEvent implements Serializable {
    private String id;
    private String snid;

    private ActionType actionType;
    private String externalId;
    private String sku;
    private String extras;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSnid() {
        return snid;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public enum ActionType {

        UNKNOWN("UNKNOWN"),
        ADD("ADD");

        /**
         * This map is filled in the static block below and not in the constructor. An enum
         * constructor may not read a non-constant static field, and this map is only created after
         * every constant has been built.
         */
        private static Map<String, PlanEvent.ActionType> constants = new HashMap<String, PlanEvent.ActionType>();
        private final String value;

        static {
            for (PlanEvent.ActionType c : values()) {
                // Each constant is keyed by its own value string, so adding a new constant with a
                // new string makes it resolvable by fromValue without further changes.
                constants.put(c.value, c);
            }
        }

        private ActionType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Does an exact, case-sensitive lookup. "ADD" returns ADD, while "add", any unknown string
         * or null finds nothing and throws IllegalArgumentException with the input as its message.
         */
        public static PlanEvent.ActionType fromValue(String value) {
            PlanEvent.ActionType constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }
}
