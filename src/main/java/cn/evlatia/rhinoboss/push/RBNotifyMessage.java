/*
 * Mutable holder for four vendor strings: vendor type, vendor id, vendor data and vendor custom
 * data. The setters and getters do no checks, so any field not set reads as null.
 */
package cn.evlatia.rhinoboss.push;

public class RBNotifyMessage {

    private String vendor;  // 厂商类型
    private String vendorCustomData;
    private String vendorData;
    private String vendorId;


    public void setVendor(String vendor )
    {
        this.vendor = vendor;
    }

    public void setVendorCustomData(String vendorCustomData )
    {
        this.vendorCustomData = vendorCustomData;
    }

    public void setVendorData(String vendorData )
    {
        this.vendorData = vendorData;
    }

    public void setVendorId(String vendorId )
    {
        this.vendorId = vendorId;
    }

    public String getVendor()
    {
        return vendor;
    }

    public String getVendorId()
    {
        return vendorId;
    }

    public String getVendorData()
    {
        return vendorData;
    }

    public String getVendorCustomData()
    {
        return vendorCustomData;
    }
}
