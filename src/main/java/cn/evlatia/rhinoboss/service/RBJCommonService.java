/*
 * Subclasses the JPush SDK's JCommonService without adding or overriding anything.
 */
package cn.evlatia.rhinoboss.service;

import cn.jpush.android.service.JCommonService;

public class RBJCommonService extends JCommonService {
}
