package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the plan catalog: the category id, its name, the URL of its catalog and its display
 * order.
 */
public class ParcelablePlanCatalogTab implements Parcelable, DisplayOrderable {
    public static final Parcelable.Creator<ParcelablePlanCatalogTab> CREATOR = new Parcelable.Creator<ParcelablePlanCatalogTab>() {
        @Override
        public ParcelablePlanCatalogTab createFromParcel(Parcel in) {
            return new ParcelablePlanCatalogTab(in);
        }

        @Override
        public ParcelablePlanCatalogTab[] newArray(int size) {
            return new ParcelablePlanCatalogTab[size];
        }
    };

    private Long id;
    private String name;
    private String url;
    private int displayOrder;

    public ParcelablePlanCatalogTab() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelablePlanCatalogTab(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        url = in.readString();
        displayOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(name);
        out.writeString(url);
        out.writeInt(displayOrder);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Boxed form used with the catalog's display order, which may be missing; null counts as 0.
     */
    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder != null ? displayOrder : 0;
    }
}
