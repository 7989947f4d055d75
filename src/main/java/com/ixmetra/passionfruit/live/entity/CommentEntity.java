/*
 * Response holding one page of discussion comments in data and the total number of pages in pages.
 * LiveDiscussFragment appends data to its list and passes pages to setRefreshLayoutFinish.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

import java.util.List;

/**
 * 讨论分页列表
 */
public class CommentEntity extends BaseEntity {

    private List<CommentBean> data;
    private int pages;

    public List<CommentBean> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }

    /**
     * One comment: the author's nick name, the text and the creation time, each shown as plain
     * text in a row.
     */
    public static class CommentBean {
        private String nick_name;
        private String content;
        private String create_time;

        public String getNick_name() {
            return nick_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
