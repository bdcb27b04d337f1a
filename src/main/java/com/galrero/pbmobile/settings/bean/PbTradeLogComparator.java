/*
 * Orders trade log beans by date, descending, so newer entries come first; for example, date 20
 * sorts before 10, and equal dates compare as 0.
 */
package com.galrero.pbmobile.settings.bean;

import java.util.Comparator;

public class PbTradeLogComparator implements Comparator<PbTradeLogBean> { //比较器实现Comparator
    public int compare(PbTradeLogBean evalue1, PbTradeLogBean evalue2) { //重写compare方法
        if (evalue1.date < evalue2.date)
            return 1;
        else if (evalue1.date > evalue2.date)
            return -1;
        else
            return 0;
    }
}
