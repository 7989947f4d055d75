/*
 * Wraps a cmd code, a result and an LvpMsgBean payload, and stamps each new instance with a
 * sequence number.
 */
package com.ixmetra.passionfruit.consultation.LvpMsg;

/**
 * 与主持端之间的自定义通知消息，seq 用来把回复和请求对应起来
 */
public class LvpMsgEntity {

    /**
     * Shared by every instance in the process. nextSeq is synchronized so two threads never get
     * the same number, and the first entity gets 1.
     */
    private static int sLastSeq;

    private int cmd;
    private int seq;
    private int result;
    private LvpMsgBean data;

    public LvpMsgEntity(int cmd, int result, LvpMsgBean data) {
        this.cmd = cmd;
        this.result = result;
        this.data = data;
        this.seq = nextSeq();
    }

    private static synchronized int nextSeq() {
        return ++sLastSeq;
    }

    public int getCmd() {
        return cmd;
    }

    public int getSeq() {
        return seq;
    }

    public int getResult() {
        return result;
    }

    public LvpMsgBean getData() {
        return data;
    }
}
