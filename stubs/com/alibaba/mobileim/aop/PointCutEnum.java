// Stand-in for the Alibaba IM SDK PointCutEnum: the places of the IM UI that an app can customise.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	CHATTING_FRAGMENT_UI_POINTCUT
}
