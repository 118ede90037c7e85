/*
 * Reuses every UserInfoModel field and accessor unchanged under its own name.
 */
package cn.evlatia.rhinoboss.data.model;

public class CommonAccountGetUserInfoRspData extends UserInfoModel {
}
