/*
 * Wraps a list of tag records that starts empty and is returned live rather than copied, so edits
 * made through the getter show here.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagRecords implements Serializable{
    private List<TagRecord> tags = new ArrayList();

    public List<TagRecord> getTags() {
        return tags;
    }

    public void setTags(List<TagRecord> tags) {
        this.tags = tags;
    }
}
