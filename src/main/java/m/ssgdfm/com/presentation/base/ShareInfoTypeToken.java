/*
 * Gson TypeToken subclass that captures ShareInfo as the type to deserialize.
 */
package m.ssgdfm.com.presentation.base;

import com.google.gson.reflect.TypeToken;

import m.ssgdfm.com.data.ShareInfo;

public final class ShareInfoTypeToken extends TypeToken<ShareInfo> {
}
