package com.brametor.client.core.event;

import com.brametor.client.core.model.ClassificationAndEnforcement;

/**
 * Carries a classification and enforcement (CAE) to deploy. The uuid is null unless the sender
 * wants to hear, through ClassificationAndEnforcementDeployedEvent, that this CAE was deployed.
 */
public class ClassificationAndEnforcementEvent implements Event {

    private final ClassificationAndEnforcement classificationAndEnforcement;
    private String uuid;

    public ClassificationAndEnforcementEvent(ClassificationAndEnforcement classificationAndEnforcement) {
        this.classificationAndEnforcement = classificationAndEnforcement;
    }

    public ClassificationAndEnforcement getClassificationAndEnforcement() {
        return classificationAndEnforcement;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
