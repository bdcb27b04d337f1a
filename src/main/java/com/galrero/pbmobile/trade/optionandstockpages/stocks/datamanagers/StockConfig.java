/*
 * Holds the stock trade page's table layout as one lazily created, process-wide instance, and
 * gives BaseConfig a config file name and a built-in default JSON document through two overrides.
 * The default JSON has three arrays: dealings, entrust and position. Each array lists column
 * cells, giving a title, a width fraction, an alignment and the field ids to show. After the
 * columns come marker entries flagged isExtra or isMoneyInfo, which carry field/name pairs instead
 * of columns. StockPositionListItem reads the position array through getPositionJson and lays out
 * its button row to match those column widths.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers;

import com.galrero.pbmobile.trade.optionandstockpages.BaseConfig;

public class StockConfig extends BaseConfig {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could read a non-null reference to a StockConfig whose construction it cannot
     * yet see.
     */
    private static volatile StockConfig instance = null;

    /**
     * Private, so getInstance is the only way to get the shared instance.
     */
    private StockConfig() {}

    /**
     * The first check skips locking once the instance exists. The second check, made under the
     * class lock, stops two threads that both saw null from each building their own copy, so every
     * caller gets the same object.
     */
    public static StockConfig getInstance() {
        if(instance == null) {
            synchronized (StockConfig.class) {
                if(instance == null) {
                    instance = new StockConfig();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getConfFileName() {
        return "pbStockTradeConfig.cfg";
    }

    @Override
    protected String getDefaultConfJson() {
        // Entries are read by position, so their order matters. In position, indices 0 to 3 are
        // the columns, 4 is the empty isExtra marker and 5 is the isMoneyInfo block;
        // StockPositionListItem pairs indices 0 to 3 with its spacer and three buttons. cellWidth
        // values become layout weights: dealings (5 × 0.20) and entrust (0.20+0.20+0.20+0.23+0.17)
        // sum to 1.00, and position (0.25+0.25+0.248+0.25) sums to 0.998. A comma in
        // subscriptionInfo, as in 135,137, puts two field ids in one cell.
        String confJson = "{\n" +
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

        // The doubled backslashes in the position dividers leave JSON escapes in the text, so a
        // JSON parser turns them into a real carriage return and line feed between the two fields;
        // the stray tabs and blank lines are legal JSON whitespace.
        return confJson;
    }
}
