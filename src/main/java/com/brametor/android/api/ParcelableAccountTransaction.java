/*
 * Parcelable record of one account transaction of type INVOICE or UNINVOICED_ITEMS, with totals, a
 * date, source details and two lists of ParcelableAccountTransactionChild for line items and
 * taxes. writeToParcel and the Parcel constructor define one fixed field order, and CREATOR
 * rebuilds instances through that constructor, so the two must change together. Absent values
 * become sentinels on the wire: -1 for a null invoice id, 0 for a null date and a null string for
 * a null type.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParcelableAccountTransaction implements Parcelable {

    public enum Type {
        INVOICE, UNINVOICED_ITEMS
    }

    /**
     * Null means no invoice id. Because it is parcelled as -1, a real id of -1 also comes back as
     * null.
     */
    private Long invoiceId;
    private String title;
    private Type type;
    private double totalSpent;
    private double totalPaid;
    private Date transactionDate;
    private String sourceName;
    private String sourceIdentity;
    /**
     * Both lists start empty, so a freshly built object returns non-null lists until a setter
     * replaces them.
     */
    List<ParcelableAccountTransactionChild> transactions = new ArrayList<>();
    List<ParcelableAccountTransactionChild> taxes = new ArrayList<>();

    public ParcelableAccountTransaction(Parcel in) {
        // Reads in writeToParcel's order: id, type, both totals, date, source name and identity,
        // transactions, then taxes.
        long id = in.readLong();
        invoiceId = (id == -1 ? null : id);
        String typeStr = in.readString();
        // A name that is not a Type constant leaves type null instead of failing the whole read.
        if ( typeStr != null ) {
            try {
                type = Type.valueOf(typeStr);
            } catch ( IllegalArgumentException e ) {
            }
        }
        totalSpent = in.readDouble();
        totalPaid = in.readDouble();
        long transactionDateMillis = in.readLong();
        // 0 is the null marker, so a date at exactly the epoch reads back as null.
        transactionDate = transactionDateMillis != 0 ? new Date(transactionDateMillis) : null;
        sourceName = in.readString();
        sourceIdentity = in.readString();
        // readTypedList fills a list it is given, which is why a fresh list is created first.
        transactions = new ArrayList<ParcelableAccountTransactionChild>();
        in.readTypedList(transactions, ParcelableAccountTransactionChild.CREATOR);
        taxes = new ArrayList<ParcelableAccountTransactionChild>();
        in.readTypedList(taxes, ParcelableAccountTransactionChild.CREATOR);
    }

    /**
     * Totals start at 0.0 and both lists empty, and title stays null.
     */
    public ParcelableAccountTransaction(
            Type type,
            Long invoiceId,
            Date transactionDate,
            String sourceName,
            String sourceIdentity) {
        super();
        this.invoiceId = invoiceId;
        this.type = type;
        this.transactionDate = transactionDate;
        this.sourceName = sourceName;
        this.sourceIdentity = sourceIdentity;
    }

    public Type getType() {
        return type;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceIdentity() {
        return sourceIdentity;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public List<ParcelableAccountTransactionChild> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<ParcelableAccountTransactionChild> transactions) {
        this.transactions = transactions;
    }

    public List<ParcelableAccountTransactionChild> getTaxes() {
        return taxes;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceIdentity(String sourceIdentity) {
        this.sourceIdentity = sourceIdentity;
    }

    public void setTaxes(List<ParcelableAccountTransactionChild> taxes) {
        this.taxes = taxes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each write pairs with the read at the same position in the Parcel constructor.
        // Reordering either side misreads every later field.
        out.writeLong(invoiceId == null ? -1 : invoiceId);
        out.writeString(type == null ? null : type.name());
        out.writeDouble(totalSpent);
        out.writeDouble(totalPaid);
        out.writeLong(transactionDate == null ? 0 : transactionDate.getTime());
        out.writeString(sourceName);
        out.writeString(sourceIdentity);
        out.writeTypedList(transactions);
        out.writeTypedList(taxes);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public double getTotalSpent() {
        return totalSpent;
    }

    public void setTotalSpent(double totalSpent) {
        this.totalSpent = totalSpent;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(double totalPaid) {
        this.totalPaid = totalPaid;
    }

    /**
     * Lets readers such as readTypedList or readParcelable rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ParcelableAccountTransaction> CREATOR = new Parcelable.Creator<ParcelableAccountTransaction>() {
        public ParcelableAccountTransaction createFromParcel(Parcel in) {
            return new ParcelableAccountTransaction(in);
        }

        public ParcelableAccountTransaction[] newArray(int size) {
            return new ParcelableAccountTransaction[size];
        }
    };
}
