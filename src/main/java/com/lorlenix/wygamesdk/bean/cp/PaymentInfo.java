/*
 * Carries the game's details for one payment and can cross component boundaries in a Parcel. The
 * ten strings are written in declaration order, from uid to extraInfo, and the Parcel constructor
 * reads them back through the main constructor in that same order, so the two lists must change
 * together. There are no setters, so values are fixed at construction.
 */
package com.lorlenix.wygamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息, given by the game. orderAmount is in yuan, e.g. "6.00".
 */
public class PaymentInfo implements Parcelable {

    private String uid;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String subject;
    private String subjectId;
    private String cpBillNo;
    /**
     * Kept as text, so nothing is parsed or rounded here; "6.00" passes through unchanged.
     */
    private String orderAmount;
    private String extraInfo;

    public PaymentInfo(String uid, String serverId, String roleId, String roleName, String roleLevel, String subject,
            String subjectId, String cpBillNo, String orderAmount, String extraInfo) {
        this.uid = uid;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.subject = subject;
        this.subjectId = subjectId;
        this.cpBillNo = cpBillNo;
        this.orderAmount = orderAmount;
        this.extraInfo = extraInfo;
    }

    protected PaymentInfo(Parcel in) {
        // Java evaluates these ten reads left to right, matching the write order; the compiler
        // would not catch a swapped pair such as roleName and roleLevel, because every field is a
        // String.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field survives the round trip: writeString(null) reads back as null.
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(subject);
        dest.writeString(subjectId);
        dest.writeString(cpBillNo);
        dest.writeString(orderAmount);
        dest.writeString(extraInfo);
    }

    public String getUid() {
        return uid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
