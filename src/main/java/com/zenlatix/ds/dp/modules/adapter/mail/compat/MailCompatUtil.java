/*
 * Sends mail through a MailConnection and writes progress logs, with helpers that dump a DOM
 * Document at debug level, join strings with commas and pick the addresses of one type out of a
 * type/address table. Both send methods take a connection from MailConnection.getInstance, put the
 * data on its MailMessage, call connect and then log the message count. The pop-before-SMTP
 * variant first opens and closes a second connection that uses the same settings but points at the
 * POP3 server. Each connection and message that gets opened is closed in a finally block, the
 * message before the connection, even when a step throws.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * {@link com.zenlatix.ds.dp.modules.adapter.mail.compat}패키지 내의 static한 메서드를의
 * 집합
 */
public class MailCompatUtil{
    
    /**
     * 지정된 {@link MailProperties}과 메일 본문을 사용하여, pop before SMTP
     * 방식으로 메일을 보냅니다.
     *
     * @param data 보낼 메일의 body 부분을 나타내는 XML데이터
     * @param props 메일을 보내기에 필요한 <code>Properties</code>객체
     * @throws Exception 메세지를 보내는 과정에서 문제가 발생한 경우 그 예외를 던진다
     */
    public static void sendMessageByPopBeforeSMTP (Object data, MailProperties props) throws Exception{
        // Declared outside the try so the outer finally can close it; it stays null if getInstance
        // throws, and the null check then skips close.
        MailConnection con = null;
        try {
            con = MailConnection.getInstance(props);
            
            printPreparingSendingMessageLog(props.log());
            
            MailMessage message = null;
            try {
                message = con.getMailMessage();
                message.setData(data);
                
                // Pop Before Smtp <start>
                Properties pbsProps = new Properties();
                // Copies every entry of props so the POP3 connection keeps the same settings, with
                // only MAIL_HOST and MAIL_PROTOCOL overridden below; props itself is left
                // unchanged.
                pbsProps.putAll(props);
                String pop3Server = props.getProperty("POP3_SERVER");
                // Properties rejects null values, so a missing POP3_SERVER makes this put throw
                // NullPointerException before any connection is opened.
                pbsProps.put("MAIL_HOST", pop3Server);
                pbsProps.put("MAIL_PROTOCOL", MailProtocol.POP3.toString());
                
                MailProperties pop3Props = new MailProperties(props.getOperationContext(), pbsProps);
                
                MailConnection pop3Con = null;
                try {
                    // The POP3 connection is opened and fully closed here, so the POP3 step is
                    // finished before con.connect runs.
                    pop3Con = MailConnection.getInstance(pop3Props);
                    
                    printConnectingLog(pop3Con, props.log());
                    pop3Con.connect();
                } finally {
                    if(pop3Con != null) pop3Con.close();
                }
                // Pop Before Smtp <end>
                
                printConnectingLog(con, props.log());
                // Runs after setData, so the message already carries its data when the connection
                // is made; a failure here skips the sent log and goes straight to the finally
                // blocks.
                con.connect();
                
                printSentMessageLog(message, props.log());
            }finally {
                // This inner finally runs before the outer one, so the message is closed before
                // its connection.
                if(message != null) message.close();
            }
        }finally {
            if(con != null) con.close();
        }
    }
    
    /**
     * 지정된 {@link MailProperties}과 메일 본문을 사용하여, 메일을 보냅니다.
     *
     * @param data 보낼 메일의 body 부분을 나타내는 XML데이터
     * @param props 메일을 보내기에 필요한 <code>Properties</code>객체
     * @throws Exception 메세지를 보내는 과정에서 문제가 발생한 경우 그 예외를 던진다
     */
    public static void sendMessage (Object data, MailProperties props) throws Exception{
        // Same flow as sendMessageByPopBeforeSMTP without the POP3 step.
        MailConnection con = null;
        try {
            con = MailConnection.getInstance(props);
            
            printPreparingSendingMessageLog(props.log());
            
            MailMessage message = null;
            try {
                message = con.getMailMessage();
                message.setData(data);
                
                printConnectingLog(con, props.log());
                con.connect();
                
                printSentMessageLog(message, props.log());
            }finally {
                if(message != null) message.close();
            }
        }finally {
            if(con != null) con.close();
        }
    }
    
