package com.talriza.app.im.utils;

/**
 * 聊天界面的定制类，MApplication启动时绑定到CHATTING_FRAGMENT_UI_POINTCUT。
 * IM的替身没有聊天界面，不调用任何定制，所以这里没有要覆盖的方法。
 */
public class ChattingUICustomSample {
}
