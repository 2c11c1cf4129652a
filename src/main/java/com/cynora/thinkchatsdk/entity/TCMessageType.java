/*
 * Integer codes for message kinds, compared with a message's msgType to choose its body, plus a
 * helper that makes a temporary id from the clock.
 */
package com.cynora.thinkchatsdk.entity;

/**  
* TCMessage类型配置
*/
public final class TCMessageType {
	
	/** 文本消息. */
    public static final int TEXT = 1;
    
    /** 图片消息. */
    public static final int PICTURE = 2;
    
    /** 语音消息. */
    public static final int VOICE = 3;
    
    /** 位置消息. */
    public static final int MAP = 4;
    
    /** 文件消息. **/
    public static final int FILE = 5;
    
    /** 视频消息. **/
    public static final int VIDEO = 6;
    
    /** 扩展自定消息. **/
    public static final int EXTEND= 100;
    
    /**
      * 以当前时间毫秒数生成临时UID
     */
    public static String timeUid(){
    	// Two calls within the same millisecond return the same string.
    	long timer=System.currentTimeMillis();
    	return timer+"";
    }

}
