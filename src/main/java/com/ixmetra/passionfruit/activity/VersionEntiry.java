/*
 * Response model for the latest-version query: it carries the BaseEntity success flag and error
 * message, plus a data object that wraps the latest version's number, build value, force flag,
 * download URL and content text.
 */
package com.ixmetra.passionfruit.activity;

import com.ixmetra.passionfruit.base.BaseEntity;

/**
 * 版本信息
 */
public class VersionEntiry extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VersionBean latest_version;

        public VersionBean getLatest_version() {
            return latest_version;
        }

        public static class VersionBean {
            private String version_num;
            /**
             * This is the only numeric field; the other version fields, including the force flag,
             * arrive as strings.
             */
            private int buildValue;
            private String is_force;
            private String url;
            private String content;

            public String getVersion_num() {
                return version_num;
            }

            public int getBuildValue() {
                return buildValue;
            }

            public String getIs_force() {
                return is_force;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
