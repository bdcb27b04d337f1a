/*
 * Callbacks for quote module results, delivered through PbHQController. Every method has an empty
 * default body, so an implementer overrides only the events it handles. Raw answers and pushes
 * carry the module's JSON, and the typed result methods carry a list of contracts with the request
 * number.
 */
package com.galrero.pbkit.hq;

import com.galrero.hqunit.data.PbCodeInfo;

import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the quote module's answers and pushes from PbHQController. Each listener overrides the
 * events it wants.
 */
public interface PbHQListener {
    default void onHQDataAllReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                                   long errorCode, int isLastPack, int size, JSONObject jData) {
    }

    default void onHQDataPush(int moduleId, int reservId, int recv, int size, JSONObject jData) {
    }

    default void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int reqNo, int recv, int size, JSONObject jData) {
    }

    default void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int reqNo) {
    }

    default void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int reqNo) {
    }

    default void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int reqNo) {
    }

    default void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int reqNo) {
    }

}
