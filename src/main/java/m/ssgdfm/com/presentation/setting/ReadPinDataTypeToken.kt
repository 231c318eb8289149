/*
 * A Gson TypeToken for List<String>, so a JSON array parses into strings.
 */
package m.ssgdfm.com.presentation.setting

import com.google.gson.reflect.TypeToken

class ReadPinDataTypeToken : TypeToken<List<String>>()
