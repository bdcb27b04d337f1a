/*
 * Supplies the settings for the option trade lists. It does this through one lazily created,
 * process-wide instance that gives its base class a fixed config file name and a built-in default
 * JSON layout. getInstance is the only way to get that instance, so every caller shares the same
 * object. The two overrides are the hooks the base class reads through.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers;

import com.galrero.pbmobile.trade.optionandstockpages.BaseConfig;

public class OptionListConfigs extends BaseConfig{
    /**
     * Declared volatile so that double-checked locking publishes a fully built object. Without it,
     * a thread passing the unlocked check could see a non-null reference before the constructor's
     * writes are visible.
     */
    private static volatile OptionListConfigs instance = null;

    /**
     * The first null test runs without the lock, so once the instance exists each call costs one
     * volatile read. The local temp keeps it to that single read instead of reading the field
     * again for the return.
     */
    public static OptionListConfigs getInstance() {
        OptionListConfigs temp = instance;
        if (temp == null) {
            synchronized (OptionListConfigs.class) {
                // Read again under the lock, because another thread may have created and stored
                // the instance between the outer check and entering this block. Skipping the
                // re-read would build a second instance.
                temp = instance;
                if (temp == null) {
                    temp = new OptionListConfigs();
                    // The field is assigned only after the constructor returns. The volatile write
                    // then makes the finished object visible to threads that read instance outside
                    // the lock.
                    instance = temp;
                }
            }
        }
        return temp;
    }

    @Override
    protected String getConfFileName() {
        // A constant name, so the one shared instance is always tied to this single file name.
        return "pbOptionTradeConfig.cfg";
    }

    /**
     * The JSON is built by hand with explicit \n and a few literal tab characters, which are only
     * whitespace to a JSON parser. In Java source "\\r\\n" becomes the JSON text \r\n, which
     * parsing turns into carriage return plus line feed. The two position cells with comma-paired
     * fields therefore use a line break as their divider, while the entrust pair "113,130" uses
     * "/". The cellWidth values are JSON strings rather than numbers. Field "64" is the first
     * column in all three lists. The position list keeps an empty extraInfo array next to its
     * moneyInfo block.
     */
    @Override
    protected String getDefaultConfJson() {
        // Default layout with three lists: dealings, entrust and position. Each column gives a
        // cellWidth fraction; dealings is 5 × 0.20 = 1.00, entrust is 0.20+0.20+0.25+0.20+0.15 =
        // 1.00, and position is 0.250+0.25+0.298+0.20 = 0.998. subscriptionInfo may list several
        // comma-separated fields, as in "113,130". Entries flagged isExtra or isMoneyInfo hold
        // field/name lists instead of a column. Keep the widths summing to about 1 when editing.
        // Each position column also names its tag (position_name, position_cc_ky, position_kcj_xj,
        // position_fdyk): the options order page's position rows (BaseQQListItemViewHolder and
        // BaseQQOptionAdapter) build and fill their cells by tag, and a row without a "64" cell
        // threw in OptionQQPositionListItem.setOptionType.
        // Its head on that page (BaseQQOptionViewHolder.initTitles) reads the title under "name".
        return "{\n    \"dealings\": [\n        {\n            \"cellName\": \"\u540d\u79f0\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"left\",\n            \"subscriptionInfo\": \"64\"\n        },\n        {\n            \"cellName\": \"\u65b9\u5411\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"112,117\"\n        },\n        {\n            \"cellName\": \"\u6210\u4ea4\u4ef7\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"114\"\n        },\n        {\n            \"cellName\": \"\u6210\u4ea4\u91cf\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"113\"\n        },\n        {\n            \"cellName\": \"\u6210\u4ea4\u65f6\u95f4\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"right\",\n            \"subscriptionInfo\": \"116\"\n        },\n        {\n            \"extraInfo\": [\n                {\n                    \"field\": \"133\",\n                    \"name\": \"\u6210\u4ea4\u91d1\u989d\"\n                },\n                {\n                    \"field\": \"126\",\n                    \"name\": \"\u662f\u5426\u5907\u5151\"\n                },\n                {\n                    \"field\": \"63\",\n                    \"name\": \"\u5408\u7ea6\u7f16\u7801\"\n                }\n            ],\n            \"isExtra\": \"true\"\n        }\n    ],\n    \"entrust\": [\n        {\n            \"cellName\": \"\u540d\u79f0\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"left\",\n            \"subscriptionInfo\": \"64\"\n        },\n        {\n            \"cellName\": \"\u65b9\u5411\",\n            \"cellWidth\": \"0.20\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"112,117\"\n        },\n        {\n            \"cellName\": \"\u59d4\u6258\u4ef7\u683c\",\n            \"cellWidth\": \"0.25\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"129\"\n        },\n        {\n            \"cellName\": \"\u5df2\u6210/\u6302\u5355\",\n            \"cellWidth\": \"0.20\",\n            \"divider\": \"/\",\n            \"pos\": \"middle\",\n            \"subscriptionInfo\": \"113,130\"\n        },\n        {\n            \"cellName\": \"\u72b6\u6001\",\n            \"cellWidth\": \"0.15\",\n            \"pos\": \"right\",\n            \"subscriptionInfo\": \"156\"\n        },\n        {\n            \"extraInfo\": [\n                {\n                    \"field\": \"159\",\n                    \"name\": \"\u59d4\u6258\u65f6\u95f4\"\n                },\n                {\n                    \"field\": \"163\",\n                    \"name\": \"\u5907\u6ce8\"\n                }\n            ],\n            \"isExtra\": \"true\"\n        }\n    ],\n    \"position\": [\n        {\n            \"cellName\": \"\u5408\u7ea6\",\n            \"name\": \"\u5408\u7ea6\",\n            \"cellWidth\": \"0.250\",\n            \"subscriptionInfo\": \"64\",\n            \"tag\": \"position_name\"\n        },\n        {\n            \"cellName\": \"\u6301\u4ed3/\u53ef\u7528\",\n            \"name\": \"\u6301\u4ed3/\u53ef\u7528\",\n            \"cellWidth\": \"0.25\",\n            \"divider\": \"\\r\\n\",\n\t\t\t\"pos\":\"middle\",\n            \"subscriptionInfo\": \"135,137\",\n            \"tag\": \"position_cc_ky\"\n        },\n        {\n            \"cellName\": \"\u5f00\u4ed3\u5747\u4ef7/\u73b0\u4ef7\",\n            \"name\": \"\u5f00\u4ed3\u5747\u4ef7/\u73b0\u4ef7\",\n            \"cellWidth\": \"0.298\",\n            \"divider\": \"\\r\\n\",\n\t\t\t\"pos\":\"middle\",\n            \"subscriptionInfo\": \"136,138\",\n            \"tag\": \"position_kcj_xj\"\n        },\n        {\n            \"cellName\": \"\u6d6e\u52a8\u76c8\u4e8f\",\n            \"name\": \"\u6d6e\u52a8\u76c8\u4e8f\",\n            \"cellWidth\": \"0.20\",\n\t\t\t\"pos\":\"right\",\n            \"subscriptionInfo\": \"141\",\n            \"tag\": \"position_fdyk\"\n        },\n        {\n            \"extraInfo\": [],\n            \"isExtra\": \"true\"\n        },\n        {\n            \"isMoneyInfo\": \"true\",\n            \"moneyInfo\": [\n                {\n                    \"field\": \"97\",\n                    \"name\": \"\u603b\u8d44\u4ea7\"\n                },\n                {\n                    \"field\": \"101\",\n                    \"name\": \"\u6d6e\u52a8\u76c8\u4e8f\"\n                },\n                {\n                    \"field\": \"111\",\n                    \"name\": \"\u53ef\u7528\u8d44\u91d1\"\n                },\n                {\n                    \"field\": \"345\",\n                    \"name\": \"\u98ce\u9669\u5ea6\"\n                }\n            ]\n        }\n    ]\n}";
    }
}
