/*
 * Declares the parental control operations an implementation supplies: two fetch calls with no
 * result, a getter for application infos, a getter for curfews, and curfew edit and delete.
 */
package com.brametor.android.core.agent;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;

import java.util.List;

public interface ParentalControlBaseHelper {
    void fetchParentalControl(String param);

    void fetchApplicationList(String param);

    ClientApplicationInfos getApplicationList(String param);

    List<ParcelableCurfew> getSubscriberCurfews(String param);

    void editCurfew(String param, ParcelableCurfew curfew);

    void deleteCurfew(String param1, String param2);
}
