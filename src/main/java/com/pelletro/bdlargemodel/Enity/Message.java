package com.pelletro.bdlargemodel.Enity;

import java.util.List;

/**
 * 大模型对话请求：{"messages":[{"role":..,"content":..}]}
 */
public class Message {
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    public static class MessagesBean {
        private String role;//user或assistant
        private String content;

        public MessagesBean(String role, String content) {
            this.role = role;
            this.content = content;
        }
    }
}
