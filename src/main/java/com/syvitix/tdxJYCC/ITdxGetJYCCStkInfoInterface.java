package com.syvitix.tdxJYCC;

/** The trade side's holdings as the quote pages ask for them; registered with tdxProcessHq.RegJYCCStkInfoInterface. */
public interface ITdxGetJYCCStkInfoInterface {
}
