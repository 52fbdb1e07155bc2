/*
 * Builds a parcelable copy of one application usage summary in a single static call, field by
 * field, with no checks; a null summary fails on its first getter.
 */
package com.brametor.android.core.common.converters;

import com.brametor.android.api.ParcelableApplicationSummaryRecord;
import com.brametor.client.core.op.model.ApplicationSummaryRecord;

/**
 * Converter for application summary records
 */
public class ApplicationRecordConverter {

    /**
     * Converts ApplicationSummaryiRecord to parcelable
     * @param applicationSummaryRecord to be converted
     * @param application name
     * @return converted ApplicationSummaryRecord
     */
    public static ParcelableApplicationSummaryRecord convert(ApplicationSummaryRecord applicationSummaryRecord, String application) {
        ParcelableApplicationSummaryRecord parcelableApplicationSummaryRecord = new ParcelableApplicationSummaryRecord();
        parcelableApplicationSummaryRecord.setTotalBytes(applicationSummaryRecord.getBytes());
        // The summary's application name goes into the package name, while the caller's separate
        // application argument fills the application field, so the two may differ.
        parcelableApplicationSummaryRecord.setPackageName(applicationSummaryRecord.getApplicationName());
        parcelableApplicationSummaryRecord.setApplication(application);
        parcelableApplicationSummaryRecord.setPercentage(applicationSummaryRecord.getPercentUsage());
        return parcelableApplicationSummaryRecord;
    }

}
