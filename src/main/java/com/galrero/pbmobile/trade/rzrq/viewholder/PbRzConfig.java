/*
 * Single shared holder of the margin-trading list column settings. It gives BaseConfig a config
 * file name and built-in JSON text, and the view holders in this package reach it through
 * getInstance and read arrays through getDealingsJson and getEntrustJson. Each array lists its
 * column cells in display order: BaseRzViewHolder shows the first cell in its header name and
 * turns the rest into titles. Each array ends with entries flagged isExtra or isMoneyInfo.
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import com.galrero.pbmobile.trade.optionandstockpages.BaseConfig;

/**
 * 描述: 融资融券 交易设置
 */
public class PbRzConfig extends BaseConfig {

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private PbRzConfig() {

    }

    /**
     * volatile so that a thread passing the unlocked first check sees a fully built object, which
     * double-checked locking needs.
     */
    private volatile static PbRzConfig instance;

    /**
     * The outer check avoids the lock once the instance exists; the inner check stops a thread
     * that waited on the lock from building a second instance.
     */
    public static PbRzConfig getInstance() {
        if (instance == null) {
            synchronized (PbRzConfig.class) {
                if (instance == null) {
                    instance = new PbRzConfig();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getConfFileName() {
        // File name this class reports to BaseConfig for its settings.
        return "pbRZRQTradeConfig.cfg";
    }

    /**
     * Built-in JSON with three arrays: dealings, entrust and position. A column entry has
     * cellName, cellWidth as a decimal string, pos and subscriptionInfo, which holds one field id
     * or two joined by a comma. BaseRzViewHolder.initFileData copies cellName, cellWidth,
     * subscriptionInfo and textAlignment into its beans and does not read pos or divider. isExtra
     * entries carry an extraInfo list of field and name pairs.
     */
    @Override
    protected String getDefaultConfJson() {
        // Widths: the dealings cells are five times 0.20, which is 1.00; entrust is
        // 0.20+0.20+0.20+0.23+0.17 = 1.00; position is 0.25+0.25+0.248+0.25 = 0.998. The Java text
        // \\r\\n puts a \r\n escape into the JSON, which parses to a carriage return and a line
        // feed. Tabs and blank lines are only JSON whitespace. The final position entry has
        // isMoneyInfo "true", so initFileData skips it.
        return "{\n" +
                "    \"dealings\": [\n" +
                "        {\n" +
                "            \"cellName\": \"名称\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"left\",\n" +
                "            \"subscriptionInfo\": \"64\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"方向\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"subscriptionInfo\": \"112,117\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"成交价\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"subscriptionInfo\": \"114\"\n" +
                "        },\n" +
                "\n" +
                "        {\n" +
                "            \"cellName\": \"成交量\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"subscriptionInfo\": \"113\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"成交时间\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"right\",\n" +
                "            \"subscriptionInfo\": \"116\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"extraInfo\": [\n" +
                "\n" +
                "                {\n" +
                "                    \"field\": \"66\",\n" +
                "                    \"name\": \"成交编号\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"field\": \"133\",\n" +
                "                     \"name\": \"成交金额\"\n" +
                "                }\n" +
                "\n" +
                "\n" +
                "\n" +
                "            ],\n" +
                "            \"isExtra\": \"true\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"entrust\": [\n" +
                "        {\n" +
                "            \"cellName\": \"名称\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "             \"pos\": \"left\",\n" +
                "            \"subscriptionInfo\": \"64\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"方向\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "             \"pos\": \"middle\",\n" +
                "            \"subscriptionInfo\": \"112,117\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"委托价格\",\n" +
                "            \"cellWidth\": \"0.20\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"subscriptionInfo\": \"129\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"已成/挂单\",\n" +
                "            \"cellWidth\": \"0.23\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"divider\": \"/\",\n" +
                "            \"subscriptionInfo\": \"113,130\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"状态\",\n" +
                "            \"cellWidth\": \"0.17\",\n" +
                "            \"pos\": \"right\",\n" +
                "            \"subscriptionInfo\": \"156\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"extraInfo\": [\n" +
                "                {\n" +
                "                    \"field\": \"159\",\n" +
                "                    \"name\": \"委托时间\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"field\": \"163\",\n" +
                "                    \"name\": \"备注\"\n" +
                "                }\n" +
                "            ],\n" +
                "            \"isExtra\": \"true\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"position\": [\n" +
                "        {\n" +
                "            \"cellName\": \"市值\",\n" +
                "            \"cellWidth\": \"0.25\",\n" +
                "             \"pos\": \"left\",\n" +
                "            \"subscriptionInfo\": \"64\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"持仓/可用\",\n" +
                "            \"cellWidth\": \"0.25\",\n" +
                "            \"pos\": \"middle\",\n" +
                "            \"divider\": \"\\r\\n\",\n" +
                "            \"subscriptionInfo\": \"135,137\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"成本/现价\",\n" +
                "            \"cellWidth\": \"0.248\",\n" +
                "\t\t\t\"divider\": \"\\r\\n\",\n" +
                "             \"pos\": \"right\",\n" +
                "            \"subscriptionInfo\": \"136,138\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"cellName\": \"盈亏\",\n" +
                "            \"cellWidth\": \"0.25\",\n" +
                "\t\t\t\"divider\": \"\\r\\n\",\n" +
                "             \"pos\": \"right\",\n" +
                "            \"subscriptionInfo\": \"141\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"extraInfo\": [\n" +
                "\n" +
                "            ],\n" +
                "\n" +
                "            \"isExtra\": \"true\"\n" +
                "        },\n" +
                "\n" +
                "        {\n" +
                "           \"moneyInfo\": [\n" +
                "                 {\n" +
                "                     \"field\": \"97\",\n" +
                "                     \"name\": \"总资产\"\n" +
                "                 },\n" +
                "                 {\n" +
                "                      \"field\": \"96\",\n" +
                "                       \"name\": \"总市值\"\n" +
                "                 },\n" +
                "                 {\n" +
                "                       \"field\": \"457\",\n" +
                "                       \"name\": \"总盈亏\"\n" +
                "                  }\n" +
                "\n" +
                "        ],\n" +
                "        \"isMoneyInfo\": \"true\"\n" +
                "    }\n" +
                "  ]\n" +
                "}\n";
    }
}
