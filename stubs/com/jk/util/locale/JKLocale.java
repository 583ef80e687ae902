// Stand-in for the maker's util library, which is not shipped with this project: only the members
// that the metadata classes call.
package com.jk.util.locale;

public enum JKLocale {
	ENGLISH
}
