package com.zenlatix.ds.dp.modules.adapter.mail.compat;

/**
 * MailNoticeAdapter에서 지원하는 Properties의 Key를 정의한다.
 */
public class MailNoticeAdapterConstants{
    
    /**
     * 메일 받는 사람
     */
    public static final String MAIL_TO = "MAIL_TO";
    
    /**
     * 메일 참조하는 사람
     */  
    public static final String MAIL_CC = "MAIL_CC";
    
    /**
     * 다른 수신자에게 보이지 않는 숨은 참조자
     */  
    public static final String MAIL_BCC = "MAIL_BCC";
    
    /**
     * 메일을 보내는 사람
     */  
    public static final String MAIL_FROM = "MAIL_FROM";
    
    /**
     * 회신 받을 사람
     */  
    public static final String MAIL_REPLYTO = "MAIL_REPLYTO";
    
    /**
     * 메일 제목
     */  
    public static final String MAIL_SUBJECT = "MAIL_SUBJECT";
    
    /**
     * 메일 본문
     */  
    public static final String MAIL_MESSAGE = "MAIL_MESSAGE";
    
    /**
     * 메일에 첨부할 파일 목록 
     */  
    public static final String MAIL_ATTACHED_FILE = "MAIL_FILE";
    
    /**
     * 메일 컨텐츠 타입 
     */
    public static final String MAIL_CONTENT_TYPE = "MAIL_CONTENT_TYPE";

    /**
     * 리소스 번들에서 지정한 키에 매치하는 리소스를 문자열로서 돌려줍니다.
     * @param s 문자열 리소스의 키
     * @return 리소스 문자열
     */
    public static String getString(String s) {
        // Delegates to Res with the same key; a missing key is handled by Res.
        return Res.getString(s);
    }
    
    /**
     * 리소스 번들에서 지정한 키에 매치하는 리소스를 문자열로서 돌려줍니다.
     * 메세지에 변수를 삽입할 수 있습니다.
     * @param s 문자열 리소스의 키
     * @param obj 문자열에 삽입할 대입 인수
     * @return 대입 처리된 메세지 문자열
     */
    public static String getString(String s, Object[] obj) {
        // The arguments are inserted into the resource message by Res.
        return Res.getString(s, obj);
    }
}
