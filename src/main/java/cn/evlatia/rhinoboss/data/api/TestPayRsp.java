/*
 * Holds one payment response as 31 mutable values: a request-level result (type, code, message)
 * beside the order's identifiers, amounts, text, times, channel references and failure details.
 * The single all-values constructor is the only way to create an instance. Afterwards any value
 * can be replaced through its setter and read through its getter, and nothing is checked,
 * converted or derived along the way. The three Map fields are stored and handed back as the very
 * objects passed in, so the caller, the setters and the getters all share one map instance.
 */
package cn.evlatia.rhinoboss.data.api;

import java.util.Map;

public class TestPayRsp {
    private String type; //请求状态
    /**
     * Kept apart from type and status, so a response can carry any mix of the three; nothing here
     * makes them agree.
     */
    private String code;
    private String message;
    private String id;
    private String object;
    private String appid;
    private String order_no;
    private String channel;
    /**
     * Held as an int, so only whole numbers up to 2,147,483,647 fit, and a negative value is
     * stored as given.
     */
    private int amount;
    private String currency;
    private String subject;
    private String body;
    private String client_ip;
    private String description;
    /**
     * This field, time_created and time_paid are plain strings; no time format is parsed or
     * checked.
     */
    private String time_expire;
    private String royalty_mode;
    /**
     * May be null: the constructor and setExtra store whatever reference they receive.
     */
    private Map<String,String> extra ;
    private Map<String, String> metadata; //扩展信息
    private String royalty_status;
    private Map<String, String> credential;
    private String time_created;
    private String status; //订单状态
    /**
     * Separate from status; the two are set and read independently.
     */
    private String charge_refund_status;
    /**
     * Set independently of amount; nothing keeps it at or below amount.
     */
    private int amount_refunded;
    private String time_paid;
    private String channel_order_no;
    private String channel_transaction_no;
    private String failure_code;
    private String failure_msg;
    private String channel_failure_code;
    private String channel_failure_msg;

    /**
     * Each setter overwrites one field with no validation, so any holder of an instance can edit
     * it after construction.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmount_refunded(int amount_refunded) {
        this.amount_refunded = amount_refunded;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannel_failure_code(String channel_failure_code) {
        this.channel_failure_code = channel_failure_code;
    }

    public void setChannel_failure_msg(String channel_failure_msg) {
        this.channel_failure_msg = channel_failure_msg;
    }

    public void setChannel_order_no(String channel_order_no) {
        this.channel_order_no = channel_order_no;
    }

    public void setChannel_transaction_no(String channel_transaction_no) {
        this.channel_transaction_no = channel_transaction_no;
    }

    public void setCharge_refund_status(String charge_refund_status) {
        this.charge_refund_status = charge_refund_status;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's map itself rather than a copy; later changes made through either
     * reference show up in getCredential.
     */
    public void setCredential(Map<String, String> credential) {
        this.credential = credential;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setFailure_code(String failure_code) {
        this.failure_code = failure_code;
    }

    public void setFailure_msg(String failure_msg) {
        this.failure_msg = failure_msg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setRoyalty_mode(String royalty_mode) {
        this.royalty_mode = royalty_mode;
    }

    public void setRoyalty_status(String royalty_status) {
        this.royalty_status = royalty_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime_created(String time_created) {
        this.time_created = time_created;
    }

    public void setTime_expire(String time_expire) {
        this.time_expire = time_expire;
    }

    public void setTime_paid(String time_paid) {
        this.time_paid = time_paid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Because this constructor is declared, Java adds no no-arg constructor, so every instance
     * needs all 31 values in exactly this order. Many neighbours share a type (Strings throughout,
     * ints at positions 9 and 24, Maps at 17, 18 and 20), so swapping two of them still compiles.
     * For example, passing amount_refunded in position 9 and amount in position 24 stores each
     * value in the other's field without any error.
     */
    public TestPayRsp(String type, String code, String message, String id, String object, String appid, String order_no, String channel, int amount, String currency, String subject, String body, String client_ip, String description, String time_expire, String royalty_mode, Map<String, String> extra, Map<String, String> metadata, String royalty_status, Map<String, String> credential, String time_created, String status, String charge_refund_status, int amount_refunded, String time_paid, String channel_order_no, String channel_transaction_no, String failure_code, String failure_msg, String channel_failure_code, String channel_failure_msg) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.id = id;
        this.object = object;
        this.appid = appid;
        this.order_no = order_no;
        this.channel = channel;
        this.amount = amount;
        this.currency = currency;
        this.subject = subject;
        this.body = body;
        this.client_ip = client_ip;
        this.description = description;
        this.time_expire = time_expire;
        this.royalty_mode = royalty_mode;
        // Maps are assigned by reference, not copied; a null argument leaves the field null.
        this.extra = extra;
        this.metadata = metadata;
        this.royalty_status = royalty_status;
        this.credential = credential;
        this.time_created = time_created;
        this.status = status;
        this.charge_refund_status = charge_refund_status;
        this.amount_refunded = amount_refunded;
        this.time_paid = time_paid;
        this.channel_order_no = channel_order_no;
        this.channel_transaction_no = channel_transaction_no;
        this.failure_code = failure_code;
        this.failure_msg = failure_msg;
        this.channel_failure_code = channel_failure_code;
        this.channel_failure_msg = channel_failure_msg;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getObject() {
        return object;
    }

    public String getAppid() {
        return appid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns 0 only when 0 was passed in or set; an int has no separate unset state.
     */
    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public String getDescription() {
        return description;
    }

    public String getTime_expire() {
        return time_expire;
    }

    public String getRoyalty_mode() {
        return royalty_mode;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this object's extra
     * values too.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Same sharing as getExtra: the returned map is the stored one, or null if null was stored.
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    public String getRoyalty_status() {
        return royalty_status;
    }

    public Map<String, String> getCredential() {
        return credential;
    }

    public String getTime_created() {
        return time_created;
    }

    public String getStatus() {
        return status;
    }

    public String getCharge_refund_status() {
        return charge_refund_status;
    }

    /**
     * Like getAmount, returns the int as stored, with no comparison against amount.
     */
    public int getAmount_refunded() {
        return amount_refunded;
    }

    public String getTime_paid() {
        return time_paid;
    }

    public String getChannel_order_no() {
        return channel_order_no;
    }

    public String getChannel_transaction_no() {
        return channel_transaction_no;
    }

    public String getFailure_code() {
        return failure_code;
    }

    public String getFailure_msg() {
        return failure_msg;
    }

    public String getChannel_failure_code() {
        return channel_failure_code;
    }

    public String getChannel_failure_msg() {
        return channel_failure_msg;
    }
}
