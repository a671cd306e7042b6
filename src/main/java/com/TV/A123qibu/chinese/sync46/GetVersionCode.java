/*
 * Prints a fixed Major.Minor.Revision version string to standard output when run.
 */
package com.TV.A123qibu.chinese.sync46;

public class GetVersionCode {

	/**
	 * 输出版本号
	 * format: Major.Minor.Revision
	 */
	public static void main(String[] args) {

		String versionName = "1.0.0";

		System.out.println(versionName);
	}

}
