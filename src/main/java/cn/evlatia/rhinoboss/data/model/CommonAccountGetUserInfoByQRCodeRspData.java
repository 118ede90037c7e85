package cn.evlatia.rhinoboss.data.model;

/**
 * This class adds nothing. Every member comes from UserInfoModel, the same as the plain user-info
 * reply.
 */
public class CommonAccountGetUserInfoByQRCodeRspData extends UserInfoModel {
}
