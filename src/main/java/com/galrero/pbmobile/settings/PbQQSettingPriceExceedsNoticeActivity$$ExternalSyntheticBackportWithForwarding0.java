/*
 * Declares an empty final class with no fields or methods.
 */
package com.galrero.pbmobile.settings;

public final class PbQQSettingPriceExceedsNoticeActivity$$ExternalSyntheticBackportWithForwarding0 {}
