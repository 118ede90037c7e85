/*
 * Mutable holder of a message type string and a numeric message id; if not set, they read as null
 * and 0.
 */
package cn.evlatia.rhinoboss.push;

public class RemoteExtrasMessage {

    private String messageType;
    private long messageId;


    public void setMessageId( long messageId )
    {
        this.messageId = messageId;
    }

    public void setMessageType( String messageType )
    {
        this.messageType = messageType;
    }


    public String getMessageType()
    {
        return messageType;
    }

    public long getMessageId()
    {
        return messageId;
    }
}
