/*
 * Adds nothing to CommonAccountLoginRspDataCommon; all fields come from that parent.
 */
package cn.evlatia.rhinoboss.data.model;

public class CommonAccountLoginRspData extends CommonAccountLoginRspDataCommon{
}
