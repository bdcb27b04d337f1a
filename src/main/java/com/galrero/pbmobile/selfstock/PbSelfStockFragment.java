package com.galrero.pbmobile.selfstock;

/**
 * The self-selected contracts page of the main tab bar (page 803000): the watch list with its
 * groups, columns, sorting and sync.
 */
public class PbSelfStockFragment extends PbHQSelfStockFragment {
}
