/*
 * Bean tree that mirrors the task-query reply: result holds data, data holds a status and an
 * output, and the output holds a list of files, each carrying a url. Any level is null when the
 * reply lacks it, so readers must check each getter before going deeper.
 */
package com.example.shixun1.Enity;

import java.util.List;

/**
 * 文档翻译查询任务的返回：{"log_id":..,"result":{"data":{"status":..,"output":{"files":[{"url":..}]}}}}
 */
public class ResultBean_Query {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String status;//Running表示还在翻译中
        private OutputBean output;

        public String getStatus() {
            return status;
        }

        public OutputBean getOutput() {
            return output;
        }
    }

    public static class OutputBean {
        private List<FilesBean> files;

        public List<FilesBean> getFiles() {
            return files;
        }
    }

    public static class FilesBean {
        private String url;//译文下载链接

        public String getUrl() {
            return url;
        }
    }
}
