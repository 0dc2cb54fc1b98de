/*
 * Server config reply of GET /v1/config: which role levels are reported, the ID check switch and
 * the suitable-age text. The field names are the JSON keys.
 */
package com.u17173.overseas.go.data.model;

import java.util.List;

/**
 * 服务器配置。
 */
public class ServerConfig {

    /**
     * 上报级别
     */
    public ReportLevel reportLevel;

    /**
     * ID校验开关
     */
    public int idSwitch;

    /**
     * 适龄提示
     */
    public String suitableAge;

    /**
     * Levels listed in levelsIn and every level above levelsGreaterThan are reported.
     */
    public static class ReportLevel {
        public int levelsGreaterThan;
        public List<Integer> levelsIn;
    }
}
