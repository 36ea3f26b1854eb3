/*
 * Holds one card configuration record in string and long fields and passes it between Android
 * components as a Parcelable. writeToParcel writes seventeen values, fifteen strings and two
 * longs. The Parcel constructor reads them back in the same order, and CREATOR is the entry point
 * the platform calls to rebuild an instance. An added field must therefore go into both methods at
 * the same position. Apart from parcelling, the state is only set and read through plain getters
 * and setters.
 */
package com.nortalor.hanasigas.iccard.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardConfigBean implements Parcelable {
    /**
     * The platform finds this public static final field by its name, CREATOR, when it reads the
     * type out of a Parcel or Bundle. Renaming it or making it non-static breaks unmarshalling at
     * runtime.
     */
    public static final Creator<CardConfigBean> CREATOR = new Creator<CardConfigBean>() {
        @Override
        public CardConfigBean createFromParcel(Parcel in) {
            // Hands the Parcel to the protected constructor, which consumes the values in write
            // order.
            return new CardConfigBean(in);
        }

        @Override
        public CardConfigBean[] newArray(int size) {
            // Returns an array of null slots, as the Parcelable.Creator contract asks for typed
            // arrays.
            return new CardConfigBean[size];
        }
    };
    private String id;
    private String iccode;
    private String areacode;
    private String ictype;

    public String getSevenZonePwd() {
        return sevenZonePwd;
    }

    public void setSevenZonePwd(String sevenZonePwd) {
        this.sevenZonePwd = sevenZonePwd;
    }

    /**
     * Declared after its accessors, but both parcel methods handle it last, after factoryname.
     */
    private String sevenZonePwd;
    private String cardreadzone;
    private String cardwritezone;
    private String cardgetpwdzone;
    /**
     * createtime and updatetime are the only longs and are parcelled with writeLong and readLong.
     * An unset value parcels as 0.
     */
    private long createtime;
    private long updatetime;
    private String itemstatus;
    private String cardimage;
    private String dllreadurl;
    private String dllwriteurl;
    private String dllgetpwdurl;
    private String projectcode;
    private String factoryname;

    /**
     * Leaves every string null and both longs 0. Callers fill the fields through the setters.
     */
    public CardConfigBean() {
    }

    /**
     * Parcel values are positional, so this sequence must match writeToParcel exactly. If one side
     * is reordered, every later value lands in the wrong field, or a long is read where a string
     * was written. Null strings round-trip as null through writeString and readString.
     */
    protected CardConfigBean(Parcel in) {
        id = in.readString();
        iccode = in.readString();
        areacode = in.readString();
        ictype = in.readString();
        cardreadzone = in.readString();
        cardwritezone = in.readString();
        cardgetpwdzone = in.readString();
        // The two longs sit between cardgetpwdzone and itemstatus in the stream.
        createtime = in.readLong();
        updatetime = in.readLong();
        itemstatus = in.readString();
        cardimage = in.readString();
        dllreadurl = in.readString();
        dllwriteurl = in.readString();
        dllgetpwdurl = in.readString();
        projectcode = in.readString();
        factoryname = in.readString();
        // Read last because writeToParcel writes it last.
        sevenZonePwd = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIccode() {
        return iccode;
    }

    public void setIccode(String iccode) {
        this.iccode = iccode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getIctype() {
        return ictype;
    }

    public void setIctype(String ictype) {
        this.ictype = ictype;
    }

    public String getCardreadzone() {
        return cardreadzone;
    }

    public void setCardreadzone(String cardreadzone) {
        this.cardreadzone = cardreadzone;
    }

    public String getCardwritezone() {
        return cardwritezone;
    }

    public void setCardwritezone(String cardwritezone) {
        this.cardwritezone = cardwritezone;
    }

    public String getCardgetpwdzone() {
        return cardgetpwdzone;
    }

    public void setCardgetpwdzone(String cardgetpwdzone) {
        this.cardgetpwdzone = cardgetpwdzone;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getItemstatus() {
        return itemstatus;
    }

    public void setItemstatus(String itemstatus) {
        this.itemstatus = itemstatus;
    }

    public String getCardimage() {
        return cardimage;
    }

    public void setCardimage(String cardimage) {
        this.cardimage = cardimage;
    }

    public String getDllreadurl() {
        return dllreadurl;
    }

    public void setDllreadurl(String dllreadurl) {
        this.dllreadurl = dllreadurl;
    }

    public String getDllwriteurl() {
        return dllwriteurl;
    }

    public void setDllwriteurl(String dllwriteurl) {
        this.dllwriteurl = dllwriteurl;
    }

    public String getDllgetpwdurl() {
        return dllgetpwdurl;
    }

    public void setDllgetpwdurl(String dllgetpwdurl) {
        this.dllgetpwdurl = dllgetpwdurl;
    }

    public String getProjectcode() {
        return projectcode;
    }

    public void setProjectcode(String projectcode) {
        this.projectcode = projectcode;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled values is a file descriptor.
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor depends on. The flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(iccode);
        dest.writeString(areacode);
        dest.writeString(ictype);
        dest.writeString(cardreadzone);
        dest.writeString(cardwritezone);
        dest.writeString(cardgetpwdzone);
        dest.writeLong(createtime);
        dest.writeLong(updatetime);
        dest.writeString(itemstatus);
        dest.writeString(cardimage);
        dest.writeString(dllreadurl);
        dest.writeString(dllwriteurl);
        dest.writeString(dllgetpwdurl);
        dest.writeString(projectcode);
        dest.writeString(factoryname);
        dest.writeString(sevenZonePwd);
    }
}
