package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 메일 설정 Properties를 &lt;mail&gt; 형식의 XML Document로 변환한다.
 */
public class Properties2XML{
    private final Properties props;
    private Document document;
    
    public Properties2XML(Properties props){
        // Rejected here so every later getProperty call can rely on a non-null source.
        if(props == null) throw new IllegalArgumentException("props can not be null.");
        this.props = props;
    }
    
    /**
     * Properties를 Document로 변환한다.
     * @return 변환된 Document
     * @throws Exception 변환 과정에서 발생하는 예외
     */
    public Document toDocument() throws Exception{
        // Later calls return the same Document object without rebuilding it, so property changes
        // made after the first call are not reflected, and any edit a caller makes to the returned
        // tree is seen by later callers.
        if(document == null){
            createDocument();
        }
        return document;
    }
    
    private void createDocument() throws Exception{
        document = XMLUtil.createDocument();
        appendMailToDocument(document);
    }
    
    // <mail>을 추가합니다.
    private void appendMailToDocument(Document doc){
        Element mail = XMLUtil.appendNewElement(doc, "mail");
        appendAccountToMail(mail);
    }
    
    // <account>을 추가합니다.
    private void appendAccountToMail(Element mail){
        mail.getOwnerDocument();
        Element account = XMLUtil.appendNewElement(mail, "account");
        appendMessagesToAccount(account);
    }
    
    // <messages>을 추가합니다.
    private void appendMessagesToAccount(Element account){
        Element messages = XMLUtil.appendNewElement(account, "messages");
        appendMessageToMessages(messages);
    }
    
    // <message>을 추가합니다.
    private void appendMessageToMessages(Element messages){
        // The order of the calls below sets the order of the children in the output.
        Element message = XMLUtil.appendNewElement(messages, "message");
        appendFromToMessage(message);
        appendToToMessage(message);
        appendCcToMessage(message);
        appendBccToMessage(message);
        appendReplyToToMessage(message);
        appendSubjectToMessage(message);
        appendBodyToMessage(message);
        appendAttachedFilesToMessage(message);
    }
    
    // <from>을 추가합니다
    private void appendFromToMessage(Element message){
        String from = props.getProperty(MailNoticeAdapterConstants.MAIL_FROM);
        // A missing key and an empty string both leave the element out; the same rule applies to
        // to, cc, bcc, replyto and subject.
        if(from != null && !from.equals("")){
            Element fromElem = XMLUtil.appendNewElement(message, "from");
            // CDATA keeps characters such as < and & as literal text without escaping; the value
            // is copied as given, so several addresses in one setting stay one string in one
            // element.
            CDATASection fromCDATA = message.getOwnerDocument().createCDATASection(from);
            fromElem.appendChild(fromCDATA);
        }
    }
    
    // <to>을 추가합니다
    private void appendToToMessage(Element message){
        String to = props.getProperty(MailNoticeAdapterConstants.MAIL_TO);
        if(to != null && !to.equals("")){
            Element toElem = XMLUtil.appendNewElement(message, "to");
            CDATASection toCDATA = message.getOwnerDocument().createCDATASection(to);
            toElem.appendChild(toCDATA);
        }
    }
    
    // <cc>를 추가합니다
    private void appendCcToMessage(Element message){
        String cc = props.getProperty(MailNoticeAdapterConstants.MAIL_CC);
        if(cc != null && !cc.equals("")){
            Element ccElem = XMLUtil.appendNewElement(message, "cc");
            CDATASection ccCDATA = message.getOwnerDocument().createCDATASection(cc);
            ccElem.appendChild(ccCDATA);
        }
    }
    
    // <bcc>를 추가합니다
    private void appendBccToMessage(Element message){
        String bcc = props.getProperty(MailNoticeAdapterConstants.MAIL_BCC);
        if(bcc != null && !bcc.equals("")){
            Element bccElem = XMLUtil.appendNewElement(message, "bcc");
            CDATASection bccCDATA = message.getOwnerDocument().createCDATASection(bcc);
            bccElem.appendChild(bccCDATA);
        }
    }
    
