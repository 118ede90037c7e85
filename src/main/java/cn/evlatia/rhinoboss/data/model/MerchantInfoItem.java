/*
 * Holds one merchant's profile: identity and type, a region given as paired codes and names for
 * province, city and area, a street address with lon/lat coordinates, image references, counts,
 * ordering, an audit flag, contact details and a trade type. Every field has a plain setter and
 * getter that store and return the value as given, with no validation or lookups. Each code sits
 * beside its display name and nothing keeps a pair in step, so a maintainer changing one must also
 * set the other.
 */
package cn.evlatia.rhinoboss.data.model;

public class MerchantInfoItem {
    private long id;
    /**
     * The numeric type and its name in merchantTypeName are separate fields; setting one leaves
     * the other unchanged.
     */
    private int merchantType;
    private String merchantTypeName;
    private String name;
    /**
     * Province, city and area codes are Strings, so leading zeros survive and no numeric range
     * applies.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String address;
    /**
     * Stored as float, which keeps about 7 significant digits: a value near 116 is held in steps
     * of 2^-17, roughly 0.0000076, so finer digits are rounded away.
     */
    private float lon;
    private float lat;
    private String unifiedSocialCreditCode;
    /**
     * Image fields are plain strings stored as passed; nothing here loads or checks them.
     */
    private String businessLicenseImage;
    private String avatarImage;
    private String shopImage;
    /**
     * goodsCount and sort default to 0 until set, and negative values are accepted.
     */
    private int goodsCount;
    private int sort;
    /**
     * A boolean, so the audit state is only true or false; its getter is isAuditStatus, which
     * makes the bean property auditStatus.
     */
    private boolean auditStatus;
    private String contractUser;
    private String idcardNumber;
    private String contractPhone;
    /**
     * The numeric trade type is paired with tradeTypeName, and only the caller keeps the two in
     * step.
     */
    private int tradeType;
    private String tradeTypeName;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAuditStatus(boolean auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setBusinessLicenseImage(String businessLicenseImage) {
        this.businessLicenseImage = businessLicenseImage;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setContractUser(String contractUser) {
        this.contractUser = contractUser;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * id is a long, so the setter takes values beyond the int range without truncation.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    /**
     * Passing a double here needs a cast, which rounds to the nearest float.
     */
    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public long getId() {
        return id;
    }

    public String getContractUser() {
        return contractUser;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public String getBusinessLicenseImage() {
        return businessLicenseImage;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getShopImage() {
        return shopImage;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getSort() {
        return sort;
    }

    public boolean isAuditStatus() {
        return auditStatus;
    }
}
