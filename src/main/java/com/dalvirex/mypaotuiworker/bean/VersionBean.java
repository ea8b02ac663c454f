/*
 * Version-check reply: result has the version number, a download link, update notes, and
 * isForceUpd, which is an int rather than a boolean.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

public class VersionBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String versionNo;
		private int isForceUpd;
		private String downloadUrl;
		private String updDesc;

		public String getVersionNo() {
			return versionNo;
		}

		public int getIsForceUpd() {
			return isForceUpd;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getUpdDesc() {
			return updDesc;
		}
	}
}
