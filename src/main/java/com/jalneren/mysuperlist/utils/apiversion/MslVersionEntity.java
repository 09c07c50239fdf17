/*
 * Parses a dotted version name plus a numeric version code into major, minor, point and build
 * numbers, and compares two versions field by field.
 */
package com.jalneren.mysuperlist.utils.apiversion;

import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.security.InvalidParameterException;

public class MslVersionEntity {
	private int mMajor=0;
	private int mMinor=0;
	private int mPoint=0;
	private int mBuild=0;

	public MslVersionEntity(String name, int versionCode) throws NullPointerException,
			InvalidParameterException {
		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(name)) {
			// Missing parts stay 0, so "2.5" with code 7 gives 2.5.0.7. Parts beyond the third are
			// ignored, and a non-numeric part throws NumberFormatException. A null or blank name
			// leaves all four fields at 0, including build.
			String[] parts = name.split("\\.");
			mMajor = Integer.parseInt(parts[0]);
			if (parts.length > 1) {
				mMinor = Integer.parseInt(parts[1]);
			}
			if (parts.length > 2) {
				mPoint = Integer.parseInt(parts[2]);
			}
			mBuild = versionCode;
		}
	}

	/**
	 * Takes an MslVersionEntity, so it overloads rather than overrides Object.equals.
	 */
	public boolean equals(MslVersionEntity obj) {
		return mMajor == obj.mMajor && mMinor == obj.mMinor
				&& mPoint == obj.mPoint && mBuild == obj.mBuild;
	}
	
	@Override
	public String toString(){
		return String.format("%s.%s.%s.%s", mMajor,mMinor,mPoint,mBuild);
	}
	
	public boolean equalsOrSmaller(MslVersionEntity obj) {
		if (this.mMajor < obj.mMajor) {
			return true;
		} else if (this.mMajor > obj.mMajor) {
			return false;
		} else { // equal
			if (this.mMinor < obj.mMinor) {
				return true;
			} else if (this.mMinor > obj.mMinor) {
				return false;
			} else { // equal
				if (this.mPoint < obj.mPoint) {
					return true;
				} else if (this.mPoint > obj.mPoint) {
					return false;
				} else { // equal
					if (this.mBuild < obj.mBuild) {
						return true;
					} else if (this.mBuild > obj.mBuild) {
						return false;
					} else { // equal
						return true;
					}
				}
			}
		}
	}
}
