// Stand-in for the Alibaba IM SDK AdviceBinder: keeps which app class customises each place of
// the IM UI.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
		advices.put(pointCut, advice);
	}
}