    //
    //log
    //
    public static void printConnectingLog(MailConnection con, LoggingContext log) {
        // The port is turned into text because the message arguments are passed as a String array,
        // with the host first and the port second.
        log.finest(Res.getString(MailAdapterLocalKeys.CONNECTING_SERVER,
                new String[]{con.getHost(), Integer.toString(con.getPort())}));
    }
    
    public static void printGettingMessageLog(LoggingContext log) {
        log.finest(MailAdapterConstants.getString(MailAdapterLocalKeys.GETTING_MESSAGE));
    }
    
    public static void printGottenMessageLog(MailMessage message, LoggingContext log) throws Exception{
        // Chooses one of three messages by count: above 1 passes the number, so 3 gives
        // GET_NEW_MESSAGES with "3"; exactly 1 gives GET_ONE_NEW_MESSAGE; 0 or any lower value
        // gives GET_NO_NEW_MESSAGE.
        int size = message.getMessageCount();
        if(size > 1) {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.GET_NEW_MESSAGES, new String[]{Integer.toString(size)}));
        }else if(size == 1) {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.GET_ONE_NEW_MESSAGE));
        }else {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.GET_NO_NEW_MESSAGE));
        }
    }
    
    public static void printSentMessageLog(MailMessage message, LoggingContext log) throws Exception{
        // Same three-way choice as printGottenMessageLog, using the sending messages; the send
        // methods call it after connect, so it reports the count the message holds at that point.
        int size = message.getMessageCount();
        if(size > 1) {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.SENDING_MESSAGES, new String[]{Integer.toString(size)}));
        }else if(size == 1) {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.SENDING_ONE_MESSAGE));
        }else {
            log.info(MailAdapterConstants.getString(MailAdapterLocalKeys.SENDING_NO_MESSAGE));
        }
    }
    
    public static void printPreparingSendingMessageLog(LoggingContext log) {
        log.finest(MailAdapterConstants.getString(MailAdapterLocalKeys.PREPARING_SENDING_MESSAGE));
    }
    
    public static void printConvertedDocument(Document doc, LoggingContext log) {
        // A null document logs nothing.
        if(doc == null) return;
        StringWriter sw = null;
        try{
            sw = new StringWriter();
            // The document is written to text before the debug check, so the conversion runs even
            // when debug output is off.
            XMLUtil.print(sw, doc, "UTF-8");
            if(log.isDebugEnabled()) { 
                log.debug(sw.toString());
            }
        }catch(XMLException xmle){
            if(log.isDebugEnabled()) {
                log.debug(xmle.toString(), xmle);
            }
        }finally {
            if(sw != null) {
                try {
                    // StringWriter.close has no effect, but it declares IOException, so the
                    // exception is caught here and its stack trace printed.
                    sw.close();
                }catch(IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
    
    public static final String toCSV(String[] s){
        // A null or empty array gives the empty string rather than null.
        if(s == null || s.length == 0) return "";
        
        StringBuilder buf = new StringBuilder();
        // Puts a comma before every element but the first, so {"a","b","c"} gives "a,b,c";
        // elements are not quoted or escaped, and a null element appears as "null".
        for(int i=0,max=s.length;i<max;i++){
            if(i!=0){
                buf.append(",");
            }
            buf.append(s[i]);
        }
        return buf.toString();
    }
    
    /**
     * Each row of recepients is read as type at index 0 and address at index 1, so every row needs
     * at least two entries; a shorter row throws ArrayIndexOutOfBoundsException and a null row
     * throws NullPointerException.
     */
    public static final String[] extractRecepient(String type, String[][] recepients){
        Assert.notNull(type, "type");
        Assert.notNull(recepients, "recepients");
        
        List<String> list = new ArrayList<>();
        
        for(int i=0;i<recepients.length;i++){
            String typeRecepient = recepients[i][0];
            String addrRecepient = recepients[i][1];
            
            // Keeps rows whose type matches exactly and whose address is non-empty, in input order
            // with duplicates kept; type "TO" with rows {"TO","x"}, {"CC","y"}, {"TO",""} yields
            // {"x"}.
            if(type.equals(typeRecepient) && addrRecepient != null && !addrRecepient.equals("")){
                list.add(addrRecepient);
            }
        }
        // No match gives an empty array, never null.
        return list.toArray(new String[0]);
    }
}
