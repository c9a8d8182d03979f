/*
 * Lists the field names for report data: device and network identifiers, channel and version,
 * answers to feedback checks, and the collected statistics text.
 */
package com.zenlanor.cma.statistics;

public enum ReportField {
	
	date,
	serial,
	content,
	channelId,
	versionId,
	statistics,
	phoneModelName,
	resolutionName,
	androidVersion,
	active,
	email,
	firstCheckAboutTheme,
	secondCheckAboutUserFriendly,
	thirdCheckAboutMoreFunction,
	fourthCheckedOtherReason,
	fifthCheckAboutBug,
	otherReasonUserFeedBackContent,
	networkType,
	mac,
	androidId,
	/**用户代理*/
	ua,
	/**区域信息*/
	locale,
	/**系统桌面数*/
	launchers,
	/**旧版本号*/
	oldVersion,
	/**新版本号*/
	nowVersion;
	
}
