/*
 * Declares an enum with no constants, so no value of it can exist.
 */
package com.tencent.stat.a;

public enum f_2 {
	;
}
