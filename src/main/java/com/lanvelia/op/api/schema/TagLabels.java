/*
 * Wraps a list of tag labels that starts empty and is returned live rather than copied.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagLabels implements Serializable{
    private List<TagLabel> labels = new ArrayList();

    public List<TagLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<TagLabel> labels) {
        this.labels = labels;
    }
}
