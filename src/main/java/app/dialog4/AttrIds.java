/*
 * Holds one public static array of integer identifiers and nothing else.
 */
package app.dialog4;

public abstract class AttrIds
{
	public static final int[] attrIds = {16843037, 2130969434, 2130969435,
			2130969436, 2130969437, 2130969438,
			2130969439,
			2130969440};
}