    // <replyto>를 추가합니다
    private void appendReplyToToMessage(Element message){
        String replyto = props.getProperty(MailNoticeAdapterConstants.MAIL_REPLYTO);
        if(replyto != null && !replyto.equals("")){
            Element replytoElem = XMLUtil.appendNewElement(message, "replyto");
            CDATASection replytoCDATA = message.getOwnerDocument().createCDATASection(replyto);
            replytoElem.appendChild(replytoCDATA);
        }
    }
    
    // <subject>를 추가합니다
    private void appendSubjectToMessage(Element message){
        String subject = props.getProperty(MailNoticeAdapterConstants.MAIL_SUBJECT);
        if(subject != null && !subject.equals("")){
            Element subjectElem = XMLUtil.appendNewElement(message, "subject");
            CDATASection subjectCDATA = message.getOwnerDocument().createCDATASection(subject);
            subjectElem.appendChild(subjectCDATA);
        }
    }
    
    // <body>를 추가합니다
    private void appendBodyToMessage(Element message){
        String body = props.getProperty(MailNoticeAdapterConstants.MAIL_MESSAGE);
        // Unlike the other fields, a missing body still produces an empty body element, so the
        // message always has one.
        if(body == null) body = "";
        
        Element bodyElem = XMLUtil.appendNewElement(message, "body");
        CDATASection bodyCDATA = message.getOwnerDocument().createCDATASection(body);
        bodyElem.appendChild(bodyCDATA);
        // A MAIL_CONTENT_TYPE of "text/html" gives type="text/html"; an absent or empty value
        // gives "text/plain".
        bodyElem.setAttribute("type", getContentType());
    }

    //Content Type을 얻는다
    private String getContentType(){
        String type = props.getProperty(MailNoticeAdapterConstants.MAIL_CONTENT_TYPE);
        return (type != null && !type.equals("")) ? type : "text/plain";
    }
    
    //<attachedfiles>를 추가한다
    private void appendAttachedFilesToMessage(Element message){
        String attachedFilesValue = props.getProperty(MailNoticeAdapterConstants.MAIL_ATTACHED_FILE);
        // Only the raw value is tested for emptiness, so a value made only of commas or spaces,
        // such as ", ,", still creates an attachedfiles element with no file children.
        if(attachedFilesValue != null && !attachedFilesValue.equals("")){
            Element attachedFilesElem = XMLUtil.appendNewElement(message, "attachedfiles");
            appendFileToAttachedFiles(attachedFilesElem);
        }
    }
    
    //<file>를 추가한다.
    private void appendFileToAttachedFiles(Element attachedFilesElement){
        String[] attachedFiles = getAttachedFiles();
        Element file;
        for(int i=0,max=attachedFiles.length;i<max;i++){
            // Each path gets its own file element with a path attribute, in the order the paths
            // were listed.
            file = XMLUtil.appendNewElement(attachedFilesElement, "file");
            file.setAttribute("path", attachedFiles[i]);
        }
    }
    
    //file의 리스트를 String[]로 리턴한다
    private String[] getAttachedFiles(){
        String attachedFilesValue = props.getProperty(MailNoticeAdapterConstants.MAIL_ATTACHED_FILE);
        if(attachedFilesValue != null && !attachedFilesValue.equals("")){
            List<String> files = new ArrayList<>();
            String token;
            // Splits on commas only; each piece is trimmed and blank pieces are dropped, so
            // "a.txt, ,b.txt " gives {"a.txt","b.txt"}, and consecutive commas produce no token at
            // all.
            StringTokenizer tokenizer = new StringTokenizer(attachedFilesValue, ",");
            
            while(tokenizer.hasMoreTokens()){
                token = tokenizer.nextToken().trim();
                if(!token.equals("")){
                    files.add(token);
                }
            }
            return files.toArray(new String[0]);
        }else{
            // Returns an empty array rather than null so the loop in appendFileToAttachedFiles
            // runs zero times.
            return new String[0];
        }
    }
}
