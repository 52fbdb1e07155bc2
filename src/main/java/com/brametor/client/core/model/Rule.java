package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The {@link Rule} class associates a {@link RuleCondition} with a concrete
 * object. The rule cannot be modified after construction.
 *
 * @param <Type> the type of the concrete policy
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Rule<Type> {
    /** The rule condition. */
    private final RuleCondition condition;

    /** The concrete policy/group. */
    private final Type policy;

    /**
     * Instantiates a new rule with a condition and a concrete policy/group.
     *
     * @param condition The condition
     * @param policy The concrete policy/group
     */
    public Rule(RuleCondition condition, Type policy) {
        // Neither value is checked for null.
        this.condition = condition;
        this.policy = policy;
    }

    /**
     * Convenience method to create a new rule.
     *
     * @param condition The condition
     * @param object The concrete object
     * @return the rule
     */
    public static <Type> Rule<Type> of(RuleCondition condition, Type object) {
        // The type is inferred from the object, so Rule.of(condition, notification) yields a
        // Rule<Notification>.
        return new Rule<Type>(condition, object);
    }

    /**
     * Returns the condition for the rule.
     *
     * @return the condition
     */
    public RuleCondition getCondition() {
        return condition;
    }

    /**
     * Returns the concrete policy or group for this rule.
     *
     * @return the concrete policy or group for this rule
     */
    public Type getPolicy() {
        return policy;
    }

    @Override
    public boolean equals(final Object obj) {
        // The condition and policy are compared with their own equals. Generic types are erased at
        // runtime, so rules of different Type compare equal when both fields are equal.
        return EqualsBuilder.reflectionEquals(this,
                                              obj,
                                              false);
    }

    @Override
    public int hashCode() {
        // The hash covers the same two fields as equals.
        return HashCodeBuilder.reflectionHashCode(this,
                                                  false);
    }
}
