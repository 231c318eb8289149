/*
 * Plain holder of public String fields with no behaviour; every column is kept as text, including
 * counts and dates, so whoever reads it must parse those values itself.
 */
package model;

/** One TBL_MSG row of the push SDK. */
public class MsgRecord {
    public String userMsgId;
    public String msgGrpName;
    public String appLink;
    public String iconName;
    public String msgType;
    public String pushTitle;
    public String pushMsg;
    public String pushImg;
    public String msgText;
    public String linkUrl;
    public String expireDate;
    public String regDate;
    public String readDate;
    public String extra;
    public String readYn;
    public String delYn;
    public String msgGrpCd;
    public String unreadCount;
    public String msgId;
}
