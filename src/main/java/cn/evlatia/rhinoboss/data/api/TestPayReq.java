/*
 * Payment request with snake_case fields such as order_no and client_ip. Unlike the other requests
 * here, it does not extend ApiRequestBase, so it holds none of that base's state. Each field is
 * set by the seven-argument constructor or by a setter and read back by a getter.
 */
package cn.evlatia.rhinoboss.data.api;

public class TestPayReq {
    private String appid;
    private String order_no;
    private String channel;
    /**
     * This is an int, so only whole numbers fit, and it is 0 unless it is set.
     */
    private int amount;
    private String subject;
    private String body;
    private String client_ip;

    public void setAmount(int amount) {
        this.amount = amount;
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

    /**
     * The accessor names keep the underscores (setClient_ip, getClient_ip, setOrder_no), so
     * bean-style introspection sees properties named client_ip and order_no.
     */
    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Takes seven positional arguments with amount as the only int; the six Strings must keep the
     * order appid, order_no, channel, then subject, body, client_ip, since a swap among them still
     * compiles.
     */
    public TestPayReq(String appid, String order_no, String channel, int amount, String subject, String body, String client_ip) {
        this.appid = appid;
        this.order_no = order_no;
        this.channel = channel;
        this.amount = amount;
        this.subject = subject;
        this.body = body;
        this.client_ip = client_ip;
    }

    /**
     * Leaves the String fields null and amount at 0.
     */
    public TestPayReq() {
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

    public int getAmount() {
        return amount;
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
}
